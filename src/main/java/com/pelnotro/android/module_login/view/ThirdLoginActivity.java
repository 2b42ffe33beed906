/*
 * Asks a user who came in through third-party sign-in for a phone number to bind. The intent
 * carries headImg, nickName, openId and openid_type. The login button is enabled only for numbers
 * that pass UrlUtils.isPhoneNumber, and it sends mobile and third_type to checkMobile.
 * onMobileChecked opens VerifyCodeActivity in mode 2 for a registered number and mode 3 otherwise,
 * forwarding the phone and the third-party extras. Failures toast only for error code 2001.
 */
package com.pelnotro.android.module_login.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.UrlUtils;
import com.pelnotro.android.lib_common.widget.ClearEditText;
import com.pelnotro.android.module_login.R;
import com.pelnotro.android.module_login.contract.ThirdPartyContract;
import com.pelnotro.android.module_login.model.RegisterCheckModelImpl;
import com.pelnotro.android.module_login.presenter.RegisterCheckPresenterImpl;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Implements ThirdPartyContract.View2 so the presenter can call onMobileChecked; the login handler
 * casts presenter to RegisterCheckPresenterImpl, which createPresenter supplies.
 */
public class ThirdLoginActivity extends BaseActivity implements ThirdPartyContract.View2 {

    private static final String TAG = "ThirdLoginActivity";
    private ImageView backIcon;
    private ClearEditText phoneEdit;
    private TextView loginButton;
    private TextView titleText;
    private int openidType;
    private String headImg;
    private String nickName;
    private String openId;
    /**
     * Set on each login tap so onMobileChecked forwards the same number that was checked.
     */
    private String phone;

    /**
     * Runs on every edit, enabling the highlighted login button only while the text is non-empty
     * and a valid phone number; otherwise the button is greyed and disabled.
     */
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                if (UrlUtils.isPhoneNumber(String.valueOf(s))) {
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.bg_shape_ffffc901_bg);
                    loginButton.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setBackgroundResource(R.drawable.bg_shape_ffd3d3d3_bg);
                    loginButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
                }
            } else {
                loginButton.setEnabled(false);
                loginButton.setBackgroundResource(R.drawable.bg_shape_ffd3d3d3_bg);
                loginButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_third_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backIcon = findViewById(R.id.layout_toolbar_back);
        phoneEdit = findViewById(R.id.third_login_phone_edit);
        loginButton = findViewById(R.id.third_login_button);
        titleText = findViewById(R.id.layout_toolbar_title);
        // The watcher is attached before initData, and initData binds the clicks, so the views
        // must already be found at this point.
        phoneEdit.addTextChangedListener(phoneWatcher);
        initData();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.third_login_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initData() {
        titleText.setText(mContext.getResources().getString(R.string.bind_phone_text));
        headImg = getIntent().getStringExtra("headImg");
        nickName = getIntent().getStringExtra("nickName");
        openId = getIntent().getStringExtra("openId");
        // Defaults to 1 when the extra is absent; the same default is used when the value is
        // forwarded.
        openidType = getIntent().getIntExtra("openid_type", 1);
        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst lets through only the first tap in each one-second window.
        RxView.clicks(backIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                finish();
            }
        });
        RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                phone = phoneEdit.getText().toString().trim();
                // Checks empty text and phone format again at tap time, with a separate toast for
                // each, before any request is sent.
                if (phone.equals("")) {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.phone_not_null_text));
                } else if (!UrlUtils.isPhoneNumber(phone)) {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.phone_format_error_text));
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", phone);
                    // third_type carries the sign-in type from openid_type so the server checks
                    // the number against that provider.
                    params.put("third_type", String.valueOf(openidType));
                    ((RegisterCheckPresenterImpl) presenter).checkMobile(params, mContext);
                }
            }
        });
    }

    /**
     * 创建p类
     */
    protected RegisterCheckPresenterImpl newPresenter() {
        return new RegisterCheckPresenterImpl(new RegisterCheckModelImpl());
    }

    @Override
    public void onMobileChecked(DataBean result) {
        LogUtils.error(TAG, "isRegister" + result.getIsRegister());
        Intent intent = new Intent(mContext, VerifyCodeActivity.class);
        // isRegister 1 opens verification in mode 2 and logs an analytics event; any other value
        // uses mode 3.
        if (result.getIsRegister() == 1) {
            intent.putExtra("loginOrForgetPwad", 2);
            MobclickAgent.onEvent(this, "app_weChatVercode_enter");
        } else {
            intent.putExtra("loginOrForgetPwad", 3);
        }
        // Third-party details are read again from this activity's intent rather than from the
        // fields, so the values are the same ones initData stored.
        intent.putExtra("isThirdType", 1);
        intent.putExtra("phone", phone);
        intent.putExtra("titleName", mContext.getResources().getString(R.string.verify_phone_number_text));
        intent.putExtra("headImg", getIntent().getStringExtra("headImg"));
        intent.putExtra("nickName", getIntent().getStringExtra("nickName"));
        intent.putExtra("openId", getIntent().getStringExtra("openId"));
        intent.putExtra("openid_type", getIntent().getIntExtra("openid_type", 1));
        startActivity(intent);
    }

    @Override
    public void onFail(int errCode, String error) {
        super.onFail(errCode, error);
        // Only error code 2001 shows its message here; any other code gets just the base class
        // handling.
        if (errCode == 2001) {
            ToastUtils.showShortToast(mContext, error);
        }
    }
}
