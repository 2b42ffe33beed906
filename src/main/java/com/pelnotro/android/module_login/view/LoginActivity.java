/*
 * Drives the login screen, offering three routes into an account: a typed phone number checked
 * with the server, QQ or WeChat authorization through UMShareAPI, and a one-key login that uses
 * the device's own number through OneKeyLoginManager. Setup finds the views and wires throttled
 * click handlers, then starts a single location fix and prefetches the local number. Presenter
 * replies come back through the AccountContract.View2 callbacks, which open the next screen or
 * persist the user. Fields written by the QQ/WeChat path (openIdType, openId, headImgUrl,
 * nickName) are read later by onOpenIdChecked, so that reply must follow a button click. Both
 * success paths store the user in preferences and the database before routing onward.
 */
package com.pelnotro.android.module_login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.base.UserPrefs;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.AppInfoUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.UrlUtils;
import com.pelnotro.android.lib_common.widget.ChannelCodeUtils;
import com.pelnotro.android.lib_common.widget.ClearEditText;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_login.R;
import com.pelnotro.android.module_login.contract.AccountContract;
import com.pelnotro.android.module_login.utils.BackTypeRouter;
import com.pelnotro.android.module_login.utils.LoginPageFactory;
import com.pelnotro.android.module_login.model.ThirdPartyLoginModelImpl;
import com.pelnotro.android.module_login.presenter.ThirdPartyLoginPresenterImpl;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under /login/LoginActivity, so other modules can open it by path.
 */
@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity implements AccountContract.View2 {
    private static final String TAG = "LoginActivity";
    private ClearEditText phoneEdit;
    private RoundTextView loginButton;
    private ImageView closeButton;
    private ImageView qqButton;
    private ImageView wxButton;
    private Intent intent;
    /**
     * Set in initView and also fed every activity result, so the QQ/WeChat authorization can
     * finish and reach authListener.
     */
    private UMShareAPI shareApi;
    /**
     * Set by the QQ or WeChat click before the install check, so it holds the last platform
     * tapped.
     */
    private SHARE_MEDIA shareMedia = null;
    /**
     * 1 for WeChat and 2 for QQ, written on each platform click and read in onOpenIdChecked to
     * build the server request.
     */
    private int openIdType;
    /**
     * openId, headImgUrl and nickName are filled in authListener.onComplete and forwarded in
     * onOpenIdChecked, either to ThirdLoginActivity or to the openid login request.
     */
    private String openId;
    private String headImgUrl;
    private String nickName;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private ConstraintLayout phoneLayout;
    private TextView localPhoneButton;
    /**
     * Set only by the phone-info prefetch; stays false until that callback reports code 1022,
     * which keeps the local-phone button inert until then.
     */
    private boolean canUseLocalPhone;

    /**
     * Keeps the login button state in step with the typed text: it is enabled with the highlighted
     * colours only when the text is non-empty and UrlUtils.isPhoneNumber accepts it, and is greyed
     * and disabled otherwise.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence,
                                  int start, int before, int count) {
            // Empty text and text that fails the check both end in the same disabled grey state,
            // so clearing the field disables the button again.
            if (!TextUtils.isEmpty(charSequence)) {
                if (UrlUtils.isPhoneNumber(String.valueOf(charSequence))) {
                    loginButton.setEnabled(true);
                    // The background is set through the RoundTextView delegate rather than on the
                    // view, and the text colour changes with it so enabled and disabled states
                    // stay distinct.
                    loginButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffc910));
                    loginButton.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
                } else {
                    loginButton.setEnabled(false);
                    loginButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
                    loginButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
                }
            } else {
                loginButton.setEnabled(false);
                loginButton.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_ffd3d3d3));
                loginButton.setTextColor(mContext.getResources().getColor(R.color.color_ff999999));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        destroyLocation();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.aty_login;
    }

    /**
     * Kept as a protected factory so createPresenter and every later cast to
     * ThirdPartyLoginPresenterImpl refer to the same concrete type.
     */
    protected ThirdPartyLoginPresenterImpl buildPresenter() {
        return new ThirdPartyLoginPresenterImpl(new ThirdPartyLoginModelImpl());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection runs first so any ARouter-bound fields are set before the rest of setup reads
        // them.
        ARouter.getInstance().inject(this);
        shareApi = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        // Requests authorization as part of fetching user info, so getPlatformInfo returns the
        // openid, name and icon that authListener reads.
        config.isNeedAuthOnGetUserInfo(true);
        shareApi.setShareConfig(config);
        initViews();
        // When the launching intent has no backType extra, -1 is stored, so whatever read the
        // zjx_back_type preferences last is always overwritten on each launch.
        int backType = getIntent().getIntExtra("backType", -1);
        SpHelper backTypeSpHelper = new SpHelper(mContext, "zjx_back_type");
        backTypeSpHelper.putInt("backType", backType);
        // The location client must be created before startLocation, which uses locationClient and
        // locationOption without a null check.
        initLocation();
        startLocation();
        // Runs last, after initViews, because its callback touches localPhoneButton and may open
        // the one-key auth page at once.
        preFetchPhoneNumber();
    }

    @Override
    protected void setStatusBar() {
        // Offsets the close button by the status-bar height so it is not drawn under the
        // transparent bar, with dark status icons for the light background.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.aty_login_close)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    /**
     * Finds every view before wiring listeners, because both the text watcher and the click
     * handlers use loginButton and the other fields.
     */
    private void initViews() {
        phoneEdit = findViewById(R.id.aty_login_phone_edit);
        closeButton = findViewById(R.id.aty_login_close);
        loginButton = findViewById(R.id.aty_login_button);
        qqButton = findViewById(R.id.aty_login_qq);
        wxButton = findViewById(R.id.aty_login_wx);
        phoneLayout = findViewById(R.id.aty_login_phone_cl);
        localPhoneButton = findViewById(R.id.aty_login_local_phone_btn);
        // Starts disabled because the text watcher only fires on a change, so an empty field would
        // otherwise leave the button enabled.
        loginButton.setEnabled(false);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        // One Intent object is created here and reused by onOpenIdChecked on each reply, so extras
        // set by an earlier reply stay on it unless a later one overwrites them.
        intent = new Intent();
        initClickListeners();
    }

    @SuppressLint("CheckResult")
    private void initClickListeners() {
        // throttleFirst lets through only the first click in each one-second window; a double tap
        // 300 ms apart sends a single checkMobile request.
        RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                // Checks again on the trimmed text even though the watcher gates the button, so
                // surrounding spaces do not reach the server.
                String mPhone = phoneEdit.getText().toString().trim();
                if (mPhone.equals("")) {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.phone_not_null_text));
                } else if (!UrlUtils.isPhoneNumber(mPhone)) {
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.phone_format_error_text));
                } else {
                    // The request body holds just the mobile key; the reply's isRegister flag is
                    // handled by onMobileChecked.
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", mPhone);
                    ((ThirdPartyLoginPresenterImpl) presenter).checkMobile(map, mContext);
                    MobclickAgent.onEvent(LoginActivity.this,"app_loginPage_next_click");
                }
            }
        });
        // Goes through the overridden finish, so closing also calls BackTypeRouter.route.
        RxView.clicks(closeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                finish();
            }
        });

        RxView.clicks(qqButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                // openIdType is kept in a field because onOpenIdChecked reads it after the
                // server reply. 2 pairs with the "2" sent for QQ in authListener.
                openIdType = 2;
                // If the QQ app is not installed, only a two-second toast is shown and no
                // authorization is attempted, although openIdType and shareMedia have already been
                // changed.
                shareMedia = SHARE_MEDIA.QQ;
                if (!shareApi.isInstall(LoginActivity.this, shareMedia)) {
                    ToastUtils.showToast(mContext, getString(R.string.software_undownload_qq) , 2000);
                } else {
                    // The result arrives asynchronously at authListener, which fills the openid
                    // fields and calls requestOpenIdLogin.
                    shareApi.getPlatformInfo(LoginActivity.this, shareMedia, authListener);
                }
            }
        });

        RxView.clicks(wxButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                // Same flow as the QQ handler with openIdType 1 and the WEIXIN platform, plus an
                // analytics event logged before the install check.
                MobclickAgent.onEvent(LoginActivity.this,"app_weChatSelectGrade_click");
                openIdType = 1;
                shareMedia = SHARE_MEDIA.WEIXIN;
                if (!shareApi.isInstall(LoginActivity.this, shareMedia)) {
                    ToastUtils.showToast(mContext, getString(R.string.software_undownload_wechat), 2000);
                } else {
                    shareApi.getPlatformInfo(LoginActivity.this, shareMedia, authListener);
                }
            }
        });

        RxView.clicks(localPhoneButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Taps are ignored until the prefetch callback has set canUseLocalPhone, so the
                // auth page cannot open without a prefetched number.
                if (canUseLocalPhone) {
                    startOneKeyLogin();
                }
            }
        });
    }

    /**
     * Opens the one-key auth page with the layout built by LoginPageFactory, then reacts to the
     * user's choice: code 1011 finishes the activity, code 1000 carries a JSON result whose token
     * is sent to the server through requestFlashLogin, and other codes are only logged.
     */
    private void startOneKeyLogin() {
        OneKeyLoginManager.getInstance().setAuthThemeConfig(LoginPageFactory.buildAuthPage(mContext), null);
        // The first listener only reports whether the auth page opened; code 1000 is logged as
        // success and any other code as failure, with no further action either way.
        OneKeyLoginManager.getInstance().openLoginAuth(true, new OpenLoginAuthListener() {

            @Override
            public void getOpenLoginAuthStatus(int _code, String _result) {
                if (1000 == _code) {
                    LogUtils.error("VVV", "拉起授权页成功：" + " _code==" + _code + "   _result==" + _result);
                } else {
                    LogUtils.error("VVV", "拉起授权页失败：" + " _code==" + _code + "   _result==" + _result);
                }
            }
        }, new com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int _code, String _result) {

                // Per its log text, 1011 means the user backed out of the auth page, and this
                // whole screen is then closed, which also runs BackTypeRouter.route through the
                // overridden finish.
                if (1011 == _code) {
                    LogUtils.error("VVV", "用户点击授权页返回：" + " _code==" + _code + "   _result==" + _result);
                    LoginActivity.this.finish();
                } else {
                    if (1000 == _code) {
                        LogUtils.error("VVV", "用户点击登录获取token成功：" + " _code==" + _code);
                        try {
                            // The token must sit under the token key of the JSON result; if
                            // parsing fails, the stack trace is printed and no login request is
                            // sent.
                            JSONObject object = new JSONObject(_result);
                            String token = object.getString("token");
                            // 用获取到的token请求服务端登录
                            requestFlashLogin(token);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.error("VVV", "用户点击登录获取token失败：" + " _code==" + _code + "   _result==" + _result);
                    }
                    // Logged for both code 1000 and failure codes, but not for 1011.
                    LogUtils.error("VVV", "startTime:" + System.currentTimeMillis());
                }
            }
        });
    }

    @Override
    public void onMobileChecked(DataBean dataBean) {
        // Only 1 counts as registered; any other value, including an absent or unexpected flag,
        // goes to the registration path.
        int isRegister = dataBean.getIsRegister();
        LogUtils.error("LoginActivity", "isRegister" + isRegister);
        if (isRegister == 1) {
            Intent verifyIntent = new Intent(mActivity, EnterPasswordActivity.class);
            // The number is read from the field again when the reply arrives, so an edit made
            // while the request was in flight is what gets passed on.
            verifyIntent.putExtra("phone", phoneEdit.getText().toString().trim());
            startActivity(verifyIntent);
        } else {
            // For a new number, VerifyCodeActivity is opened with a registration title,
            // isThirdType 0 and loginOrForgetPwad 3.
            Intent setPasswordIntent = new Intent(mActivity, VerifyCodeActivity.class);
            setPasswordIntent.putExtra("phone", phoneEdit.getText().toString().trim());
            setPasswordIntent.putExtra("titleName", mContext.getResources().getString(R.string.phone_register_text));
            setPasswordIntent.putExtra("isThirdType", 0);
            setPasswordIntent.putExtra("loginOrForgetPwad", 3);
            startActivity(setPasswordIntent);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Hides any progress dialog first so neither branch below leaves it on screen.
        super.onFail(code, msg);
        LogUtils.error("LoginActivity", getLocalClassName() + msg);
        dismissProgress();
        // Codes 4000 and 3000 end the session: 4000 also shows the server message, then both
        // relaunch via the zjx.LoginActivity action with backType 2, log out and close this
        // screen.
        if (code == 4000 || code == 3000) {
            if (code == 4000) {
                ToastUtils.showShortToast(mContext, msg);
            }
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(0, 0);
            LogoutHelper.logout(mContext);
            mActivity.finish();
        } else {
            // For any other code, a generic network message replaces the server text when there is
            // no connection, so an offline failure does not show a raw error.
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
            } else {
                ToastUtils.showShortToast(mContext, msg);
            }
        }
    }

    @Override
    public void finish() {
        // Routing happens before super.finish, so every finish on this activity, from the close
        // button or the one-key back code, goes through BackTypeRouter.
        BackTypeRouter.route(mContext);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets UMShareAPI complete the QQ or WeChat authorization and call
        // authListener.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the QQ or WeChat authorization result; on success it copies the openid, icon URL
     * and name into fields and asks the server whether that openid is bound to an account.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.debug(share_media.getName() + " onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
            LogUtils.error(TAG, "share_media:" + share_media);
            // A null map ends the callback silently, and platforms other than QQ and WEIXIN fall
            // through the switch with nothing sent.
            if (map != null) {
                LogUtils.debug("auth callbacl", "getting map");
                switch (share_media) {
                    case QQ:
                        openId = map.get("openid");
                        LogUtils.error(TAG, "QQ");
                        LogUtils.debug("openid = " + openId);
                        headImgUrl = map.get("iconurl");
                        nickName = map.get("name");
                        // The string type sent here must match openIdType set on the QQ click,
                        // because onOpenIdChecked rebuilds the request from the int field and not
                        // from this value.
                        requestOpenIdLogin(openId, "2");
                        break;
                    case WEIXIN:
                        openId = map.get("openid");
                        LogUtils.debug("openid = " + openId);
                        LogUtils.error(TAG, "WEIXIN");
                        headImgUrl = map.get("iconurl");
                        nickName = map.get("name");
                        requestOpenIdLogin(openId, "1");
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            LogUtils.error(TAG, "throwable:" + throwable.getMessage());
            // The toast joins the platform name, a localized failure text and the throwable's
            // message, so the raw error reaches the user.
            Toast.makeText(getApplicationContext(),
                    share_media.getName() + mContext.getResources().getString(R.string.authorization_failure_text) + throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.cancle_login_text), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Sends only openid_type and openid so the server can report whether the openid is already
     * bound; the answer is handled in onOpenIdChecked.
     */
    private void requestOpenIdLogin(String openId, String openIdType) {
        Map<String, String> map = new HashMap<>();
        map.put("openid_type", openIdType);
        map.put("openid", openId);
        ((ThirdPartyLoginPresenterImpl) presenter).checkOpenId(map);
    }

    @Override
    public void onOpenIdChecked(DataBean dataBean) {
        // 0 means the openid has no account yet and leads to ThirdLoginActivity with the stored
        // profile; any other value logs in directly with that openid.
        int openIdExist = dataBean.getOpenidExist();
        if (openIdExist == 0) {
            intent.setClass(this, ThirdLoginActivity.class);
            // The type is passed as an int extra here but as a string in the login map below; when
            // openIdType is neither 1 nor 2, no type extra is added.
            if (openIdType == 1) {
                intent.putExtra("openid_type", 1);
            } else if (openIdType == 2) {
                intent.putExtra("openid_type", 2);
            }
            intent.putExtra("headImg", headImgUrl);
            intent.putExtra("nickName", nickName);
            intent.putExtra("openId", openId);
            startActivity(intent);
        } else {
            // Both branches build the same four keys and differ only in the type value; an
            // openIdType other than 1 or 2 sends no request.
            Map<String, String> map = new HashMap<>();
            if (openIdType == 1) {
                map.put("openid_type", "1");
                map.put("openid", openId);
                map.put("openidLogin", "1");
                // The device code goes with the openid login so the server sees which device
                // signed in.
                map.put("deviceCode", ChannelCodeUtils.getDeviceCode(mContext));
                ((ThirdPartyLoginPresenterImpl) presenter).openIdLogin(map);
            } else if (openIdType == 2) {
                map.put("openid_type", "2");
                map.put("openid", openId);
                map.put("openidLogin", "1");
                map.put("deviceCode", ChannelCodeUtils.getDeviceCode(mContext));
                ((ThirdPartyLoginPresenterImpl) presenter).openIdLogin(map);
            }
        }
    }

    /**
     * Asks for the device's own number at startup; only code 1022 shows the local-phone button and
     * opens the auth page straight away, and any other code hides the button and keeps
     * canUseLocalPhone false.
     */
    private void preFetchPhoneNumber() {
        OneKeyLoginManager.getInstance().getPhoneInfo(new com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int code, String result) {
                LogUtils.error("VVV", "预取号：" + " code==" + code + "   result==" + result);
                if (code == 1022) {
                    canUseLocalPhone = true;
                    localPhoneButton.setVisibility(View.VISIBLE);
                    // The auth page opens without a tap as soon as the prefetch succeeds; the
                    // button stays visible so the user can reopen it after dismissing it.
                    startOneKeyLogin();
                } else {
                    canUseLocalPhone = false;
                    localPhoneButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onOpenIdLoginSuccess(DataBean dataBean) {
        LogUtils.error("LoginActivity", "登录成功");
        // handleLoginSuccess does the saving and the onward navigation itself, so nothing here
        // depends on its return value.
        boolean success = handleLoginSuccess(dataBean);
        if (success) {
        }
    }

    /**
     * Sends the one-key token with platform 0; the reply goes to onFlashLoginSuccess.
     */
    private void requestFlashLogin(String token) {
        Map<String, String> map = new HashMap<>();
        map.put("flash_token", token);
        map.put("platform", "0");
        ((ThirdPartyLoginPresenterImpl) presenter).flashLogin(map);
    }

    @Override
    public void onFlashLoginSuccess(DataBean dataBean) {
        // 1 is an existing account and follows the full login path; 0 saves the user and opens
        // SetPasswordActivity with flag 2; any other value does nothing.
        int isRegister = dataBean.getIsRegister();
        LogUtils.error("LoginActivity", "isRegister" + isRegister);
        if (isRegister == 1) {
            boolean success = handleLoginSuccess(dataBean);
            if (success) {
            }
        } else if (isRegister == 0) {
            // The user is saved before opening the password screen so that screen runs with the
            // token and user id already stored.
            saveUserInfo(dataBean);
            Intent setPasswordIntent = new Intent(mContext, SetPasswordActivity.class);
            setPasswordIntent.putExtra("flag", 2);
            startActivity(setPasswordIntent);
        }
    }

    /**
     * Stores a fresh login without navigating: it clears the sp_eye_time preferences, records the
     * user id, writes the token, mobile, eye-care times and school name to zjx_data, saves a
     * UserBean row and refreshes the HTTP headers.
     */
    private void saveUserInfo(DataBean bean) {
        SpHelper logTimeSpHelper = new SpHelper(mContext, "sp_eye_time");
        // Clearing the sp_eye_time preferences first means no stored eye-care timing from an
        // earlier session carries over.
        logTimeSpHelper.clear();
        UserPrefs.getInstance().setUserId(mContext, bean.getId());
        SpHelper spHelper = new SpHelper(mContext, "zjx_data");
        spHelper.putString("token", bean.getToken());
        spHelper.putString("mobile", bean.getMobile());
        spHelper.putString("eyeStartTime", StringUtils.objectToString(bean.getEyecareStartTime()));
        spHelper.putString("eyeEndTime", StringUtils.objectToString(bean.getEyecareEndTime()));
        spHelper.putString("eyeMaxTime", StringUtils.objectToString(bean.getMaxTime()));
        spHelper.putString("schoolName", bean.getSchool_name());
        spHelper.putBoolean("isLogin", true);
        // 获取 dao 对象管理者
        UserBeanDao userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        UserBean userBean = new UserBean();
        userBean.setToken(bean.getToken());
        // Unlike handleLoginSuccess, this copy also sets graduation on the saved UserBean.
        userBean.setGraduation(bean.getGraduation());
        userBean.setBirthday(bean.getBirthday());
        userBean.setMobile(bean.getMobile());
        userBean.setNickname(bean.getNickname());
        userBean.setRealName(bean.getRealName());
        // Numeric fields go through String.valueOf while nullable objects go through
        // StringUtils.objectToString, because every UserBean field is set as a string here.
        userBean.setId(String.valueOf(bean.getId()));
        userBean.setLevel(String.valueOf(bean.getLevel()));
        userBean.setStatus(String.valueOf(bean.getStatus()));
        userBean.setGender(String.valueOf(bean.getGender()));
        userBean.setPlatform(String.valueOf(bean.getPlatform()));
        userBean.setPassword(String.valueOf(bean.getPassword()));
        userBean.setAge(StringUtils.objectToString(bean.getAge()));
        userBean.setCoinBalance(String.valueOf(bean.getCoinBalance()));
        userBean.setOpenId(StringUtils.objectToString(bean.getOpenId()));
        userBean.setActiveStatus(String.valueOf(bean.getActiveStatus()));
        userBean.setLoginIp(StringUtils.objectToString(bean.getLoginIp()));
        userBean.setHeadImg(StringUtils.objectToString(bean.getHeadImg()));
        userBean.setGradeId(StringUtils.objectToString(bean.getGradeId()));
        userBean.setUsername(StringUtils.objectToString(bean.getUsername()));
        userBean.setCity(StringUtils.objectToString(bean.getCity()));
        userBean.setCounty(StringUtils.objectToString(bean.getCounty()));
        userBean.setProvinces(StringUtils.objectToString(bean.getProvinces()));
        userBean.setRegisterGradeId(StringUtils.objectToString(bean.getRegisterGradeId()));
        userBean.setAddress(StringUtils.objectToString(bean.getAddress()));
        userBean.setQqOpenId(StringUtils.objectToString(bean.getQqOpenid()));
        userBean.setSchoolName(bean.getSchool_name());
        userBean.setEyecareStartTime(StringUtils.objectToString(bean.getEyecareStartTime()));
        userBean.setEyecareEndTime(StringUtils.objectToString(bean.getEyecareEndTime()));
        userBean.setMaxTime(StringUtils.objectToString(bean.getMaxTime()));
        // insertOrReplace overwrites any row with the same key, so logging in again as the same
        // user does not add a duplicate.
        userBeanDao.insertOrReplace(userBean);
        // Headers are rebuilt only after the token and user id are written, so requests sent after
        // this point are built from the new login.
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(mContext));
        // The IP report is sent only when the app flag equals 1 and the device is not on Wi-Fi.
        if (AppInfoUtils.getIpReportFlag(mContext) == 1 && !CommonUtil.isWifiConnected(mContext)) {
            reportNetworkInfo();
        }
    }

    /**
     * Stores the logged-in user the same way as saveUserInfo, then picks the next screen: with no
     * grade it opens SetClassActivity and returns true; otherwise it posts a home refresh event,
     * routes back through BackTypeRouter and returns false.
     */
    private boolean handleLoginSuccess(DataBean dataBean) {
        SpHelper logTimeSpHelper = new SpHelper(mContext, "sp_eye_time");
        logTimeSpHelper.clear();
        UserPrefs.getInstance().setUserId(mContext, dataBean.getId());
        SpHelper spHelper = new SpHelper(mContext, "zjx_data");
        spHelper.putString("token", dataBean.getToken());
        spHelper.putString("mobile", dataBean.getMobile());
        spHelper.putString("eyeStartTime", StringUtils.objectToString(dataBean.getEyecareStartTime()));
        spHelper.putString("eyeEndTime", StringUtils.objectToString(dataBean.getEyecareEndTime()));
        spHelper.putString("eyeMaxTime", StringUtils.objectToString(dataBean.getMaxTime()));
        spHelper.putString("schoolName", dataBean.getSchool_name());
        spHelper.putBoolean("isLogin", true);
        // 获取 dao 对象管理者
        UserBeanDao userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
        UserBean userBean = new UserBean();
        userBean.setToken(dataBean.getToken());
        userBean.setBirthday(dataBean.getBirthday());
        userBean.setMobile(dataBean.getMobile());
        userBean.setNickname(dataBean.getNickname());
        userBean.setRealName(dataBean.getRealName());
        userBean.setId(String.valueOf(dataBean.getId()));
        userBean.setLevel(String.valueOf(dataBean.getLevel()));
        userBean.setStatus(String.valueOf(dataBean.getStatus()));
        userBean.setGender(String.valueOf(dataBean.getGender()));
        userBean.setPlatform(String.valueOf(dataBean.getPlatform()));
        userBean.setPassword(String.valueOf(dataBean.getPassword()));
        userBean.setAge(StringUtils.objectToString(dataBean.getAge()));
        userBean.setCoinBalance(String.valueOf(dataBean.getCoinBalance()));
        userBean.setOpenId(StringUtils.objectToString(dataBean.getOpenId()));
        userBean.setActiveStatus(String.valueOf(dataBean.getActiveStatus()));
        userBean.setLoginIp(StringUtils.objectToString(dataBean.getLoginIp()));
        userBean.setHeadImg(StringUtils.objectToString(dataBean.getHeadImg()));
        userBean.setGradeId(StringUtils.objectToString(dataBean.getGradeId()));
        userBean.setUsername(StringUtils.objectToString(dataBean.getUsername()));
        userBean.setCity(StringUtils.objectToString(dataBean.getCity()));
        userBean.setCounty(StringUtils.objectToString(dataBean.getCounty()));
        userBean.setProvinces(StringUtils.objectToString(dataBean.getProvinces()));
        userBean.setRegisterGradeId(StringUtils.objectToString(dataBean.getRegisterGradeId()));
        userBean.setAddress(StringUtils.objectToString(dataBean.getAddress()));
        userBean.setQqOpenId(StringUtils.objectToString(dataBean.getQqOpenid()));
        userBean.setSchoolName(dataBean.getSchool_name());
        userBean.setEyecareStartTime(StringUtils.objectToString(dataBean.getEyecareStartTime()));
        userBean.setEyecareEndTime(StringUtils.objectToString(dataBean.getEyecareEndTime()));
        userBean.setMaxTime(StringUtils.objectToString(dataBean.getMaxTime()));
        userBeanDao.insertOrReplace(userBean);
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(mContext));
        if (AppInfoUtils.getIpReportFlag(mContext) == 1 && !CommonUtil.isWifiConnected(mContext)) {
            reportNetworkInfo();
        }
        boolean result = false;
        // A null gradeId marks a user who has not picked a class yet; a non-null value, even an
        // empty one, counts as set.
        if (dataBean.getGradeId() == null) {
            result = true;
            Intent intent = new Intent(mContext, SetClassActivity.class);
            intent.putExtra("flag", 0);
            startActivity(intent);
        } else {
            // The event with setUpdateHome(1) is posted before routing, so subscribers can refresh
            // the home screen as it comes back into view.
            BusManager.getBus().post(new RemindEvent().setUpdateHome(1));
            BackTypeRouter.route(mContext);
        }
        return result;
    }

    /**
     * Sends the address from NetworkUtils.getIpAddress(true) under the key pip; it is called only
     * from the two login-save paths when their Wi-Fi and flag check passes.
     */
    private void reportNetworkInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("pip", NetworkUtils.getIpAddress(true));
        ((ThirdPartyLoginPresenterImpl) presenter).reportIp(map, mContext);
    }

    private void initLocation() {
        // The application context is used so the location client does not hold on to this
        // activity.
        locationClient = new AMapLocationClient(mContext.getApplicationContext());
        locationOption = buildLocationOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * Builds a one-shot, high-accuracy request: setOnceLocation makes the client stop after one
     * fix, and setOnceLocationLatest asks for the most recent one; the timeout is 30000 ms and
     * address lookup is on so province, city and district are filled.
     */
    private AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否优先返回GPS定位结果
        option.setGpsFirst(false);
        // 设置网络请求超时时间
        option.setHttpTimeOut(30000);
        // 设置定位间隔,单位毫秒
        option.setInterval(1000);
        // 设置是否需要地址信息
        option.setNeedAddress(true);
        // 设置是否单次定位
        option.setOnceLocation(true);
        // Waits for the latest fix before returning one; the interval above does not drive repeats
        // because single-shot mode is set.
        option.setOnceLocationLatest(true);
        // 设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 设置是否使用传感器
        option.setSensorEnable(false);
        // Wi-Fi scanning and the location cache stay on while GPS-first and sensors stay off,
        // favouring a quick network fix over satellite precision.
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    private void startLocation() {
        // The option is applied again before starting, so a change to locationOption after
        // initLocation takes effect.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    private void stopLocation() {
        locationClient.stopLocation();
    }

    private void destroyLocation() {
        // The null check and nulling the fields make a second call do nothing, so the client is
        // released only once.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Handles the single fix: on error code 0 it logs the result and saves the province, city and
     * district under the provinces, city and county keys of the zjx_address preferences; on a
     * non-zero code or a null result it only logs.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                if (loc.getErrorCode() == 0) {
                    //解析定位结果
                    LogUtils.debug(TAG, "定位成功\n");
                    LogUtils.debug(TAG, "定位类型: " + loc.getLocationType() + "\n");
                    LogUtils.debug(TAG, "经    度    : " + loc.getLongitude() + "\n");
                    LogUtils.debug(TAG, "纬    度    : " + loc.getLatitude() + "\n");
                    LogUtils.debug(TAG, "精    度    : " + loc.getAccuracy() + "米" + "\n");
                    LogUtils.debug(TAG, "提供者    : " + loc.getProvider() + "\n");
                    LogUtils.debug(TAG, "国    家    : " + loc.getCountry() + "\n");
                    LogUtils.debug(TAG, "省            : " + loc.getProvince() + "\n");
                    LogUtils.debug(TAG, "市            : " + loc.getCity() + "\n");
                    LogUtils.debug(TAG, "区            : " + loc.getDistrict() + "\n");
                    LogUtils.debug(TAG, "地    址      : " + loc.getAddress() + "\n");
                    LogUtils.error(TAG, "provinces:" + loc.getProvince());
                    LogUtils.error(TAG, "city:" + loc.getCity());
                    LogUtils.error(TAG, "county:" + loc.getDistrict());
                    // Only the three administrative names are persisted; coordinates and the full
                    // address are logged but not stored.
                    SpHelper addressSpHelper = new SpHelper(mContext, "zjx_address");
                    addressSpHelper.putString("provinces", loc.getProvince());
                    addressSpHelper.putString("city", loc.getCity());
                    addressSpHelper.putString("county", loc.getDistrict());

                } else {
                    //输出错误码和错误信息
                    LogUtils.debug(TAG, "定位失败" + "\n" + "错误码:" + loc.getErrorCode() + "\n" + "错误信息:" + loc.getErrorInfo()
                            + "\n" + "错误描述:" + loc.getLocationDetail());
                }
            } else {
                // A null location is logged apart from coded failures, and nothing is written to
                // preferences.
                LogUtils.error(TAG, "定位失败，loc is null");
            }

        }
    };
}
