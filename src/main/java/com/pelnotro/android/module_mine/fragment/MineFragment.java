/*
 * Drives the personal-center tab: it shows the user's name, avatar, crown, binding and
 * certification labels, and sends each entry tap either to the login route or to the matching
 * page. Login state is read from the "zjx_data" preferences. With a token, refreshLoginState asks
 * the AccountPresenter for the user and the user status. The replies return through
 * onQueryUserBean and showUserStatus, which store the status fields, write them to the
 * "user_status" preferences and redraw through updateBindingViews. Bus events, visibility changes,
 * request cancellation and a reconnect after an offline failure all lead into refreshLoginState,
 * while loadData shows a two-page guide once the layout is measured.
 */
package com.pelnotro.android.module_mine.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.GuideEvent;
import com.pelnotro.android.lib_common.event.Instance.MessageEvent;
import com.pelnotro.android.lib_common.event.Instance.UserEvent;
import com.pelnotro.android.lib_common.event.Instance.UserStatusEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.widget.SwitchView;
import com.pelnotro.android.lib_common.widget.guide.core.GuideBuilder;
import com.pelnotro.android.lib_common.widget.guide.core.GuideController;
import com.pelnotro.android.lib_common.widget.guide.listener.OnPageChangedListener;
import com.pelnotro.android.lib_common.widget.guide.model.GuidePage;
import com.pelnotro.android.lib_common.widget.guide.model.HighLight;
import com.pelnotro.android.lib_common.widget.guide.model.HighlightOptions;
import com.pelnotro.android.lib_common.widget.guide.model.RelativeGuide;
import com.pelnotro.android.lib_common.window.WindowShowService;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.HistoryContract;
import com.pelnotro.android.module_mine.model.UserStatusQueryModel;
import com.pelnotro.android.module_mine.presenter.AccountPresenter;
import com.pelnotro.android.module_mine.view.AboutActivity;
import com.pelnotro.android.module_mine.view.ActivityCenterActivity;
import com.pelnotro.android.module_mine.view.ChannelSuccessActivity;
import com.pelnotro.android.module_mine.view.CollectionActivity;
import com.pelnotro.android.module_mine.view.HelpCenterActivity;
import com.pelnotro.android.module_mine.view.LearningRightsActivity;
import com.pelnotro.android.module_mine.view.MessageCenterActivity;
import com.pelnotro.android.module_mine.view.MyClassActivity;
import com.pelnotro.android.module_mine.view.MyClassSuccessActivity;
import com.pelnotro.android.module_mine.view.ParentCenterActivity;
import com.pelnotro.android.module_mine.view.ParentCenterBindSuccessActivity;
import com.pelnotro.android.module_mine.view.PersonalActivity;
import com.pelnotro.android.module_mine.view.SettingActivity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * @描述 我的页面
 */
@Route(path = "/mine/baseFg")
public class MineFragment extends BaseFragment implements HistoryContract.View2 {

    /**
     * View references, all assigned in findViews, which initViews calls; they stay null until
     * then, so any code touching them has to run after initViews.
     */
    private RelativeLayout msgCenterLayout;
    private LinearLayout authenticationCenter;
    private LinearLayout parentCenterLayout;
    private TextView myCollectionText;
    private ImageView headPortrait;
    private TextView myClassText;
    private TextView loginClassBtn;
    private TextView parentStatusText;
    private TextView scoreText;
    private TextView helpText;
    private TextView serviceText;
    private TextView aboutText;
    private TextView settingText;
    private TextView loginNameText;
    private TextView unLoginBtn;
    private View msgDot;
    private LinearLayout myClassLayout;
    /**
     * One Intent shared by every click handler and by openClassPage; each caller sets the target
     * class on it right before launching, so no code should rely on the component left by an
     * earlier launch.
     */
    private Intent intent;
    // 用户对象
    private UserBean userBean;
    /**
     * Preferences file "zjx_data", read for "token" and "isLogin"; refreshLoginState and the
     * my-class handler recreate it when it is still null.
     */
    private SpHelper dataPrefs;
    /**
     * Preferences file "isShowAlertWindow", whose boolean of the same key the debug switch writes.
     */
    private SpHelper alertWindowPrefs;
    // 错题本
    private TextView wrongBookBtn;
    // 跟踪测评
    private TextView followUpBtn;
    // 趣配音
    private TextView dubBtn;
    /**
     * Both links come from the last status reply and are forwarded as extras to the wrong-book
     * route; they are null until showUserStatus first runs.
     */
    private String fixPageLink;
    private String errorQuestionPageLink;
    /**
     * Status flags that the display and click code only compare with 1. showUserStatus copies them
     * from the reply, refreshLoginState sets them to -1 when logged out, and before either they
     * hold Java's default 0, which behaves like any value other than 1.
     */
    private int testify;
    private int bindParent;
    private int bindSquad;
    private int isPay;
    /**
     * Links handed to LearningRightsActivity when the user is not yet certified; filled by
     * showUserStatus and null before the first reply.
     */
    private String channelLink;
    private String studyCardLink;
    private String learningRightUrl;
    private NestedScrollView scrollView;
    private View flagRll1;
    private SwitchView debugSwitch;
    private LinearLayout debugLayout;
    private View flagLine;
    // 用户状态参数设置
    private SpHelper userStatusPrefs;
    /**
     * Also compared with 1; onActivityResult can set it and testify to 1 locally without a new
     * status request.
     */
    private int bindSchoolRoll;
    private ImageView headCrown;
    private LinearLayout nameLayout;
    private ImageView attestFlag;
    private View activityCenterView;
    private TextView activityCenterFlagText;

    /**
     * Activity-center label and status from the last reply; the label is shown only while
     * activityStatus is 1.
     */
    private String activityWrittenWords;
    private int activityStatus;

    // 引导
    private GuideController guideController;

    /**
     * Set when the my-class entry starts a status query, so that the next showUserStatus opens the
     * class page; onResume clears it.
     */
    private boolean pendingClassBind = false;
    /**
     * Read at the end of showUserStatus to decide whether to announce the refreshed status on the
     * bus.
     */
    private boolean pendingStatusUpdate = false;
    /**
     * Set by cancelRequests while the fragment is not visible to the user, and cleared at the
     * start of refreshLoginState.
     */
    private boolean needsRefresh = false;

    // 表示是否对网络广播进行了注册
    private boolean receiverRegistered = false;
    /**
     * Registered only from onFail when a request fails with no connection. On a connectivity
     * broadcast that finds the network connected it reruns refreshLoginState; onDestroy
     * unregisters it when receiverRegistered is true.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast reporting a lost connection does nothing, because isConnected returns
            // false then.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 检查当前的网络连接状态
                if (NetworkUtils.isConnected()) {
                    refreshLoginState();
                }
            }
        }
    };


    @Override
    protected BasePresenter createPresenter() {
        // The casts of presenter to AccountPresenter throughout this class rely on this returning
        // the AccountPresenter built by lazyLoad.
        return lazyLoad();
    }

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1;
    private String param2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is created without newInstance there are no arguments and both params
        // stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(Bundle state) {
        super.initViews(state);
        // Preferences and the shared Intent are created before bindClickListeners, because every
        // click handler reads dataPrefs or intent.
        intent = new Intent();
        dataPrefs = new SpHelper(context, "zjx_data");
        alertWindowPrefs = new SpHelper(context, "isShowAlertWindow");
        userStatusPrefs = new SpHelper(context, "user_status");
        findViews();
        bindClickListeners();
    }

    /**
     * Creates the AccountPresenter backed by a UserStatusQueryModel; createPresenter returns it.
     */
    protected AccountPresenter lazyLoad() {
        AccountPresenter accountPresenter = new AccountPresenter(new UserStatusQueryModel());
        return accountPresenter;
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        // A null user leaves the header as it was. Otherwise the avatar is loaded as a bordered
        // circle, and the name row prefers the nickname, falls back to the mobile number, and with
        // neither hides the name row and shows the register/login button.
        if (userBean != null) {
            String headImg = userBean.getHeadImg();
            String mobile = userBean.getMobile();
            String nickname = userBean.getNickname();
            com.pelnotro.android.lib_common.glide.ImageLoader.loadCircleImageWithBorder(context, headImg, headPortrait, R.dimen.dp_4, context.getResources().getColor(R.color.color_FFDCA6));
            if (!StringUtils2.isEmpty(nickname)) {
                nameLayout.setVisibility(View.VISIBLE);
                unLoginBtn.setVisibility(View.GONE);
                loginNameText.setText(nickname);
            } else if (!StringUtils2.isEmpty(mobile)) {
                unLoginBtn.setVisibility(View.GONE);
                nameLayout.setVisibility(View.VISIBLE);
                loginNameText.setText(mobile);
            } else {
                unLoginBtn.setText("注册/登录");
                unLoginBtn.setVisibility(View.VISIBLE);
                nameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the two strings as arguments under ARG_PARAM1 and ARG_PARAM2 for onCreate to read.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void findViews() {
        helpText = (TextView) findView(R.id.aty_mine_help);
        serviceText = (TextView) findView(R.id.aty_mine_service);
        aboutText = (TextView) findView(R.id.aty_mine_about);
        settingText = (TextView) findView(R.id.aty_mine_setting);
        // Raised in drawing order within its parent so the settings entry is drawn above
        // overlapping siblings.
        settingText.bringToFront();
        loginNameText = (TextView) findView(R.id.aty_mine_login_btn);
        unLoginBtn = (TextView) findView(R.id.aty_mine_un_login_btn);
        // 错题本
        wrongBookBtn = (TextView) findView(R.id.mine_fg_wrong_book);
        // 跟踪测评
        followUpBtn = (TextView) findView(R.id.mine_fg_follow_up);
        // 趣配音
        dubBtn = (TextView) findView(R.id.mine_fg_dub);
        msgCenterLayout = (RelativeLayout) findView(R.id.aty_mine_msg_center);
        myClassText = (TextView) findView(R.id.aty_mine_my_class_text);
        loginClassBtn = (TextView) findView(R.id.aty_mine_login_class_btn);
        parentCenterLayout = (LinearLayout) findView(R.id.aty_mine_parent_center);
        myCollectionText = (TextView) findView(R.id.aty_mine_my_collection);
        headPortrait = (ImageView) findView(R.id.aty_mine_head_portrait);
        authenticationCenter = (LinearLayout) findView(R.id.aty_mine_authentication_center);
        scoreText = (TextView) findView(R.id.aty_mine_authentication_center_score);
        msgDot = findView(R.id.aty_mine_msg_dot);
        myClassLayout = (LinearLayout) findView(R.id.aty_mine_my_class);
        parentStatusText = (TextView) findView(R.id.mine_parent_status);
        scrollView = (NestedScrollView) findView(R.id.mine_parent_sl);
        debugSwitch = (SwitchView) findView(R.id.mine_debug_btn);
        debugLayout = (LinearLayout) findView(R.id.mine_debug_ll);
        flagLine = findView(R.id.mine_flag_line);
        headCrown = (ImageView) findView(R.id.aty_mine_head_crown);
        nameLayout = (LinearLayout) findView(R.id.aty_mine_name_ll);
        attestFlag = (ImageView) findView(R.id.aty_mine_attest_flag);
        activityCenterView = findView(R.id.aty_mine_activity_center);
        activityCenterFlagText = (TextView) findView(R.id.aty_mine_activity_center_flag_text);
    }

    /**
     * @描述 登录状态检查
     */
    private void refreshLoginState() {
        // Clears needsRefresh first, since this call is the refresh that flag waits for. Missing
        // preference objects are recreated so the method also works when reached from the network
        // receiver or a bus event.
        needsRefresh = false;
        if (dataPrefs == null) {
            dataPrefs = new SpHelper(context, "zjx_data");
        }
        String token = dataPrefs.getString("token");
        if (alertWindowPrefs == null) {
            alertWindowPrefs = new SpHelper(context, "isShowAlertWindow");
        }
        if (userStatusPrefs == null) {
            userStatusPrefs = new SpHelper(context, "user_status");
        }
        // A non-empty token counts as logged in here; the wrong-book, assessment, dub and
        // activity-center handlers test the token the same way, while the other guarded handlers
        // test the "isLogin" flag. With a token only the two queries start, and the page is
        // redrawn later in onQueryUserBean and showUserStatus; without one it switches to the
        // logged-out state right away.
        if (!StringUtils2.isEmpty(token)) {
            ((AccountPresenter) presenter).queryUser(context);
            ((AccountPresenter) presenter).queryUserStatus(new HashMap<>(), context);
            loginClassBtn.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.VISIBLE);
        } else {
            msgDot.setVisibility(View.GONE);
            loginClassBtn.setVisibility(View.GONE);
            unLoginBtn.setVisibility(View.VISIBLE);
            unLoginBtn.setText("注册/登录");
            nameLayout.setVisibility(View.GONE);
            activityCenterFlagText.setText("");
            // Avatar falls back to the bundled default header image with the same border used for
            // loaded avatars.
            com.pelnotro.android.lib_common.glide.ImageLoader.loadCircleTransformResource(context, Integer.valueOf(R.drawable.def_header80x80), headPortrait, R.dimen.dp_4, context.getResources().getColor(R.color.color_FFDCA6));
            // 未登录 就绑定失败
            bindParent = -1;
            bindSquad = -1;
            bindSchoolRoll = -1;
            testify = -1;
            isPay = -1;
            // The bind fields, testify and isPay are reset before redrawing, and scoreText is
            // overwritten right after.
            updateBindingViews();
            headCrown.setVisibility(View.GONE);
            scoreText.setText(context.getResources().getString(R.string.certification_send_points_text));
            // Umeng analytics event recorded each time the page refreshes in the logged-out state.
            MobclickAgent.onEvent(activity, "app_disLogin_MyPage");
        }
    }

    @Override
    protected void loadData() {
        // Runs the base load, clears pendingStatusUpdate and schedules the guide; showGuide defers
        // its work because it depends on measured positions.
        super.loadData();
        pendingStatusUpdate = false;
        showGuide();
    }

    /**
     * @描述 展示引导页
     */
    private void showGuide() {
        // flagRll1 is looked up here rather than in findViews; its top is added to the
        // authentication card's own coordinates in the calculations below.
        flagRll1 = findView(R.id.mine_flag_rll1);
        // Posted so the measurements run after the scroll view has been laid out; before layout,
        // getTop, getBottom and getHeight return 0.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // 滚动布局底部
                int bottomY = scrollView.getBottom();
                // 认证中心布局的底部
                int parentBottomY = authenticationCenter.getBottom() + flagRll1.getTop();
                // 认证中心布局的底部+相距间距
                parentBottomY = parentBottomY + (int) context.getResources().getDimension(R.dimen.dp_40);

                // 相差距离
                // 滚动布局底部 减去 认证中心布局的底部+相距间距
                int differentVal = bottomY - parentBottomY - (int) context.getResources().getDimension(R.dimen.dp_160);

                // 圆角矩形 底部
                int cRoundBottomY = 0;
                // 圆角矩形 首部
                int cRoundHeadY = 0;
                // Example with dp_40 at 40 px and dp_160 at 160 px: a scroll bottom of 1000, card
                // bottom of 760 and flagRll1 top of 150 give parentBottomY 950 and differentVal
                // -110. The else branch then puts the highlight bottom at 840 and its top at 840
                // minus the card height, and page two scrolls by 110 so the card moves into that
                // rectangle. With a card bottom of 600, differentVal is 50 and the highlight
                // covers the card where it stands.
                if (differentVal >= 0) {
                    // 高亮布局位置首部
                    cRoundHeadY = authenticationCenter.getTop() + flagRll1.getTop() + (int) context.getResources().getDimension(R.dimen.dp_40);
                    // 高亮布局位置底部
                    cRoundBottomY = cRoundHeadY + authenticationCenter.getHeight();
                    // 无需上移
                    LogUtils.debug("无需上移" + differentVal);
                } else {
                    // 高亮布局位置首部
                    cRoundHeadY = differentVal + parentBottomY - authenticationCenter.getHeight();
                    // 高亮布局位置底部
                    cRoundBottomY = bottomY - (int) context.getResources().getDimension(R.dimen.dp_160);
                    // 需要上移
                    LogUtils.debug("需上移" + differentVal);
                }
                // Page one highlights the parent-center card through its view. Page two highlights
                // a computed rectangle inset dp_12 from both sides of the scroll view, because the
                // card may still lie below the visible area when the guide is built.
                GuideBuilder builder = new GuideBuilder(MineFragment.this);
                // 家长布局
                GuidePage homeSign = GuidePage.newInstance()
                        .addHighLight(parentCenterLayout, HighLight.Shape.ROUND_RECTANGLE, (int) context.getResources().getDimension(R.dimen.dp_8), 0, new HighlightOptions.Builder()
                                .setRelativeGuide(new RelativeGuide(R.layout.guide_mine_parent, Gravity.BOTTOM, (int) context.getResources().getDimension(R.dimen.dp_8)))
                                .build());
                // 权益中心
                GuidePage creditSign = GuidePage.newInstance()
                        .addHighLight(new RectF(context.getResources().getDimension(R.dimen.dp_12), cRoundHeadY, scrollView.getWidth() - context.getResources().getDimension(R.dimen.dp_12), cRoundBottomY), HighLight.Shape.ROUND_RECTANGLE, (int) context.getResources().getDimension(R.dimen.dp_8), new HighlightOptions.Builder()
                                .setRelativeGuide(new RelativeGuide(R.layout.guide_mine_quanyi, Gravity.BOTTOM, (int) context.getResources().getDimension(R.dimen.dp_8)))
                                .build());
                // 创建引导
                builder.setLabel("mineGuide").setShowCounts(1).addGuidePage(homeSign).addGuidePage(creditSign).setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int i) {
                        // 切换到第二页时上移
                        if (i == 1) {
                            // Scrolling happens only on page index 1 and only when the card was
                            // too low; the distance equals the shortfall, so the card lands in the
                            // rectangle computed for that case.
                            if (differentVal < 0) {
                                scrollView.scrollTo(0, -differentVal);
                            }
                        }
                    }
                });
                // 创建生成引导
                guideController = builder.build();
                // 广播引导隐藏
                BusManager.getBus().post(new GuideEvent().setHindGuide(1));
                guideController.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing pendingClassBind on every resume stops a status reply that arrives after
        // returning from another screen from opening the class page. The debug row and its divider
        // are hidden on every resume as well.
        pendingClassBind = false;
        debugLayout.setVisibility(View.GONE);
        flagLine.setVisibility(View.GONE);
    }

    /**
     * @描述 点击事件
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // 消息中心
        RxView.clicks(msgCenterLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Every entry below uses throttleFirst, so only the first tap in any one-second
                // window is handled. Logged-out users are sent to the login route with backType 3.
                if (!dataPrefs.getBoolean("isLogin", false)) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    intent.setClass(context, MessageCenterActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 认证中心
        RxView.clicks(authenticationCenter).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!dataPrefs.getBoolean("isLogin", false)) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    // 统一认证已通过 还是 未通过
                    if (testify == 1) {
                        intent.setClass(context, ChannelSuccessActivity.class);
                        startActivity(intent);
                    } else {
                        // Not certified, which includes -1 after logout and 0 before any reply:
                        // the rights page receives the three links from the last status reply,
                        // which are null if none has arrived yet.
                        intent.setClass(context, LearningRightsActivity.class);
                        intent.putExtra("learningRightUrl", learningRightUrl);
                        intent.putExtra("channelLink", channelLink);
                        intent.putExtra("studyCardLink", studyCardLink);
                        startActivity(intent);
                    }
                }
            }
        });
        // 家长中心
        RxView.clicks(parentCenterLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!dataPrefs.getBoolean("isLogin", false)) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    // The parent entry picks the page from the last known binding, so a stale
                    // value opens the other page until the status is queried again.
                    if (bindParent == 1) {
                        intent.setClass(context, ParentCenterBindSuccessActivity.class);
                    } else {
                        intent.setClass(context, ParentCenterActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });
        // 我的收藏
        RxView.clicks(myCollectionText).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!dataPrefs.getBoolean("isLogin", false)) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    intent.setClass(context, CollectionActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 关于我们
        RxView.clicks(aboutText).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // About is the only entry in this method that opens without a login check.
                intent.setClass(context, AboutActivity.class);
                startActivity(intent);
            }
        });
        // 帮助中心
        RxView.clicks(helpText).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!dataPrefs.getBoolean("isLogin", false)) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    intent.setClass(context, HelpCenterActivity.class);
                    startActivity(intent);
                }
            }
        });
        // 客服
        RxView.clicks(serviceText).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!dataPrefs.getBoolean("isLogin", false)) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    // Web customer service opens the "customerServiceUrl" stored by showUserStatus
                    // and does nothing when it is empty; otherwise the Qiyu screen opens with no
                    // product information.
                    if (VideoUrlUtils.useWebCustomerService(context)) {
                        if (!StringUtils2.isEmpty(userStatusPrefs.getString("customerServiceUrl"))) {
                            VideoUrlUtils.openUrl(context, userStatusPrefs.getString("customerServiceUrl"));
                        }
                    } else {
                        openCustomerService(context, null, null, null);
                    }
                }
            }
        });

        // 设置
        RxView.clicks(settingText).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Settings, the register/login button, the name row and the avatar test the same
                // flag with the branches in the opposite order; the last three all open
                // PersonalActivity when logged in.
                if (dataPrefs.getBoolean("isLogin", false)) {
                    intent.setClass(context, SettingActivity.class);
                    startActivity(intent);
                } else {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                }
            }
        });
        // 注册登录
        RxView.clicks(unLoginBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (dataPrefs.getBoolean("isLogin", false)) {
                    intent.setClass(context, PersonalActivity.class);
                    startActivity(intent);
                } else {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                }
            }
        });
        // 昵称点击
        RxView.clicks(nameLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (dataPrefs.getBoolean("isLogin", false)) {
                    intent.setClass(context, PersonalActivity.class);
                    startActivity(intent);
                } else {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                }
            }
        });
        // 头像点击
        RxView.clicks(headPortrait).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (dataPrefs.getBoolean("isLogin", false)) {
                    intent.setClass(context, PersonalActivity.class);
                    startActivity(intent);
                } else {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                }
            }
        });
        // 我的班级
        RxView.clicks(myClassLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The offline toast appears only when both isConnected and isNetworkAvailable
                // report false.
                if (!NetworkUtils.isConnected() && !NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.current_network_not_good_text), 2000);
                } else {
                    if (dataPrefs == null) {
                        dataPrefs = new SpHelper(context, "zjx_data");
                    }
                    // The class page is not opened here: showUserStatus opens it when this query
                    // answers, so openClassPage routes on freshly stored binding values.
                    if (!dataPrefs.getBoolean("isLogin", false)) {
                        ARouter.getInstance()
                                .build("/login/LoginActivity")
                                .withInt("backType", 3)
                                .navigation();
                    } else {
                        // 刷新用户状态信息
                        ((AccountPresenter) presenter).queryUserStatus(new HashMap<>(), context);
                        // 等待回调后 跳转
                        pendingClassBind = true;
                    }
                }
            }
        });
        // 错题本
        RxView.clicks(wrongBookBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    // Both links may be null when no status reply has arrived yet.
                    ARouter.getInstance().build("/study/StudyWrongBookActivity")
                            .withString("mErrorQuestionPageLink", errorQuestionPageLink)
                            .withString("mFixPageLink", fixPageLink)
                            .navigation();
                }
            }
        });
        // 跟踪测评
        RxView.clicks(followUpBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/study/MyAssessmentListActivity").navigation();
                }
            }
        });
        // 趣配音
        RxView.clicks(dubBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/home/MyDubActivity").navigation();
                }
            }
        });
        // 活动中心
        RxView.clicks(activityCenterView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                    ARouter.getInstance()
                            .build("/login/LoginActivity")
                            .withInt("backType", 3)
                            .navigation();
                } else {
                    intent.setClass(context, ActivityCenterActivity.class);
                    // activityStatus is passed as last received from showUserStatus. It stays at 0
                    // until a status arrives.
                    intent.putExtra("activityStatus", activityStatus);
                    startActivity(intent);
                }
            }
        });
        // Each callback sets the switch state itself and persists the choice under
        // "isShowAlertWindow" before starting or stopping the floating-window service.
        debugSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                switchView.setOpened(true);
                alertWindowPrefs.putBoolean("isShowAlertWindow", true);
                context.startService(new Intent(activity, WindowShowService.class));
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                switchView.setOpened(false);
                alertWindowPrefs.putBoolean("isShowAlertWindow", false);
                context.stopService(new Intent(activity, WindowShowService.class));
            }
        });
    }

    /**
     * 用户状态刷新
     *
     * @param userStatusEvent
     */
    @Subscribe
    public void onUserStatusEvent(UserStatusEvent userStatusEvent) {
        // Status values 1 and 2 lead to the same refresh; any other value is ignored.
        if (userStatusEvent.getHomeUpdateStatus() == 1) {
            refreshLoginState();
        } else if (userStatusEvent.getHomeUpdateStatus() == 2) {
            refreshLoginState();
        }
    }

    @Override
    public void cancelRequests() {
        // After the base cancel, a visible fragment refreshes at once, while a hidden one only
        // records needsRefresh.
        super.cancelRequests();
        if (getUserVisibleHint()) {
            refreshLoginState();
        } else {
            // 不可见时，标记待刷新
            needsRefresh = true;
        }
    }

    /**
     * 更新用户信息
     */
    @Subscribe
    public void onUserEvent(UserEvent userEvent) {
        // 更新信息
        if (userEvent.getIsUserDataChange() == 1) {
            ((AccountPresenter) presenter).queryUser(context);
        }
    }

    /**
     * @描述 总线事件,未读消息提示
     */
    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only a value of 1 shows the unread dot; any other value hides it, and refreshLoginState
        // hides it as well when logged out.
        if (messageEvent.getIsUnReadMsg() == 1) {
            msgDot.setVisibility(View.VISIBLE);
        } else {
            msgDot.setVisibility(View.GONE);
        }

    }

    @Override
    public void initImmersionBar() {
        // Transparent full-screen status bar with dark icons; the navigation bar is left
        // unhandled.
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .fullScreen(true)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * @描述 回调通知个人中心信息
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void showUserStatus(DataBean dataBean) {
        // Copies the reply into fields, redraws, persists it and then resumes pending work. The
        // order matters: openClassPage reads isBindClass and bindClassStatus from the
        // "user_status" preferences, so they must be written before it runs.
        channelLink = dataBean.getChannelLink();
        studyCardLink = dataBean.getStudyCardLink();
        bindSchoolRoll = dataBean.getBindSchoolRoll();
        fixPageLink = dataBean.getFixPage();
        errorQuestionPageLink = dataBean.getErrorQuestionPage();
        // 学籍认证反馈
        int schoolRollStatus = dataBean.getSchoolRollTestifyStatus();
        // 统一认证
        testify = dataBean.getTestify();
        // 班级绑定
        bindSquad = dataBean.getBindSquad();
        // 班级审核
        int squadExamineStatus = dataBean.getSquadExamineStatus();
        // 家长绑定
        bindParent = dataBean.getBindParent();
        // 是否付费
        isPay = dataBean.getIsPay();
        // 权益中心地址
        learningRightUrl = dataBean.getQuanyi();
        // 学校名称
        String schoolNameText = dataBean.getSchoolName();
        // 年级名字
        String gradeName = dataBean.getGradeName();
        // 班级名字
        String className = dataBean.getSquadName();
        // 活动状态参数
        activityWrittenWords = dataBean.getActivityWrittenWords();
        activityStatus = dataBean.getActivityStatus();
        // Only status 1 shows the activity text; any other status clears the label.
        if (activityStatus == 1) {
            activityCenterFlagText.setText(activityWrittenWords);
        } else {
            activityCenterFlagText.setText("");
        }
        String schoolName = "";
        if (!StringUtils2.isEmpty(schoolNameText)) {
            // Names longer than 10 characters keep their first 9 plus "...": a 12-character name
            // becomes 12 characters long, while a 10-character name stays whole.
            if (schoolNameText.length() > 10) {
                schoolName = schoolNameText.substring(0, 9) + "...";
            } else {
                schoolName = schoolNameText;
            }
        }
        String classInfo = schoolName + gradeName + className;
        // The "no class or school set" text is used only when the combined text is empty while
        // both the class and the school roll are bound; otherwise the combined text is shown as
        // is.
        if (StringUtils2.isEmpty(classInfo) && bindSquad == 1 && bindSchoolRoll == 1) {
            loginClassBtn.setText(context.getResources().getString(R.string.no_setting_class_school_text));
        } else {
            loginClassBtn.setText(classInfo);
        }
        // 获取登录用户信息
        UserBean bean = AppDataManager.getInstance().getDatabase().getUserBeanDao().queryBuilder().build().list().get(0);
        if (bindSquad == 1 || bindSchoolRoll == 1) {
            bean.setChapterGradeId(StringUtils.objectToString(dataBean.getGradeId()));
            AppDataManager.getInstance().getDatabase().getUserBeanDao().update(bean);
        }

        // Written in full on every reply; openClassPage and the customer-service handler read back
        // from these keys.
        userStatusPrefs.putInt("gradeId", StringUtils.toInteger(dataBean.getGradeId()).intValue());
        userStatusPrefs.putInt("isBindSchoolRoll", bindSchoolRoll);
        userStatusPrefs.putString("quanyi", learningRightUrl);
        userStatusPrefs.putString("schoolName", schoolName);
        userStatusPrefs.putInt("schoolRollStatus", schoolRollStatus);
        userStatusPrefs.putInt("isBindChannel", testify);
        userStatusPrefs.putInt("isBindClass", bindSquad);
        userStatusPrefs.putInt("bindClassStatus", squadExamineStatus);
        userStatusPrefs.putInt("isBindParent", bindParent);
        userStatusPrefs.putString("customerServiceUrl", dataBean.getCustomerService());

        updateBindingViews();
        // 点击我的班级后 刷新完成再跳转
        if (pendingClassBind) {
            openClassPage();
        }
        // 通知刷新用户状态
        if (pendingStatusUpdate) {
            // Posts only when pendingStatusUpdate is set. loadData resets it to false.
            BusManager.getBus().post(new UserStatusEvent().setIsUpdate(1));
        }
    }

    /**
     * @描述 跳转到班级页
     */
    private void openClassPage() {
        // A default of -1 applies when no status has been stored. A bound class, or any examine
        // status other than 0 or 2, opens MyClassActivity for a result; an unbound class with
        // status 0 or 2 opens the success page with no follow-up.
        int isBindClass = userStatusPrefs.getInt("isBindClass", -1);
        int bindClassStatus = userStatusPrefs.getInt("bindClassStatus", -1);

        if (isBindClass == 1) {
            // 已绑定班级
            intent.setClass(context, MyClassActivity.class);
            // When MyClassActivity returns, the result callback queries the status again, and the
            // reply runs showUserStatus, which redraws the labels.
            ActivityResultHelper helper = new ActivityResultHelper(activity);
            helper.startForResult(intent, new ActivityResultHelper.ResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    ((AccountPresenter) presenter).queryUserStatus(new HashMap<>(), context);
                }
            });
        } else {
            if (bindClassStatus == 0 || bindClassStatus == 2) {
                intent.setClass(context, MyClassSuccessActivity.class);
                startActivity(intent);
            } else {
                intent.setClass(context, MyClassActivity.class);
                ActivityResultHelper helper = new ActivityResultHelper(activity);
                helper.startForResult(intent, new ActivityResultHelper.ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        ((AccountPresenter) presenter).queryUserStatus(new HashMap<>(), context);
                    }
                });
            }
        }
    }

    /**
     * Redraws the parent, certification and class labels, the certification flag and the crown
     * from the four fields alone; any value other than 1 gets the unbound text.
     */
    private void updateBindingViews() {
        // 家长绑定
        if (bindParent == 1) {
            parentStatusText.setText(context.getResources().getString(R.string.binded_text));
        } else {
            parentStatusText.setText(context.getResources().getString(R.string.bind_send_points_text));
        }
        // 认证
        if (testify == 1) {
            scoreText.setText(context.getResources().getString(R.string.certificationed_text));
            attestFlag.setVisibility(View.VISIBLE);
        } else {
            scoreText.setText(context.getResources().getString(R.string.certification_send_points_text));
            // 认证小旗子
            attestFlag.setVisibility(View.GONE);
        }
        // 我的班级
        if (bindSquad == 1) {
            myClassText.setText(context.getResources().getString(R.string.binded_text));
        } else {
            myClassText.setText(context.getResources().getString(R.string.no_setting_class_text));
        }

        // The rotation is posted so the sizes are measured. Example: a crown 45 px wide and 30 px
        // tall on a 120 px avatar gives pivot x 22, because integer division drops the half, and
        // pivot y 90, so the crown turns -30 degrees about a point 90 px below its top. Unpaid
        // users get INVISIBLE, which keeps the space; the logged-out path then sets GONE.
        if (isPay == 1) {
            headCrown.setVisibility(View.VISIBLE);
            headPortrait.post(new Runnable() {
                @Override
                public void run() {
                    float px = headCrown.getWidth() / 2;
                    float py = headPortrait.getHeight() / 2 + headCrown.getHeight();
                    headCrown.setPivotX(px);
                    headCrown.setPivotY(py);
                    headCrown.setRotation(-30f);
                }
            });
        } else {
            headCrown.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onFail(int state, String errMsg) {
        // With a connection, codes 3000 and 4000 open the login screen through the
        // "zjx.LoginActivity" action with backType 2 and log out, and 4000 also shows the message.
        // Code 6000 shows PopActivity with the message, 7000 shows PopLtActivity, and any other
        // code is logged and passed to the base class.
        if (NetworkUtils.isConnected()) {
            if (state == 4000 || state == 3000) {
                if (state == 4000) {
                    ToastUtils.showShortToast(context, errMsg);
                }
                Intent intent = new Intent();
                intent.setAction("zjx.LoginActivity");
                intent.putExtra("backType", 2);
                context.startActivity(intent);
                LogoutHelper.logout(context);
                ((Activity) context).overridePendingTransition(0, 0);
            } else if (state == 6000) {
                Intent intent = new Intent(context, PopActivity.class);
                intent.putExtra("popMsg", errMsg);
                startActivity(intent);
                activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
            } else if (state == 7000) {
                startActivity(new Intent(context, PopLtActivity.class));
                activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
            } else {
                LogUtils.error(getClass().getName() + errMsg);
                super.onFail(state, errMsg);
            }
        } else {
            // Without a connection no error is shown; the connectivity receiver is registered
            // instead, and the page refreshes once the network returns.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Result code 111 marks school roll and certification as done locally, persists both, and
        // redraws without a server query; nothing changes when both are already 1.
        if (resultCode == 111 && (bindSchoolRoll != 1 || testify != 1)) {
            bindSchoolRoll = 1;
            testify = 1;
            userStatusPrefs.putInt("isBindSchoolRoll", bindSchoolRoll);
            userStatusPrefs.putInt("isBindChannel", testify);
            updateBindingViews();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only once the base class reports the view as created: becoming visible refreshes
        // the login state, and becoming hidden removes any guide still showing.
        if (viewCreated) {
            if (isVisibleToUser) {
                refreshLoginState();
            } else {
                if (guideController != null) {
                    guideController.remove();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only after onFail has registered the receiver, and resets the flag so a
        // second unregister cannot follow.
        if (receiverRegistered && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * 打开七鱼客服
     */
    public void openCustomerService(Context context, final String commodityInfoJson, final String sourceTitle, final ProductDetail productDetail) {
        // Passes the three arguments into a Qiyu ConsultSource, with null as the third constructor
        // value, then opens the Unicorn service screen titled by getQiyuTitle; the click handler
        // passes all nulls.
        ConsultSource source = new ConsultSource(commodityInfoJson, sourceTitle, null);
        source.productDetail = productDetail;
        Unicorn.openServiceActivity(context, getQiyuTitle(), source);
    }

    /**
     * 客服页面标题
     *
     * @return title
     */
    private String getQiyuTitle() {
        // Title read from the qiyu_service_title string resource on each call.
        return context.getResources().getString(R.string.qiyu_service_title);
    }
}
