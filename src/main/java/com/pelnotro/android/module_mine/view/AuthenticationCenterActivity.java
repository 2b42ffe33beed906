/*
 * Shows the user's learning-rights certification state for student roll and channel, and lets the
 * user scan a QR code to submit a card or channel number. initView creates the "user_status"
 * store, binds views, and initTitle calls loadAuthStatus; the reply reaches showData, which copies
 * status flags into fields, the store and the first user database row, then updates labels and
 * icons. Tapping the class row opens a student certification or status screen; tapping the channel
 * row opens the success screen if bound, otherwise it runs the camera-permission flow to
 * startScanner, whose code goes to submitCode and, on success, to showResult. channelBound and
 * schoolRollBound are shared by showData, showResult, onClick and finish, which returns
 * RESULT_CERTIFIED only when both equal 1.
 */
package com.pelnotro.android.module_mine.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.AccountContract;
import com.pelnotro.android.module_mine.presenter.UserInfoPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/***
 * 认证模块
 */
@RuntimePermissions
public class AuthenticationCenterActivity extends BaseActivity implements View.OnClickListener, AccountContract.View2 {
    private static final String LOG_TAG = "AuthenticationCenterActivity";
    /***
     * 自定义：认证成功标记
     */
    public static final int RESULT_CERTIFIED = 111;
    private TextView classTextView;
    private TextView channelTextView;
    private LinearLayout classLayout;
    private LinearLayout channelLayout;
    private ImageView backButton;
    private TextView titleView;
    /**
     * One Intent is reused for every navigation; each use calls setClass first, so its target is
     * whatever was set last.
     */
    private Intent navigationIntent;
    /**
     * cardCode and channelCode keep the last scanned code of each kind.
     */
    private String cardCode;
    private String channelCode;
    private TextView channelStatusView;
    /**
     * Created in initView; showData and showResult write to it, so neither may run before
     * initView.
     */
    private SpHelper userStatusStore;
    /**
     * 1 means the channel is certified; it stays 0 until showData or showResult sets it.
     */
    private int channelBound;
    /**
     * Raw server status; the class-row tap treats 3 as the case that opens the certification form.
     */
    private int schoolRollStatus;
    private ImageView channelIcon;
    /**
     * Both dialogs are built on first need and reused afterwards.
     */
    private NormalChangeBtnAlertDialog rationaleDialog;
    private NormalChangeBtnAlertDialog deniedDialog;
    /**
     * 1 means a student roll is bound; finish checks it together with channelBound.
     */
    private int schoolRollBound;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through newCertificationPresenter, which is protected, so a subclass can supply
        // another UserInfoPresenter.
        return newCertificationPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_authentication_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The store must exist before initTitle triggers loadAuthStatus, whose reply is written
        // into it.
        userStatusStore = new SpHelper(mContext, "user_status");
        // Views are bound first because initTitle sets text on titleView.
        bindViews();
        initTitle();
    }

    /***
     * 设置标题信息
     */
    private void initTitle() {
        titleView.setText(mContext.getResources().getString(R.string.learning_rights));
        // Created before any click handler or startScanner can run, since all of them call
        // setClass on it.
        navigationIntent = new Intent();
        loadAuthStatus();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.authentication_center_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }
    /***
     * 认证界面P层
     */
    protected UserInfoPresenter newCertificationPresenter() {
        return new UserInfoPresenter();
    }
    /***
     * 获取认证状态
     */
    private void loadAuthStatus() {
        ((UserInfoPresenter) presenter).submitSimple(new HashMap<>());
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        //学生身份认证状态
        studentStatusView = findViewById(R.id.authentication_student_status_tv);
        classLayout = findViewById(R.id.authentication_class_ll);
        channelStatusView = findViewById(R.id.authentication_channel_status_tv);
        channelLayout = findViewById(R.id.authentication_channel_ll);
        // The channel row and icon share this activity's onClick; the class row and back button
        // use throttled Rx clicks instead.
        channelLayout.setOnClickListener(this);
        channelTextView = findViewById(R.id.authentication_channel_tv);
        classTextView = findViewById(R.id.authentication_class_tv);
        channelIcon = findViewById(R.id.authentication_channel_iv);
        channelIcon.setOnClickListener(this);
        // bindClicks needs classLayout and backButton, which are found above.
        bindClicks();
    }

    private TextView studentStatusView;

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst keeps only the first tap in each one-second window, so a double tap opens
        // one screen, not two.
        RxView.clicks(classLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Read at tap time; before showData arrives it is 0, which opens the
                        // status screen.
                        int schoolRollStatus = AuthenticationCenterActivity.this.schoolRollStatus;
                        // Status 3 opens the certification form and logs an analytics event; any
                        // other value opens the status screen.
                        if (schoolRollStatus == 3) {
                            navigationIntent.setClass(mContext, StudentCertificationActivity.class);
                            MobclickAgent.onEvent(AuthenticationCenterActivity.this, "app_studentStatusBtn_click");
                        } else {
                            navigationIntent.setClass(mContext, StudentCertificationStatusActivity.class);
                        }
                        new ActivityResultHelper(mActivity)
                                .startForResult(navigationIntent, new ActivityResultHelper.ResultCallback() {
                                    @Override
                                    public void onResult(int resultCode, Intent data) {
                                        // Only RESULT_CERTIFIED from the child screen reloads the
                                        // status; other results change nothing.
                                        if (resultCode == RESULT_CERTIFIED) {
                                            loadAuthStatus();
                                        }
                                    }
                                });
                    }
                });
        //返回事件
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Goes through the finish override below, which decides the result code.
                        finish();
                    }
                });
    }

    @Override
    public void finish() {
        // With both flags at 1 the caller gets RESULT_CERTIFIED; otherwise the result is left as
        // it was, RESULT_CANCELED by default.
        if (channelBound == 1 && schoolRollBound == 1) {
            setResult(RESULT_CERTIFIED);
        }
        super.finish();
    }

    @Override
    public void showData(DataBean data) {
        String parentUrl = data.getParentUrl();
        //学籍认证状态
        schoolRollStatus = data.getSchoolRollTestifyStatus();
        schoolRollBound = data.getBindSchoolRoll();
        channelBound = data.getTestify();
        //是否绑定班级
        int bindSquad = data.getBindSquad();
        //班级审核状态
        int squadExamineStatus = data.getSquadExamineStatus();
        //是否绑定家长
        int bindParent = data.getBindParent();
        // Uses the first stored user row; get(0) throws IndexOutOfBoundsException if the table is
        // empty.
        UserBean userBean = AppDataManager
                .getInstance()
                .getDatabase()
                .getUserBeanDao()
                .queryBuilder()
                .build()
                .list()
                .get(0);
        //保存年级id
        if (bindSquad == 1 || schoolRollBound == 1) {
            userBean.setChapterGradeId(StringUtils.objectToString(data.getGradeId()));
            AppDataManager.getInstance().getDatabase().getUserBeanDao().update(userBean);
        }

        userStatusStore.putInt("gradeId", StringUtils.toInteger(data.getGradeId()));
        //是否绑定学籍
        userStatusStore.putInt("isBindSchoolRoll", schoolRollBound);
        userStatusStore.putString("parentUrl", parentUrl);
        userStatusStore.putInt("schoolRollStatus", schoolRollStatus);
        //是否绑定渠道
        userStatusStore.putInt("isBindChannel", channelBound);
        //是否绑定班级
        userStatusStore.putInt("isBindClass", bindSquad);
        //班级审核状态
        userStatusStore.putInt("bindClassStatus", squadExamineStatus);
        //是否绑定家长
        userStatusStore.putInt("isBindParent", bindParent);
        //客服地址
        userStatusStore.putString("customerServiceUrl", data.getCustomerService());
        //身份显示文本
        String channelString = channelBound == 1 ? mContext.getResources().getString(R.string.certificationed_text) : mContext.getResources().getString(R.string.not_certified_text);
        String schoolRollString = schoolRollBound == 1 ? mContext.getResources().getString(R.string.certificationed_text) : mContext.getResources().getString(R.string.not_certified_text);
        channelStatusView.setText(channelString);
        studentStatusView.setText(schoolRollString);
        // The hint is hidden when bound and never made visible again here.
        if (schoolRollBound == 1) {
            classTextView.setVisibility(View.INVISIBLE);
        }
        // Bound shows the arrow icon; unbound shows the scan icon that invites scanning.
        if (channelBound == 1) {
            channelTextView.setVisibility(View.INVISIBLE);
            channelIcon.setImageResource(R.drawable.more_icon);
        } else {
            channelIcon.setImageResource(R.drawable.mine_ic_scanning);
        }
    }

    /***
     * 提交编号到后台认证：0 card_no，1 channel_no
     */
    private void submitCode(String code, int type) {
        // Type 0 sends card_no and type 1 sends channel_no; an empty code or any other type still
        // submits an empty map.
        Map<String, String> childrenParams = new HashMap<>();
        if (type == 0) {
            if (!StringUtils2.isEmpty(code)) {
                childrenParams.put("card_no", code);
            }
        } else if (type == 1) {
            if (!StringUtils2.isEmpty(code)) {
                childrenParams.put("channel_no", code);
            }
        }
        ((UserInfoPresenter) presenter).submit(childrenParams, mContext);
    }

    @Override
    public void showResult(Object data) {
        // Any success reply marks the channel bound, whatever was submitted, and opens
        // ChannelSuccessActivity without waiting for a result.
        channelBound = 1;
        channelStatusView.setText(mContext.getResources().getString(R.string.certificationed_text));
        userStatusStore.putInt("isBindChannel", channelBound);
        channelTextView.setVisibility(View.INVISIBLE);
        channelIcon.setImageResource(R.drawable.more_icon);
        navigationIntent.setClass(mContext, ChannelSuccessActivity.class);
        startActivity(navigationIntent);
    }

    @Override
    public void onFail(int code, String message) {
        // Offline is checked first; 4000 and 3000 force a re-login, and only 4000 also shows the
        // message; 5000 shows a toast and hides the progress dialog; other codes get only the base
        // handling.
        super.onFail(code, message);
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
        } else if (code == 4000 || code == 3000) {
            if (code == 4000) {
                ToastUtils.showShortToast(mContext, message);
            }
            //重新登录
            Intent intentLogin = new Intent();
            // The login screen is opened by an implicit action; backType 2 is passed to it.
            intentLogin.setAction("zjx.LoginActivity");
            intentLogin.putExtra("backType", 2);
            mContext.startActivity(intentLogin);
            // The session is cleared after the login screen is started, then this screen closes
            // with no transition animation.
            LogoutHelper.logout(mContext);
            ((Activity) mContext).overridePendingTransition(0, 0);
            mActivity.finish();
        } else if (code == 5000) {
            LogUtils.error(LOG_TAG, "并发超过一定数量");
            ToastUtils.showShortToast(mContext, message);
            dismissProgress();
        }
    }

    /***
     * 摄像头扫描二维码
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void startScanner() {
        // Reached only through the permission helper once CAMERA is granted, so the scan screen
        // never opens without the permission.
        navigationIntent.setClass(mContext, CaptureActivity.class);
        new ActivityResultHelper(mActivity)
                .startForResult(navigationIntent, new ActivityResultHelper.ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // Results other than RESULT_OK are ignored without any message.
                        if (resultCode == RESULT_OK) {
                            try {
                                String content = data.getStringExtra("codedContent");
                                if (content == null) {
                                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.scanning_error_replay_text));
                                } else {
                                    LogUtils.error("content:" + content);
                                    // The code is the text after the last "="; for example
                                    // "x?id=ABC123" gives "ABC123", length 6, so a card, while
                                    // "x?c=12345" gives "12345", length 5, so a channel; "abc="
                                    // gives "abc" because split drops trailing empty parts.
                                    if (content.contains("=")) {
                                        String[] contents = content.split("=");
                                        String code = contents[contents.length - 1];
                                        if (code.length() > 5) {
                                            cardCode = code;
                                            LogUtils.error("cardCode::" + cardCode);
                                            submitCode(cardCode, 0);
                                        } else {
                                            channelCode = code;
                                            LogUtils.error("url channelCode::" + channelCode);
                                            submitCode(channelCode, 1);
                                        }
                                    } else {
                                        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.not_recognized_text));
                                    }
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to the generated helper is what calls startScanner or one of the
        // denial handlers.
        AuthenticationCenterCameraPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        if (rationaleDialog == null) {
            rationaleDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                    .setWidthRatio(0.7f)
                    .setAllCancelable(false)
                    .setContent(mContext.getResources().getString(R.string.reject_scanning_allowed_open_text))
                    .setLeftText(getResources().getString(R.string.cancel))
                    .setRightText(mContext.getResources().getString(R.string.allowed_text))
                    .setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View v) {
                            // Cancel ends the request, so the denial path runs; proceed asks the
                            // system for the permission again.
                            request.cancel();
                            rationaleDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            request.proceed();
                            rationaleDialog.dismiss();
                        }
                    })
                    .create();
        }
        rationaleDialog.show();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.reject_not_use_text));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        // Shown when the system will no longer ask; the right button sends the user to the app's
        // permission page.
        if (deniedDialog == null) {
            deniedDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                    .setWidthRatio(0.7f)
                    .setAllCancelable(false)
                    .setContent(mContext.getResources().getString(R.string.reject_scanning_allowed_camera_text))
                    .setLeftText(getResources().getString(R.string.cancel))
                    .setRightText(mContext.getResources().getString(R.string.open_now_text))
                    .setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View v) {
                            deniedDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            new PermissionPageUtils(mContext).openPermissionPage();
                            deniedDialog.dismiss();
                        }
                    })
                    .create();
        }
        deniedDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed so they do not outlive the activity window.
        if (deniedDialog != null && deniedDialog.isShowing()) {
            deniedDialog.dismiss();
        }
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The channel icon and row are handled alike.
        if (v.getId() == R.id.authentication_channel_iv || v.getId() == R.id.authentication_channel_ll) {
            // A bound channel opens the success screen and reloads on RESULT_CERTIFIED; an unbound
            // one logs two analytics events and starts the camera permission check that leads to
            // scanning.
            if (channelBound == 1) {
                navigationIntent.setClass(mContext, ChannelSuccessActivity.class);
                new ActivityResultHelper(mActivity)
                        .startForResult(navigationIntent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == RESULT_CERTIFIED) {
                                    loadAuthStatus();
                                }
                            }
                        });
            } else {
                MobclickAgent.onEvent(this, "app_channelBtn_click");
                //点击埋点
                MobclickAgent.onEvent(this, "app_channelSubmit_click");
                AuthenticationCenterCameraPermissions.checkCameraPermission(this);
            }
        }
    }
}
