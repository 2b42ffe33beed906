/*
 * Lets the user set or reset a password, then moves on to grade selection or logs in. The "flag"
 * intent extra picks the mode: flag 2 sends only the new password through submitPassword, and any
 * other value sends phone, SMS code and password to updatePasswordBySmsCode. The presenter answers
 * through onPasswordSet or onPasswordUpdated, and both store a SHA-256 hex of the typed password
 * on the first locally stored UserBean. In flag 0 a success panel appears, and its button logs in
 * with the same phone and password. onLoginSuccess then writes the returned profile to shared
 * preferences and the local database, rebuilds HTTP headers and routes on gradeId.
 */
package com.pelnotro.android.module_login.view;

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
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.UserPrefs;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.AppInfoUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.UrlUtils;
import com.pelnotro.android.lib_common.widget.ChannelCodeUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_login.R;
import com.pelnotro.android.module_login.contract.VerifyCodeContract;
import com.pelnotro.android.module_login.utils.BackTypeRouter;
import com.pelnotro.android.module_login.model.PasswordModelImpl;
import com.pelnotro.android.module_login.presenter.PasswordPresenterImpl;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import okio.ByteString;

/**
 * Implements VerifyCodeContract.View2 so the presenter can deliver the overridden callbacks below;
 * the click handlers cast presenter to PasswordPresenterImpl, which relies on createPresenter
 * returning that type.
 */
public class SetPasswordActivity extends BaseActivity implements VerifyCodeContract.View2 {

    /**
     * Phone, SMS code and mode all come from the launching intent in initData and are reused for
     * the reset and login requests.
     */
    private String phone;
    private String code;
    /**
     * Mode switch: 0 keeps the back arrow and shows the success panel after a reset, 1 and 2 show
     * the skip text and hide the back arrow, and 2 also submits through submitPassword.
     */
    private int flag;

    private ImageView eyeIcon;
    private EditText passwordEdit;
    private TextView submitButton;
    private LinearLayout successLayout;
    private RoundTextView successButton;
    private TextView rightText;
    private TextView titleText;
    private ImageView backIcon;

    /**
     * Starts true, so the first eye tap reveals the text. For example, tap one loads the open-eye
     * icon, shows plain text and sets false; tap two loads the closed-eye icon, masks the text and
     * sets true again.
     */
    private boolean passwordVisible = true;
    private static final String TAG = "SetPasswordActivity";
    private UserBeanDao userBeanDao;

    /**
     * Runs on every edit, so the submit button is enabled and highlighted only while the text is
     * non-empty and UrlUtils.isValidPassword accepts it; every other case gets the grey disabled
     * style.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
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
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // Kept in a field so onPasswordUpdated and onPasswordSet can update the stored password
        // hash.
        userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        // initViews must run before initData, because initData writes to rightText, backIcon,
        // titleText, passwordEdit and submitButton, which are looked up here.
        initViews();
        initData();
    }

    @Override
    protected void setStatusBar() {
        // Pushes the included toolbar below the transparent status bar and uses dark status bar
        // icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.set_password_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initViews() {
        eyeIcon = findViewById(R.id.aty_set_iv);
        passwordEdit = findViewById(R.id.aty_set_edit);
        submitButton = findViewById(R.id.aty_set_pass_button);
        successLayout = findViewById(R.id.set_update_pwad_success);
        successButton = findViewById(R.id.set_success_btn);
        rightText = findViewById(R.id.layout_toolbar_right_text);
        titleText = findViewById(R.id.layout_toolbar_title);
        backIcon = findViewById(R.id.layout_toolbar_back);
        // Bound only after every findViewById above, so each click stream gets a non-null view.
        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // Each click stream uses throttleFirst of one second: only the first tap in that window
        // passes, so a double tap cannot finish twice or send two requests.
        RxView.clicks(backIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                finish();
            }
        });
        // The skip path opens grade selection with flag 0 and logs two analytics events around the
        // launch.
        RxView.clicks(rightText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                MobclickAgent.onEvent(SetPasswordActivity.this, "app_passwordJump_click");
                Intent intent = new Intent(mContext, SetClassActivity.class);
                intent.putExtra("flag", 0);
                startActivity(intent);
                MobclickAgent.onEvent(SetPasswordActivity.this, "app_selectGrade_click");

            }
        });
        RxView.clicks(eyeIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                if (passwordVisible) {
                    Glide.with(SetPasswordActivity.this).load(R.drawable.login_open_eye_icon).into(eyeIcon);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    Glide.with(SetPasswordActivity.this).load(R.drawable.login_close_eye_icon).into(eyeIcon);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                // After the transformation changes, the caret is moved to the end of the text so
                // typing continues after the last character.
                passwordEdit.postInvalidate();
                Editable editable = passwordEdit.getText();
                if (editable instanceof Spannable) {
                    Selection.setSelection((Spannable) editable, editable.length());
                }
            }
        });
        RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                // Trimmed, so leading and trailing spaces are not part of the submitted password.
                String password = passwordEdit.getText().toString().trim();
                if (password.isEmpty()) {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.password_not_null_text));
                }
                // Flag 2 sends only the new password; flags 0, 1 and any other value reset it with
                // the SMS code and smscodeType "0".
                if (flag == 2) {
                    submitPassword(password);
                } else {
                    // Keys are the server field names; the password goes in as confirmPassword.
                    Map<String, String> params = new HashMap<>();
                    params.put("mobile", phone);
                    params.put("smscode", code);
                    params.put("confirmPassword", password);
                    params.put("smscodeType", "0");
                    ((PasswordPresenterImpl) presenter).updatePasswordBySmsCode(params, mContext);
                }
            }
        });
        // Logs in with the stored phone and the same trimmed password, plus a device code; the
        // "platfrom" key is sent as spelled with the value "0".
        RxView.clicks(successButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("password", passwordEdit.getText().toString().trim());
                params.put("deviceCode", ChannelCodeUtils.getDeviceCode(mContext));
                params.put("platfrom", String.valueOf(0));
                ((PasswordPresenterImpl) presenter).login(params, mContext);
            }
        });
    }

    private void initData() {
        phone = getIntent().getStringExtra("phone");
        // Defaults to 0 when the extra is absent, which gives the back-arrow mode.
        flag = getIntent().getIntExtra("flag", 0);
        code = getIntent().getStringExtra("code");
        // Flags 1 and 2 replace the right text and hide the back arrow; flag 0 makes the right
        // text INVISIBLE, so it keeps its space; any other value leaves the layout defaults.
        if (flag == 1) {
            rightText.setText("跳过");
            backIcon.setVisibility(View.GONE);
        } else if (flag == 0) {
            rightText.setVisibility(View.INVISIBLE);
            backIcon.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            rightText.setText("跳过");
            backIcon.setVisibility(View.GONE);
        }
        titleText.setText("设置密码");
        // The watcher is attached here and the button starts disabled, so nothing can be submitted
        // until the first valid password is typed.
        passwordEdit.addTextChangedListener(passwordWatcher);
        submitButton.setEnabled(false);
    }

    /**
     * 创建p类
     */
    protected PasswordPresenterImpl newPresenter() {
        // Pairs the presenter with its model; the casts in the click handlers and onLoginSuccess
        // path depend on this concrete type.
        return new PasswordPresenterImpl(new PasswordModelImpl());
    }

    @Override
    public void onPasswordUpdated(DataBean result) {
        // After an SMS reset, flag 1 moves to grade selection and flag 0 shows the success panel
        // whose button logs in; flag 2 does neither here.
        if (flag == 1) {
            Intent intent = new Intent(mContext, SetClassActivity.class);
            intent.putExtra("flag", 0);
            startActivity(intent);
        } else if (flag == 0) {
            successLayout.setVisibility(View.VISIBLE);
        }
        try {
            // Takes the first row of the user table; on an empty table get(0) throws, the catch
            // below swallows it, and no hash is stored.
            UserBean userBean = userBeanDao.queryBuilder().build().list().get(0);
            if (userBean != null) {
                // Stores the lowercase hex of SHA-256 over the UTF-8 bytes of the trimmed text,
                // always 64 characters.
                userBean.setPassword(ByteString.encodeUtf8(passwordEdit.getText().toString().trim()).sha256().hex());
                userBeanDao.update(userBean);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onFail(int errCode, String error) {
        // Logs the error, closes the progress dialog and toasts the server message; when the
        // device has no connection a second toast about the network follows.
        super.onFail(errCode, error);
        LogUtils.error(TAG, getLocalClassName() + error);
        dismissProgress();
        ToastUtils.showShortToast(mContext, error);
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
        }
    }

    @Override
    public void onLoginSuccess(DataBean result) {
        LogUtils.error(TAG, "登录成功");
        // Clears the "sp_eye_time" preferences before the new login data is written.
        SpHelper helper1 = new SpHelper(mContext, "sp_eye_time");
        helper1.clear();
        UserPrefs.getInstance().setUserId(mContext, result.getId());
        // Saves token, mobile, eye-care times, school name and the isLogin flag to the "zjx_data"
        // preferences.
        SpHelper helper = new SpHelper(mContext, "zjx_data");
        helper.putString("token", result.getToken());
        helper.putString("mobile", result.getMobile());
        helper.putString("eyeStartTime", StringUtils.objectToString(result.getEyecareStartTime()));
        helper.putString("eyeEndTime", StringUtils.objectToString(result.getEyecareEndTime()));
        helper.putString("eyeMaxTime", StringUtils.objectToString(result.getMaxTime()));
        helper.putString("schoolName",result.getSchool_name());
        helper.putBoolean("isLogin", true);
        UserBeanDao userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        // Builds a fresh UserBean from the login result; fields copied with String.valueOf turn a
        // null object into the text "null".
        UserBean bean = new UserBean();
        bean.setToken(result.getToken());
        bean.setBirthday(result.getBirthday());
        bean.setGraduation(result.getGraduation());
        bean.setMobile(result.getMobile());
        bean.setNickname(result.getNickname());
        bean.setRealName(result.getRealName());
        bean.setId(String.valueOf(result.getId()));
        bean.setLevel(String.valueOf(result.getLevel()));
        bean.setStatus(String.valueOf(result.getStatus()));
        bean.setGender(String.valueOf(result.getGender()));
        bean.setPlatform(String.valueOf(result.getPlatform()));
        bean.setPassword(String.valueOf(result.getPassword()));
        bean.setAge(StringUtils.objectToString(result.getAge()));
        bean.setCoinBalance(String.valueOf(result.getCoinBalance()));
        bean.setOpenId(StringUtils.objectToString(result.getOpenId()));
        bean.setActiveStatus(String.valueOf(result.getActiveStatus()));
        bean.setLoginIp(StringUtils.objectToString(result.getLoginIp()));
        bean.setHeadImg(StringUtils.objectToString(result.getHeadImg()));
        bean.setGradeId(StringUtils.objectToString(result.getGradeId()));
        bean.setUsername(StringUtils.objectToString(result.getUsername()));
        bean.setCity(StringUtils.objectToString(result.getCity()));
        bean.setCounty(StringUtils.objectToString(result.getCounty()));
        bean.setProvinces(StringUtils.objectToString(result.getProvinces()));
        bean.setRegisterGradeId(StringUtils.objectToString(result.getRegisterGradeId()));
        bean.setAddress(StringUtils.objectToString(result.getAddress()));
        bean.setQqOpenId(StringUtils.objectToString(result.getQqOpenid()));
        bean.setSchoolName(result.getSchool_name());
        bean.setEyecareStartTime(StringUtils.objectToString(result.getEyecareStartTime()));
        bean.setEyecareEndTime(StringUtils.objectToString(result.getEyecareEndTime()));
        bean.setMaxTime(StringUtils.objectToString(result.getMaxTime()));
        // insertOrReplace overwrites an existing row with the same key instead of adding a
        // duplicate.
        userBeanDao.insertOrReplace(bean);
        // Headers are rebuilt only after the preferences and user row are written.
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(mContext));
        // Runs the mobile-network handling only when the IP report flag is 1 and Wi-Fi is not
        // connected.
        if (AppInfoUtils.getIpReportFlag(mContext) == 1 && !CommonUtil.isWifiConnected(mContext)) {
            VideoUrlUtils.handleMobileNetwork(mContext);
        }
        // A user without a grade goes to grade selection; otherwise the home screen is told to
        // refresh and BackTypeRouter picks the next screen.
        if (result.getGradeId() == null) {
            Intent intent = new Intent(mContext, SetClassActivity.class);
            intent.putExtra("flag", 0);
            startActivity(intent);
        } else {
            BusManager.getBus().post(new RemindEvent().setUpdateHome(1));
            BackTypeRouter.route(mContext);
        }
    }

    /**
     * 只提交新密码
     */
    private void submitPassword(String password) {
        Map<String, String> params = new HashMap<>();
        // Sends only the new password, with no phone or SMS code; the presenter replies through
        // onPasswordSet.
        params.put("password", password);
        ((PasswordPresenterImpl) presenter).setPassword(params, mContext);
    }

    @Override
    public void onPasswordSet(Object result) {
        // Always continues to grade selection, then stores the password hash the same way as
        // onPasswordUpdated, with the same empty-table behaviour.
        Intent intent = new Intent(mContext, SetClassActivity.class);
        intent.putExtra("flag", 0);
        startActivity(intent);
        try {
            UserBean userBean = userBeanDao.queryBuilder().build().list().get(0);
            if (userBean != null) {
                userBean.setPassword(ByteString.encodeUtf8(passwordEdit.getText().toString().trim()).sha256().hex());
                userBeanDao.update(userBean);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
