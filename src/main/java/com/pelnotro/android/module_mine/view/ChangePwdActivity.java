/*
 * Either sets a first password or changes an existing one, depending on the stored user returned
 * by the presenter's queryUser call. onQueryUserBean picks the mode and reshapes the form; in set
 * mode the first field carries the new password and the new-password row is hidden. Submit checks
 * the fields in a fixed order and sends a request through SchoolRollPresenter. showPasswordSet or
 * showPasswordChanged then stores a SHA-256 hex of the new password in the first local user row
 * and closes the screen. One eye button toggles masking on all three fields together.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.UrlUtils;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.SettingsContract;
import com.pelnotro.android.module_mine.model.PasswordModel;
import com.pelnotro.android.module_mine.presenter.SchoolRollPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import okio.ByteString;

/**
 * Implements SettingsContract.View2 so SchoolRollPresenter can report the user query, set and
 * change results here.
 */
public class ChangePwdActivity extends BaseActivity implements SettingsContract.View2 {

    private ImageView backButton;
    private TextView titleView;
    private TextView titleTipView;
    private EditText currentPwdEdit;
    private ImageView eyeButton;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private TextView warnView;
    private TextView submitButton;
    private Intent intent;
    private TextView noPasswordView;
    private RelativeLayout currentPwdLayout;

    /**
     * Fetched in initView and used by updateLocalPassword; it is null until initView has run.
     */
    private UserBeanDao userDao;

    /**
     * When true, the next eye tap reveals the fields; it flips after every tap.
     */
    private boolean passwordVisible=true;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which is protected so a subclass can swap the presenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_pwd;
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        titleTipView = findViewById(R.id.change_pwd_title1);
        currentPwdEdit = findViewById(R.id.change_pwd_now_et);
        newPwdLabel = findViewById(R.id.change_pwd_new_tv);
        eyeButton = findViewById(R.id.change_pwd_eye);
        newPwdEdit = findViewById(R.id.change_pwd_new_et);
        confirmPwdEdit = findViewById(R.id.change_pwd_again_et);
        warnView = findViewById(R.id.change_pwd_warn);
        submitButton = findViewById(R.id.aty_set_pass_button);
        // Only the confirm field has a watcher, so the submit button's state follows that field
        // alone.
        confirmPwdEdit.addTextChangedListener(confirmWatcher);
        currentPwdLayout = findViewById(R.id.change_pwd_now_ll);
        newPwdLayout = findViewById(R.id.change_pwd_new_ll);
        noPasswordView = findViewById(R.id.change_pwd_no_password);

        bindClicks();
    }
    @Override
    protected void setStatusBar() {
        // Pushes the toolbar include below the status bar and asks for dark status-bar icons,
        // leaving the navigation bar out.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.change_pwd_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                finish();
            }
        });
        RxView.clicks(eyeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                // Switches all three fields between plain and masked display at once and swaps the
                // eye icon through Glide.
                if (passwordVisible) {
                    Glide.with(ChangePwdActivity.this).load(R.drawable.login_open_eye_icon).into(eyeButton);
                    currentPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    Glide.with(ChangePwdActivity.this).load(R.drawable.login_close_eye_icon).into(eyeButton);
                    currentPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                currentPwdEdit.postInvalidate();
                newPwdEdit.postInvalidate();
                confirmPwdEdit.postInvalidate();
                // After the switch, each field's cursor is put at the end of its text so typing
                // continues after the existing characters.
                Editable text = currentPwdEdit.getText();
                Editable text1 = newPwdEdit.getText();
                Editable text2 = confirmPwdEdit.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                if (text1 instanceof Spannable) {
                    Spannable spanText1 = (Spannable) text1;
                    Selection.setSelection(spanText1, text1.length());
                }
                if (text2 instanceof Spannable) {
                    Spannable spanText2 = (Spannable) text2;
                    Selection.setSelection(spanText2, text2.length());
                }
            }
        });
        RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                String currentPwd = currentPwdEdit.getText().toString().trim();
                String newPwd = newPwdEdit.getText().toString().trim();
                String confirmPwd = confirmPwdEdit.getText().toString().trim();
                // The mode comes from onQueryUserBean. Until that response arrives the flag is
                // false and submit takes the change path.
                if (isSettingPassword){
                    // In set mode the first field holds the password and the confirm field its
                    // repeat; the hidden new-password field is not read.
                    submitSetPassword(currentPwd,confirmPwd);
                }else {
                    submitChangePassword(currentPwd,newPwd,confirmPwd);
                }

            }
        });

    }

    /**
     * Receives the first field and the confirm field. The checks run in order (empty,
     * isValidPassword, confirm empty, mismatch). Only when all pass is the request sent, with both
     * values in the body.
     */
    private void submitSetPassword(String newPwd, String confirmPwd) {
        if (StringUtils2.isEmpty(newPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.password_not_null_text));
        }else  if (!UrlUtils.isValidPassword(newPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.current_password_format_error_text));
        }else  if (StringUtils2.isEmpty(confirmPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.confirm_password_not_null_text));
        }else  if (!newPwd.equals(confirmPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.inconsistent_password_entered_twice_text));
        }else {
            Map<String, String> objectObjectMap = new HashMap<>();
            objectObjectMap.put("newPassword",newPwd);
            objectObjectMap.put("confirmPassword",confirmPwd);
            // Kept so updateLocalPassword can hash it once the server reports success.
            newPassword = newPwd;
            ((SchoolRollPresenter) presenter).setPassword(objectObjectMap,mContext);
        }
    }

    // True when the account has no password yet and one is being set for the first time
    private boolean isSettingPassword;
    /**
     * Hidden in set mode and shown in change mode by onQueryUserBean.
     */
    private LinearLayout newPwdLayout;
    private TextView newPwdLabel;

    /**
     * Each failed check shows one toast and stops. For example, a valid current and new password
     * with a blank confirm field gives the confirm-not-null message, and no request is sent.
     */
    private void submitChangePassword(String currentPwd, String newPwd, String confirmPwd) {
        if (StringUtils2.isEmpty(currentPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.current_password_format_not_null_text));
        }else  if (!UrlUtils.isValidPassword(currentPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.current_password_format_error_text));
        }else if (StringUtils2.isEmpty(newPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.new_password_not_null_text));
        }else  if (!UrlUtils.isValidPassword(newPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.new_password_format_error_text));
        }else  if (StringUtils2.isEmpty(confirmPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.confirm_password_not_null_text));
        }else  if (!newPwd.equals(confirmPwd)){
            ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.inconsistent_password_entered_twice_text));
        }else {
            Map<String, String> objectObjectMap = new HashMap<>();
            // The current password is sent under "password" alongside the new one and its repeat.
            objectObjectMap.put("password",currentPwd);
            objectObjectMap.put("newPassword",newPwd);
            objectObjectMap.put("confirmPassword",confirmPwd);
            newPassword = newPwd;
            ((SchoolRollPresenter) presenter).changePassword(objectObjectMap,mContext);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must exist before showPasswordChanged sets its target class and extras.
        intent = new Intent();
        initViews();

        // The DAO is fetched before the query starts, so it is ready when a success callback calls
        // updateLocalPassword.
        userDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        ((SchoolRollPresenter) presenter).queryUser(mContext);

    }

    @Override
    public void onQueryUserBean(UserBean queryUserBean) {
        super.onQueryUserBean(queryUserBean);
        if (queryUserBean!=null){
            String password = queryUserBean.getPassword();
            if (StringUtils2.isEmpty(password)|| password.equals("null")){
                isSettingPassword = true;
                titleView.setText(mContext.getResources().getString(R.string.set_password_text));
                noPasswordView.setVisibility(View.VISIBLE);
                newPwdLayout.setVisibility(View.GONE);
                titleTipView.setText(mContext.getResources().getString(R.string.enter_password));
            }else {
                isSettingPassword = false;
                titleView.setText(mContext.getResources().getString(R.string.modify_password_text));
                noPasswordView.setVisibility(View.GONE);
                newPwdLayout.setVisibility(View.VISIBLE);
                titleTipView.setText(mContext.getResources().getString(R.string.current_password_text));
            }
        }
    }

    protected SchoolRollPresenter newPresenter() {
        // Pairs the presenter with PasswordModel.
        return new SchoolRollPresenter(new PasswordModel());
    }

    @Override
    public void showPasswordChanged(DataBean t) {
        // The local copy is updated before the success screen opens with successChannel 103.
        // Unlike the set path, no activity result is set here.
        updateLocalPassword();
        intent.setClass(ChangePwdActivity.this, MineSuccessActivity.class);
        intent.putExtra("successChannel",103);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onFail(int errCode, String message) {
        // Any code other than BaseRequest.CODE_SUCCESS shows the server message; the base class
        // still handles the failure afterwards.
        if (errCode!=BaseRequest.CODE_SUCCESS){
            ToastUtils.showShortToast(mContext,message);
        }
        super.onFail(errCode, message);
    }

    private String newPassword;
    /**
     * Stores the SHA-256 of the UTF-8 bytes as 64 lowercase hex characters, never the plain text.
     * If the table is empty or userDao is null, the exception is printed and swallowed.
     */
    private void updateLocalPassword() {
        try{
            UserBean dbUserBean  = userDao.loadAll().get(0);
            dbUserBean.setPassword(ByteString.encodeUtf8(newPassword).sha256().hex());
            userDao.update(dbUserBean);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Enables submit only while the confirm field passes isValidPassword; empty or invalid input
     * greys it out.
     */
    private TextWatcher confirmWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                if (UrlUtils.isValidPassword(String.valueOf(s))) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.bg_shape_ffffc901_bg);
                    submitButton.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.bg_shape_ffd3d3d3_bg);
                    submitButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
                }
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.bg_shape_ffd3d3d3_bg);
                submitButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void showPasswordSet(Object t) {
        updateLocalPassword();
        ToastUtils.showShortToast(mContext,mContext.getResources().getString(R.string.setting_success_text));
        setResult(PersonalActivity.RESULT_CODE_PASSWORD);
        finish();
    }
}
