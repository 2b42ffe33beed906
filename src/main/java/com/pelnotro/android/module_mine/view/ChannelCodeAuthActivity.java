/*
 * Lets the user type a channel code of up to five characters and submit it through
 * ProfilePresenter as channel_no. A text watcher switches the submit button on or off as the field
 * becomes non-empty or empty. onClick trims and rechecks the text before submitCode builds the
 * request map. On success a bind flag is saved and a success screen opens. onFail sends codes 4000
 * and 3000 to a login screen after logging out, and shows a toast for other codes except 1000.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.ClearEditText;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.LogoutContract;
import com.pelnotro.android.module_mine.presenter.ProfilePresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class ChannelCodeAuthActivity extends BaseActivity implements View.OnClickListener, LogoutContract.View2 {

    private ClearEditText codeInput;
    private RoundTextView submitBtn;
    private ImageView backIv;
    private TextView titleTv;

    /**
     * Applied as a LengthFilter in setupInput, so typing stops at five characters and longer
     * pastes are cut to five.
     */
    private static final int MAX_CODE_LENGTH = 5;

    private Intent intent;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_auth;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        backIv = findViewById(R.id.layout_toolbar_back);
        titleTv = findViewById(R.id.layout_toolbar_title);
        codeInput = findViewById(R.id.channel_auth_cet);
        submitBtn = findViewById(R.id.channel_auth_btn);
        setupInput();

    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }


    private void setupInput() {
        // Used only by showResult, to open the success screen.
        intent = new Intent();
        titleTv.setText(mContext.getResources().getString(R.string.channel_certification_text));
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_CODE_LENGTH)});
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                codeInput.setClearIconVisible(false);
                if (StringUtils.isEmpty(s)) {
                    submitBtn.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
                    submitBtn.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
                    // The click listener set in the other branch is never removed;
                    // setEnabled(false) is what blocks taps while the field is empty.
                    submitBtn.setEnabled(false);

                } else {
                    submitBtn.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
                    submitBtn.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffc910));
                    submitBtn.setEnabled(true);
                    submitBtn.setOnClickListener(ChannelCodeAuthActivity.this);
                }
            }
        });

        bindBackClick();

    }

    protected ProfilePresenter buildPresenter() {
        return new ProfilePresenter();
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        RxView.clicks(backIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        finish();
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.channel_auth_btn) {
            // Whitespace-only text passes the watcher but trims to empty here, so "   " only
            // produces a toast.
            if (StringUtils.isEmpty(codeInput.getText().toString().trim())) {
                ToastUtils.showShortToast(mContext, "内容不能为空");
            } else {
                submitCode(codeInput.getText().toString().trim(), 1);
            }
        }
    }

    /**
     * type 0 maps to card_no and type 1 to channel_no. This screen calls it only with 1; an empty
     * code or any other type sends an empty map.
     */
    private void submitCode(String code, int type) {
        Map<String, String> param = new HashMap<>();
        if (type == 0) {
            if (!StringUtils.isEmpty(code)) {
                param.put("card_no", code);
            }
        } else if (type == 1) {
            if (!StringUtils.isEmpty(code)) {
                param.put("channel_no", code);
            }
        }

        ((ProfilePresenter) presenter).submit(param, mContext);
    }

    @Override
    public void showResult(Object data) {
        // Records the binding in the user_status preferences before opening the success screen
        // with needRefresh; this activity stays open underneath.
        new SpHelper(mContext, "user_status").putInt("isBindChannel", 1);
        intent.setClass(mContext, ChannelSuccessActivity.class);
        intent.putExtra("needRefresh", true);
        startActivity(intent);
    }

    @Override
    public void onFail(int code, String error) {
        super.onFail(code, error);
        // Code 4000 also shows the server message. Both 4000 and 3000 then open the login action
        // with backType 2, log out, suppress the transition animation and finish. Code 1000 is
        // silent, and every other code shows the error as a toast.
        if (code == 4000 || code == 3000) {
            if (code == 4000) {
                ToastUtils.showShortToast(mContext, error);
            }
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);
            mContext.startActivity(intent);
            LogoutHelper.logout(mContext);
            ((Activity) mContext).overridePendingTransition(0, 0);
            mActivity.finish();
        } else if (code != 1000) {
            ToastUtils.showToast(mContext, error, 2000);
        }
    }
}
