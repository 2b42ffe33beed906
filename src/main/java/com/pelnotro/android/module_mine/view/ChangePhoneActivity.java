/*
 * Moves the signed-in account to a new mobile number in two steps: request an SMS code for the
 * typed number, then submit that number together with the code. Two text watchers switch the code
 * and confirm buttons on and off as the fields change. A 60-second timer locks the code button
 * after each request. Clicks go through CollectPresenter, which reports back through
 * showSmsCodeSent, showMobileChanged or onFail. On success the number is written into the first
 * locally stored user row, a success screen opens, and the new number goes back to the caller as
 * the activity result.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.UrlUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.ProfileContract;
import com.pelnotro.android.module_mine.model.PhoneModel;
import com.pelnotro.android.module_mine.presenter.CollectPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * Implements ProfileContract.View2 so the presenter can call back into this screen; the presenter
 * built by createPresenter is cast to CollectPresenter wherever it is used.
 */
public class ChangePhoneActivity extends BaseActivity implements ProfileContract.View2 {
    private static final String TAG = "ChangePhoneActivity";
    private ImageView backButton;
    private TextView titleView;
    private EditText phoneEdit,codeEdit;
    /**
     * Navigation intent created in initView and filled in by showMobileChanged.
     */
    Intent intent;
    private RoundTextView codeButton,sureButton;
    /**
     * Created once in initViews; cancelled and cleared in onDestroy.
     */
    private SendCodeTimer countDownTimer;
    /**
     * newPhone is set only by the confirm click and is what goes back to the caller; phoneNumber
     * is set by both the code click and the confirm click and is what gets written to the local
     * database.
     */
    private String newPhone,phoneNumber;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which is protected so a subclass can supply another
        // presenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must exist before showMobileChanged runs, because that callback sets its target class
        // and extras.
        intent = new Intent();

        // Views have to be bound first, since titleView is only assigned inside initViews.
        initViews();

        titleView.setText(mContext.getResources().getString(R.string.modify_phone_text));
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        phoneEdit = findViewById(R.id.change_phone_number_et);
        codeEdit = findViewById(R.id.change_phone_code_et);
        codeButton = findViewById(R.id.change_phone_code_btn);
        sureButton = findViewById(R.id.change_phone_sure_btn);

        // The watchers take effect only from the first edit; until then the buttons keep the state
        // the layout gives them.
        phoneEdit.addTextChangedListener(phoneWatcher);
        codeEdit.addTextChangedListener(codeWatcher);

        // 60000 ms in total with a 1000 ms interval, so onTick fires about once per second and the
        // label counts down in whole seconds.
        countDownTimer = new SendCodeTimer(60000, 1000);

        bindClicks();
    }

    @Override
    protected void setStatusBar() {
        // Pushes the toolbar include below the status bar, keeps the navigation bar out of the
        // immersion setup and asks for dark status-bar icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.change_phone_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Each click stream uses throttleFirst, so taps within one second of an accepted tap are
     * dropped. The returned Disposables are not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                finish();
            }
        });
        RxView.clicks(codeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                // Login flag read from the "zjx_data" preferences. When it is false the click does
                // nothing, with no message.
                SpHelper spHelper = new SpHelper(mContext, "zjx_data");
                boolean isLogin = spHelper.getBoolean("isLogin");
                if (isLogin){
                    // This local shadows the newPhone field, so a code request changes only
                    // phoneNumber.
                    String newPhone = phoneEdit.getText().toString().trim();
                    if (StringUtils2.isEmpty(newPhone)){
                        ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.phone_not_null_text));
                    }else if (!UrlUtils.isPhoneNumber(newPhone)){
                        ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.phone_format_error_text));
                    }else {
                        // The timer starts before the request is sent, so the button stays locked
                        // for the full minute even if the request ends in onFail.
                        countDownTimer.start();
                        Map<String, String> objectObjectMap = new HashMap<>();
                        objectObjectMap.put("mobile",newPhone);
                        objectObjectMap.put("smscodeType","");
                        ((CollectPresenter) presenter).sendSmsCode(objectObjectMap,mContext);
                        // Recorded after the request is handed to the presenter; updateLocalMobile
                        // later reads this field.
                        phoneNumber = newPhone;
                    }
                }
            }
        });
        // Checks run in order (code empty, number empty, number format). The first one that fails
        // shows its toast and nothing is sent.
        RxView.clicks(sureButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                String code = codeEdit.getText().toString().trim();
                newPhone = phoneEdit.getText().toString().trim();
                // Only emptiness is checked here. The four-character minimum lives in codeWatcher,
                // which decides whether this button is enabled at all.
                if (code.equals("")){
                    ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.vercode_not_null_text));
                }else if (newPhone.equals("")){
                    ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.phone_not_null_text));
                }else if (!UrlUtils.isPhoneNumber(newPhone)){
                    ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.phone_format_error_text));
                }else {
                    Map<String, String> objectObjectMap = new HashMap<>();
                    objectObjectMap.put("newMobile",newPhone);
                    objectObjectMap.put("smsCode",code);
                    ((CollectPresenter) presenter).changeMobile(objectObjectMap,mContext);
                    // Set when the request is sent, so showMobileChanged's call to
                    // updateLocalMobile stores this number.
                    phoneNumber = newPhone;
                }
            }
        });
    }

    protected CollectPresenter newPresenter() {
        // Pairs the presenter with PhoneModel.
        return new CollectPresenter(new PhoneModel());
    }

    @Override
    public void showMobileChanged(DataBean t) {
        // Order: the local row is updated first, then the success screen starts with
        // successChannel 101, then the result is set and this screen finishes.
        updateLocalMobile();
        intent.setClass(ChangePhoneActivity.this, MineSuccessActivity.class);
        intent.putExtra("successChannel",101);
        startActivity(intent);

        // A separate Intent carries the result, so the navigation intent's extras are not returned
        // to the caller.
        Intent newResult =new Intent();
        newResult.putExtra("newPhone",newPhone);
        setResult(PersonalActivity.RESULT_CODE_PHONE,newResult);
        finish();
    }

    /**
     * Takes the first row from loadAll as the current user. If the table is empty, get(0) throws;
     * the error is printed and swallowed, and the success flow continues.
     */
    private void updateLocalMobile() {
        try{
            UserBeanDao userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
            List<UserBean> all = userBeanDao.loadAll();
            UserBean userBean  = all.get(0);
            userBean.setMobile(phoneNumber);
            userBeanDao.update(userBean);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void showSmsCodeSent(DataBean t) {
        // Only confirms with a toast; the countdown already started on click.
        ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.verification_code_sent_text));
    }

    @Override
    public void onFail(int errCode, String message) {
        // The base handling runs first, then the error is logged and any progress dialog is
        // dismissed. With no connection a generic network message replaces the server message.
        super.onFail(errCode, message);
        LogUtils.error(TAG,getLocalClassName()+message);
        dismissProgress();
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.current_network_not_good_text));
        }else {
            ToastUtils.showShortToast(mContext,message);
        }
    }

    private TextWatcher phoneWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The code button is enabled and highlighted only while the whole text passes
            // isPhoneNumber; empty or invalid input greys it out. During a countdown the next
            // onTick disables it again.
            if (!TextUtils.isEmpty(s)) {
                if (UrlUtils.isPhoneNumber(String.valueOf(s))) {
                    codeButton.setEnabled(true);
                    codeButton.setTextColor(mContext.getResources().getColor(R.color.color_ffffc910));
                    codeButton.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_ffffc910));
                } else {
                    codeButton.setEnabled(false);
                    codeButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
                    codeButton.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
                }
            } else {
                codeButton.setEnabled(false);
                codeButton.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
                codeButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher codeWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The confirm button is enabled once the code has four or more characters; shorter or
            // empty input greys it out. The else-if test is the exact complement of the first one.
            if (!StringUtils2.isEmpty(s)) {
                    if (s.length() >= 4) {
                        sureButton.setEnabled(true);
                        sureButton.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
                        sureButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffc910));
                    }else if (s.length() < 4) {
                        sureButton.setEnabled(false);
                        sureButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
                        sureButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
                    }
            } else {
                sureButton.setEnabled(false);
                sureButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
                sureButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * An inner class so its callbacks can reach codeButton and mContext. onTick locks the button
     * again on every tick.
     */
    class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            codeButton.setEnabled(false);
            codeButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
            codeButton.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
            // Integer division truncates; for example 59400 ms left shows "59s".
            codeButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {

            // Resets the button on the UI thread: it gets the reacquire label and is enabled again
            // in its active colours.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    codeButton.setText(mContext.getResources().getString(R.string.reacquire_text));
                    codeButton.setEnabled(true);
                    codeButton.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_ffffc910));
                    codeButton.setTextColor(mContext.getResources().getColor(R.color.color_ffffc910));
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick or finish touches the views. Setting
        // the field to null makes a repeat call do nothing.
        if (countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
