/*
 * Screen where a user logs in with a phone number and a password. The phone number arrives as an
 * Intent extra. A text watcher enables submit only for a valid password, and one-second-throttled
 * click streams handle the eye toggle, submit, back and two links to VerifyCodeActivity. Submit
 * sends a params map through LoginPresenterImpl, which reports back through onLoginSuccess or
 * onFail. On success the user data is written to preferences and the local database, the HTTP
 * headers are rebuilt, and the user is sent either to class selection or to the BackTypeRouter
 * destination.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.UserPrefs;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.AppInfoUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.UrlUtils;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.widget.ChannelCodeUtils;
import com.pelnotro.android.module_login.R;
import com.pelnotro.android.module_login.contract.LoginContract;
import com.pelnotro.android.module_login.model.LoginModelImpl;
import com.pelnotro.android.module_login.presenter.LoginPresenterImpl;
import com.pelnotro.android.module_login.utils.BackTypeRouter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Implements LoginContract.View2, whose onLoginSuccess and onFail callbacks receive the outcome of
 * the presenter's login call.
 */
public class EnterPasswordActivity extends BaseActivity implements LoginContract.View2

{

    private ImageView eyeIcon;
    private TextView forgetPasswordText;
    private TextView submitButton;
    private EditText passwordEdit;
    private TextView verifyCodeLoginText;
    private TextView toolbarTitle;
    private ImageView backButton;
    /**
     * Read from the "phone" extra in initData. It is passed unchanged into the login params and
     * into both VerifyCodeActivity intents, so a missing extra leaves it null in all of them.
     */
    private String phone;



    /**
     * When true, the next eye click shows the password as plain text with the open-eye icon. When
     * false, the next click masks it with the closed-eye icon. The click handler flips the flag
     * after each switch.
     */
    private boolean passwordVisible=true;
    private static final String TAG="EnterPasswordActivity";

    /**
     * The submit handler casts the inherited presenter field to LoginPresenterImpl, so this method
     * must keep returning that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_enter_pawd;
    }

    /**
     * bindViews must run before initData, because initData sets the toolbar title and bindClicks
     * subscribes to views that bindViews looks up.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        bindViews();
        initData();
    }

    @Override
    protected void setStatusBar() {
        // Keeps the toolbar include below a transparent status bar that uses dark icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.enter_password_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void bindViews(){
        toolbarTitle = (TextView) findViewById(R.id.layout_toolbar_title);
        eyeIcon = (ImageView) findViewById(R.id.aty_enter_pwad_iv);
        forgetPasswordText = (TextView) findViewById(R.id.aty_enter_forget_pawd);
        submitButton = (TextView) findViewById(R.id.aty_enter_pwad_button);
        passwordEdit = (EditText) findViewById(R.id.aty_enter_pwad_edit);
        verifyCodeLoginText = (TextView) findViewById(R.id.aty_enter_pwad_login);
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        // The watcher is attached and submit starts disabled, so the button becomes usable only
        // after the watcher sees a valid password.
        passwordEdit.addTextChangedListener(passwordWatcher);
        submitButton.setEnabled(false);
    }

    private void initData() {
        phone = getIntent().getStringExtra("phone");
        toolbarTitle.setText(mContext.getResources().getString(R.string.enter_password));
        bindClicks();
    }


    /**
     * Every click stream uses throttleFirst(1 second): after a click, further clicks within one
     * second are dropped, so a double tap opens one screen or sends one request.
     */
    @SuppressLint("CheckResult")
    private void bindClicks(){
        //是否可见
        RxView.clicks(eyeIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // The icon, the transformation method and the flag change together. A true
                        // flag reveals the text, and a false flag masks it.
                        if(passwordVisible){
                            Glide.with(EnterPasswordActivity.this).load(R.drawable.login_open_eye_icon).into(eyeIcon);
                            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }else{
                            Glide.with(EnterPasswordActivity.this).load(R.drawable.login_close_eye_icon).into(eyeIcon);
                            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }

                        passwordVisible=!passwordVisible;
                        EnterPasswordActivity.this.passwordEdit.postInvalidate();
                        CharSequence text = passwordEdit.getText();
                        // Puts the cursor at the end of the text after the display switch. The
                        // instanceof check skips this for text that is not Spannable.
                        if (text instanceof Spannable){
                            Spannable spanText = (Spannable)text;
                            Selection.setSelection(spanText, text.length());


                        }
                    }
                });

        //忘记密码
        RxView.clicks(forgetPasswordText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // Both links open VerifyCodeActivity with the same phone, title and
                        // isThirdType 0. Only loginOrForgetPwad differs: 1 here for forgotten
                        // password, 2 for verification-code login.
                        Intent intent=new Intent(mContext,VerifyCodeActivity.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("titleName",mContext.getResources().getString(R.string.verify_phone_number_text));
                        intent.putExtra("isThirdType",0);
                        intent.putExtra("loginOrForgetPwad",1);
                        startActivity(intent);
                    }
                });

        //验证码登录
        RxView.clicks(verifyCodeLoginText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        Intent intent=new Intent(mContext,VerifyCodeActivity.class);
                        intent.putExtra("phone",phone);
                        intent.putExtra("titleName",mContext.getResources().getString(R.string.verify_phone_number_text));
                        intent.putExtra("isThirdType",0);
                        intent.putExtra("loginOrForgetPwad",2);
                        startActivity(intent);
                    }
                });
        //提交
        RxView.clicks(submitButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // Trimmed before sending, so leading and trailing spaces typed in the
                        // field are not part of the submitted password.
                        String password = passwordEdit.getText().toString().trim();
                        if(password.equals("")){
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.password_not_null_text));
                        }

                        // Keys are sent exactly as written, including "platfrom" with the value
                        // "0". The device code comes from ChannelCodeUtils.
                        Map<String,String> params=new HashMap<>();
                        params.put("mobile",phone);
                        params.put("password",password);
                        params.put("deviceCode", ChannelCodeUtils.getDeviceCode(mContext));
                        params.put("platfrom", String.valueOf(0));
                        ((LoginPresenterImpl) presenter).login(params,mContext);
                    }
                });

        //返回
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        // Back only closes this screen, returning to whatever screen started it.
                        finish();
                    }
                });
    }


    /**
     * Runs on every edit. An empty field, or text that fails UrlUtils.isValidPassword, disables
     * submit and gives it the grey style; valid text enables it with the yellow style. The before
     * and after callbacks do nothing.
     */
    private TextWatcher passwordWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)){
                if(UrlUtils.isValidPassword(String.valueOf(s))){
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.bg_shape_ffffc901_bg);
                    submitButton.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
                }else{
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.bg_shape_ffd3d3d3_bg);
                    submitButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
                }
            }else{
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.bg_shape_ffd3d3d3_bg);
                submitButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };





    /**
     * Creates a presenter backed by a new LoginModelImpl.
     */
    protected LoginPresenterImpl newPresenter(){
        LoginPresenterImpl presenter=new LoginPresenterImpl(new LoginModelImpl());
        return presenter;
    }


    @Override
    public void onLoginSuccess(DataBean dataBean) {
        LogUtils.error(TAG,"登录成功");
        // Clears all values in the "sp_eye_time" preferences before the new user's eye-care times
        // are written below.
        SpHelper eyeSpHelper = new SpHelper(mContext,"sp_eye_time");
        eyeSpHelper.clear();


        UserPrefs.getInstance().setUserId(mContext,  dataBean.getId());

        // The token goes into "zjx_data", the same file BackTypeRouter reads. So when no backType
        // is stored, routing at the end of this method finds this token and, if it is non-empty,
        // opens MainActivity at position 2.
        SpHelper spHelper = new SpHelper(mContext,"zjx_data");
        spHelper.putString("token",dataBean.getToken());
        spHelper.putString("mobile",dataBean.getMobile());
        spHelper.putString("eyeStartTime", StringUtils.objectToString(dataBean.getEyecareStartTime()));
        spHelper.putString("eyeEndTime", StringUtils.objectToString(dataBean.getEyecareEndTime()));
        spHelper.putString("eyeMaxTime", StringUtils.objectToString(dataBean.getMaxTime()));
        spHelper.putString("schoolName", dataBean.getSchool_name());
        spHelper.putBoolean("isLogin",true);

        // A UserBean copy of the response is saved. insertOrReplace overwrites an existing row
        // with the same key, so logging in again updates the stored user instead of adding a
        // duplicate.
        UserBeanDao sUserBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        UserBean sUserBean = new UserBean();

        sUserBean.setToken(dataBean.getToken());
        sUserBean.setBirthday((dataBean.getBirthday()));
        sUserBean.setGraduation((dataBean.getGraduation()));
        sUserBean.setMobile((dataBean.getMobile()));
        sUserBean.setNickname((dataBean.getNickname()));
        sUserBean.setRealName((dataBean.getRealName()));

        // Non-string values are converted with String.valueOf or StringUtils.objectToString. For
        // an object argument, String.valueOf turns null into the text "null".
        sUserBean.setId(String.valueOf(dataBean.getId()));
        sUserBean.setLevel(String.valueOf(dataBean.getLevel()));
        sUserBean.setStatus(String.valueOf(dataBean.getStatus()));
        sUserBean.setGender(String.valueOf(dataBean.getGender()));
        sUserBean.setPlatform(String.valueOf(dataBean.getPlatform()));
        sUserBean.setPassword(String.valueOf(dataBean.getPassword()));
        sUserBean.setAge(StringUtils.objectToString(dataBean.getAge()));
        sUserBean.setCoinBalance(String.valueOf(dataBean.getCoinBalance()));
        sUserBean.setOpenId(StringUtils.objectToString(dataBean.getOpenId()));
        sUserBean.setActiveStatus(String.valueOf(dataBean.getActiveStatus()));

        sUserBean.setLoginIp(StringUtils.objectToString(dataBean.getLoginIp()));
        sUserBean.setHeadImg(StringUtils.objectToString(dataBean.getHeadImg()));
        sUserBean.setGradeId(StringUtils.objectToString(dataBean.getGradeId()));
        sUserBean.setUsername(StringUtils.objectToString(dataBean.getUsername()));
        sUserBean.setCity(StringUtils.objectToString(dataBean.getCity()));
        sUserBean.setCounty(StringUtils.objectToString(dataBean.getCounty()));
        sUserBean.setProvinces(StringUtils.objectToString(dataBean.getProvinces()));
        sUserBean.setRegisterGradeId(StringUtils.objectToString(Integer.valueOf(dataBean.getRegisterGradeId())));
        sUserBean.setAddress(StringUtils.objectToString(dataBean.getAddress()));
        sUserBean.setQqOpenId(StringUtils.objectToString(dataBean.getQqOpenid()));
        sUserBean.setSchoolName(dataBean.getSchool_name());

        sUserBean.setEyecareStartTime(StringUtils.objectToString(dataBean.getEyecareStartTime()));
        sUserBean.setEyecareEndTime(StringUtils.objectToString(dataBean.getEyecareEndTime()));
        sUserBean.setMaxTime(StringUtils.objectToString(dataBean.getMaxTime()));


        sUserBeanDao.insertOrReplace( sUserBean) ;


        // The shared request headers are rebuilt only after the login data above has been saved.
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(mContext));

        // Mobile-network handling runs only when the IP report flag equals 1 and Wi-Fi is not
        // connected.
        if(AppInfoUtils.getIpReportFlag(mContext)==1&&!CommonUtil.isWifiConnected( mContext)) {
            VideoUrlUtils.handleMobileNetwork(mContext);
        }
        // A user with no grade id is sent to SetClassActivity with flag 0. Otherwise a RemindEvent
        // with updateHome 1 is posted on the bus, and BackTypeRouter picks the next screen.
        if(null==dataBean.getGradeId()){
            Intent intent=new Intent(mContext,SetClassActivity.class);
            intent.putExtra("flag",0);
            startActivity(intent);
        }else {

            BusManager.getBus().post(new RemindEvent().setUpdateHome(1));


            BackTypeRouter.route(mContext);

        }

    }



    /**
     * Handles a failed login. The base handling runs first, then the message is logged with the
     * class name, shown as a short toast, and the progress display is dismissed.
     */
    @Override
    public void onFail(int errorCode, String errorMassage) {
        super.onFail(errorCode, errorMassage);
        LogUtils.error(TAG,getLocalClassName()+errorMassage);
        ToastUtils.showShortToast(mContext, errorMassage);
        dismissProgress();
    }
}
