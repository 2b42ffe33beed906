/*
 * Displays a user's tree page: avatar, nickname, flower and point counts, tree image, stage text
 * and level progress, with drifting clouds and a watering animation. loadTreeScreen drives each
 * load, asking the presenter for the user and, when a token is stored, for the tree data; results
 * come back through showTreeData, onQueryUserBean, onPointsAdded and onFail. Sharing runs as a
 * chain of handler messages: capture the page, capture a scroll view, save the bitmap on an io
 * thread, then open the share dialog. onFail routes error codes to login, popup screens, toasts or
 * an offline placeholder that reloads when connectivity returns.
 */
package com.pelnotro.android.module_growtree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.TreeBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.bean.UserInfoBean;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.dialog.ShareDialog;
import com.pelnotro.android.lib_common.event.Instance.UserEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.UmShareListener;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.ScreenshotUtil;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.FrameAnimationHelper;
import com.pelnotro.android.lib_common.widget.GoodView;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.contract.GrowTreeContract;
import com.pelnotro.android.module_growtree.presenter.GrowTreeDisplayPresenter;
import com.pelnotro.android.module_growtree.repository.GrowTreeRepository;
import com.pelnotro.android.module_growtree.view.GrowTreeBrandActivity;
import com.pelnotro.android.module_growtree.view.GrowTreeDetailsActivity;
import com.pelnotro.android.module_growtree.view.GrowTreeRankingActivity;
import com.pelnotro.android.module_growtree.view.GrowTreeRecordActivity;
import com.pelnotro.android.module_growtree.widget.TreeRuleDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Registered under a router path, so it is created by path rather than by class. It is the view
 * side of the grow-tree contract and keeps the last loaded DataBean so click handlers can act on
 * it without a new request.
 */
@Route(path = "/tree/baseFg")
public class GrowingTreeFragment extends BaseFragment implements GrowTreeContract.GrowTreeView {

    private ImageView goodViewIcon;
    private ConstraintLayout parentLayout;
    private ImageView shareIcon;
    private ImageView headImg;
    private TextView nicknameTv;
    private TextView integralTv;
    private TextView flowerTv;
    private ImageView growthRecordIcon;
    private ImageView growthDetailsIcon;
    private ImageView wateringIcon;
    private ImageView rankingIcon;
    private EmptyLayout emptyLayout;
    private GoodView goodView;

    private TextView mainTv;
    private ImageView mainImg;
    private ImageView triangleIcon;

    private TextView brandTv;
    private ImageView brandIcon;

    private ImageView waterImg;
    private SpringProgressView progress;

    private TextView levelTv;
    private ImageView ruleIcon;
    private ImageView bigCloud;
    private ImageView smallCloud;

    private AnimationDrawable waterAnim;
    private Intent intent;
    private TreeRuleDialog ruleDialog;
    private SpHelper prefs;
    /**
     * Flower count from the last showTreeData, kept as a raw number; onPointsAdded displays this
     * value plus one.
     */
    private int medal;
    /**
     * Length of one cloud pass in seconds; startCloudAnimation multiplies it by 1000, so each pass
     * lasts 50000 ms.
     */
    private static final int CLOUD_ANIM_SECONDS = 50;
    /**
     * Created only when a token is stored, together with waterAnimHelper. The watering and
     * tree-tap handlers call it, so they rely on that branch having run.
     */
    private AutoHideController hideController;
    private FrameAnimationHelper waterAnimHelper;
    private ShareDialog shareDialog;
    private FragmentHandler fragmentHandler;
    /**
     * Last captured share image. Each capture step overwrites it, and it is recycled when a share
     * finishes, fails or is cancelled, and again in onDestroy.
     */
    private Bitmap shareBitmap;
    UMShareAPI umShareApi = null;
    /**
     * Filled by initSharePlatforms in SHARE_MEDIA.values() order with GENERIC left out. The share
     * dialog picks platforms by position in this list, so the enum order decides which platform
     * each index means.
     */
    public ArrayList<SnsPlatform> sharePlatforms = new ArrayList<>();
    private ShareAction shareAction;
    private UmShareListener shareListener;
    private View statusBarView;
    /**
     * Set by showTreeData and null until the first tree data arrives; while it is null the
     * watering and tree-tap handlers do nothing.
     */
    private DataBean dataBean;
    /**
     * Created during field initialization, so it posts to the looper of the thread that constructs
     * the fragment.
     */
    private Handler uiHandler = new Handler();
    /**
     * Non-null once tree data has loaded. onFail uses it to tell an offline refresh, which only
     * shows a toast, from an offline first load, which shows the error layout.
     */
    private TreeBean treeBean;
    /**
     * True after onFail has registered networkReceiver, so onDestroy unregisters only a receiver
     * that was actually registered.
     */
    private boolean receiverRegistered;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the connectivity-change action, and reloads only when NetworkUtils
            // reports a connection, so a disconnect broadcast leaves the error layout in place.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                if (NetworkUtils.isConnected()) {
                    // Views are looked up again before the reload, so the reconnect path runs with
                    // fresh references to the layout's views.
                    bindViews();
                    loadTreeScreen();
                }
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // The presenter comes from createTreePresenter, so overriding createTreePresenter changes
        // which presenter the base class uses.
        return createTreePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_growing_tree;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        bindViews();// 页面控件初始化
        fragmentHandler = new FragmentHandler(this);
        umShareApi = UMShareAPI.get(context);
        // Built once per view setup; later calls to loadTreeScreen reuse this list and the share
        // API handle.
        initSharePlatforms();
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        super.loadData();
        loadTreeScreen();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when the page becomes visible and the dataLoaded flag is already true; with
        // the flag false nothing is requested here.
        if (isVisibleToUser && dataLoaded) {
            loadTreeScreen();
        }
    }

    /**
     * 初始化分享平台
     */
    private void initSharePlatforms() {
        // Cleared first so a second call does not append every platform twice. GENERIC is skipped
        // by comparing toString values.
        sharePlatforms.clear();
        for (SHARE_MEDIA share_media : SHARE_MEDIA.values()) {
            if (!share_media.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                sharePlatforms.add(share_media.toSnsPlatform());
            }
        }
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);

        // 未设置年级时跳转设置年级
        if (userBean != null) {
            String gradeId = userBean.getGradeId();
            // A missing grade, or one that parses below zero, opens the grade setup screen with
            // flag 1. For example "-1" parses to -1.0 and navigates, while "3" stays on this page.
            // A non-numeric grade makes Float.parseFloat throw NumberFormatException.
            if (StringUtils2.isEmpty(gradeId) || Float.parseFloat(gradeId) < 0) {
                ARouter.getInstance().build("/login/SetClassActivity").withInt("flag", 1).navigation();
            }
        } else {
            // A null user is passed on as error code 3000, which onFail turns into a logout and a
            // jump to login, but only while this fragment is visible.
            if (isVisible()) {
                onFail(3000, context.getResources().getString(R.string.token_parsing_error_text));
            }
        }

        // 界面数据处理
        if (userBean != null) {
            String userName = userBean.getNickname();
            if (!StringUtils2.isEmpty(userName)) {
                nicknameTv.setText(userName);
            }
            String headImgUrl = userBean.getHeadImg();
            ImageLoader.loadCircleHeaderImage(context, headImgUrl, headImg);
        }
    }

    /**
     * 页面控件初始化
     */
    private void bindViews() {
        emptyLayout = (EmptyLayout) findView(R.id.grow_tree_empty);
        statusBarView = findView(R.id.tree_status_bar_view);
        parentLayout = (ConstraintLayout) findView(R.id.grow_tree_parent);
        emptyLayout.bindView(parentLayout);
        goodViewIcon = (ImageView) findView(R.id.grow_tree_good_view);
        headImg = (ImageView) findView(R.id.grow_tree_head_iv);
        shareIcon = (ImageView) findView(R.id.grow_tree_share_iv);
        nicknameTv = (TextView) findView(R.id.grow_tree_nickname_tv);
        integralTv = (TextView) findView(R.id.grow_tree_integral_tv);
        flowerTv = (TextView) findView(R.id.grow_tree_flower_tv);
        growthRecordIcon = (ImageView) findView(R.id.grow_tree_growth_record_iv);
        growthDetailsIcon = (ImageView) findView(R.id.grow_tree_growth_details_iv);
        wateringIcon = (ImageView) findView(R.id.grow_tree_watering_iv);
        rankingIcon = (ImageView) findView(R.id.grow_tree_ranking_iv);
        mainTv = (TextView) findView(R.id.grow_tree_main_tv);
        mainImg = (ImageView) findView(R.id.grow_tree_main_iv);
        brandIcon = (ImageView) findView(R.id.grow_tree_brand_iv);
        brandTv = (TextView) findView(R.id.grow_tree_brand_tv);
        triangleIcon = (ImageView) findView(R.id.triangle_down_iv);
        levelTv = (TextView) findView(R.id.grow_tree_level_tv);
        waterImg = (ImageView) findView(R.id.grow_tree_water_iv);
        progress = (SpringProgressView) findView(R.id.grow_tree_progress);
        ruleIcon = (ImageView) findView(R.id.grow_tree_rule_iv);
        bigCloud = (ImageView) findView(R.id.grow_tree_big_cloud);
        smallCloud = (ImageView) findView(R.id.grow_tree_small_cloud);
        // 设置无网点击重试
        emptyLayout.setNoNetBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the no-network placeholder reruns the whole screen load.
                loadTreeScreen();
            }
        });
    }

    /**
     * Runs the full screen load. Every call creates a new GoodView, Intent and SpHelper, adds a
     * new set of click subscriptions and starts new cloud animations on the same views. The user
     * query is always sent; tree data and the watering animation are set up only when a non-empty
     * token is stored.
     */
    private void loadTreeScreen() {
        // 读取数据，更新界面
        ((GrowTreeDisplayPresenter) presenter).queryUser(context);
        // 实例化
        goodView = new GoodView(context);
        // Rebuilt on every load; the click handlers read the intent field when they run, so they
        // use the newest object.
        intent = new Intent();
        prefs = new SpHelper(context, "zjx_data");
        String token = prefs.getString("token");
        // Without a token, refreshTreeData is not called and hideController, waterAnim and
        // waterAnimHelper keep their earlier values, which are null on a first load.
        if (!StringUtils2.isEmpty(token)) {
            refreshTreeData();
            hideController = new AutoHideController();
            waterImg.setImageResource(R.drawable.watering_anim);
            // The drawable set from watering_anim is cast to AnimationDrawable, so that resource
            // has to be a frame animation.
            waterAnim = (AnimationDrawable) waterImg.getDrawable();
            // When the frame sequence ends, the watering image is hidden and the drawable stopped,
            // so it neither stays on screen nor keeps running after one watering.
            waterAnimHelper = new FrameAnimationHelper(waterAnim) {
                @Override
                public void onAnimationEnd() {
                    waterImg.setVisibility(View.INVISIBLE);
                    if (waterAnim != null) {
                        waterAnim.stop();
                    }
                }
            };
        }
        bindClickListeners();// 绑定事件
        // 加载浮动云彩动画
        startCloudAnimation(CLOUD_ANIM_SECONDS);
    }

    /**
     * 加载浮动云彩动画
     *
     * @param animDuration 动画时长（秒）
     */
    private void startCloudAnimation(int animDuration) {
        // The small cloud moves only horizontally, left to right, from dp_94 pixels left of the
        // screen to dp_94 pixels past its right edge.
        int screenWidth = ScreenUtils.getScreenWidth(context);
        Animation smallCloudAnim = new TranslateAnimation(
                -context.getResources().getDimensionPixelOffset(R.dimen.dp_94),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_94)
                        + screenWidth, 0,
                0);
        // Seconds converted to milliseconds: with CLOUD_ANIM_SECONDS this is 50 * 1000 = 50000 ms
        // per pass, repeated without end.
        smallCloudAnim.setDuration(animDuration * 1000);
        smallCloudAnim.setRepeatCount(Animation.INFINITE);
        smallCloud.setAnimation(smallCloudAnim);
        smallCloudAnim.startNow();

        // The big cloud runs the other way, from the right edge of the screen to dp_155 pixels
        // left of the left edge, over the same duration.
        Animation bigCloudAnim = new TranslateAnimation(screenWidth,
                -context.getResources().getDimensionPixelOffset(R.dimen.dp_155), 0, 0);
        bigCloudAnim.setDuration(animDuration * 1000);
        bigCloudAnim.setRepeatCount(Animation.INFINITE);
        bigCloud.setAnimation(bigCloudAnim);
        bigCloudAnim.startNow();
    }

    /**
     * 成长树创建Presenter
     */
    protected GrowTreeDisplayPresenter createTreePresenter() {
        // Each call builds a new repository for the presenter it returns.
        return new GrowTreeDisplayPresenter(new GrowTreeRepository());
    }

    /**
     * 界面展示数据
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void showTreeData(DataBean dataBean) {
        emptyLayout.showContent();
        // Kept for the watering and tree-tap handlers, which read the isWater flag and the tree
        // description from it.
        this.dataBean = dataBean;
        // 数据解析
        UserInfoBean userInfoBean = dataBean.getUserInfoBean();
        treeBean = dataBean.getTreeBean();
        // 页面展示
        // 1.头像处理
        if (userInfoBean.getHeadImg() == null) {
            // A null head image URL falls back to the bundled default avatar; any other value,
            // including an empty string, goes to the URL loader.
            ImageLoader.loadCircleResourceWithBorder(context, R.drawable.def_header80x80, headImg);
        } else {
            String imgUrl = userInfoBean.getHeadImg();
            ImageLoader.loadCircleHeaderImage(context, imgUrl, headImg);
        }
        // 2.鲜花数和积分数处理
        medal = userInfoBean.getMedal();
        // Both counts go through StringUtils.formatCount for display, while medal keeps the raw
        // number for onPointsAdded.
        flowerTv.setText(StringUtils.formatCount(medal));
        integralTv.setText(StringUtils.formatCount(userInfoBean.getScore()));
        // 3.成长树图片处理
        String treeImgUrl = treeBean.getTreeImgUrl();
        if (treeImgUrl != null) {
            ImageLoader.loadImage(treeImgUrl, mainImg);
        }
        // 4.树等级和树等级介绍处理
        String stageText = StringUtils.unescapeNewlines(treeBean.getStageDescription());
        // Stage name on the first line and stage description below it; only the description passes
        // through StringUtils.unescapeNewlines, not the stage name.
        brandTv.setText(treeBean.getStage_name() + "\n" + stageText);
        // 5.成长值处理
        levelTv.setText(userInfoBean.getLevel() + "");
        // The level is cast to float before dividing, so the fraction is kept: level 50 gives 0.5,
        // where integer division would give 0. levelTv shows the same level unscaled.
        progress.setCurrentCount((float) userInfoBean.getLevel() / 100);
        progress.setMaxCount(100);
    }

    /**
     * 绑定事件
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {

        // 成长记录
        com.jakewharton.rxbinding3.view.RxView.clicks(growthRecordIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    // Every handler in this method takes the first click and drops further clicks
                    // on the same view for one second, so a double tap opens one screen. They all
                    // reuse the intent field and change only its target class before each start.
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        intent.setClass(context, GrowTreeRecordActivity.class);
                        startActivity(intent);
                    }
                });

        // 成长明细
        com.jakewharton.rxbinding3.view.RxView.clicks(growthDetailsIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        intent.setClass(context, GrowTreeDetailsActivity.class);
                        // Opened for a result. When the details screen finishes with its
                        // RESULT_CODE the tree data is requested again; any other result leaves
                        // the screen as is.
                        new ActivityResultHelper(activity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == GrowTreeDetailsActivity.RESULT_CODE) {
                                    refreshTreeData();
                                }
                            }
                        });
                    }
                });

        // 总排名
        com.jakewharton.rxbinding3.view.RxView.clicks(rankingIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        MobclickAgent.onEvent(activity, "app_ranking_click");
                        intent.setClass(context, GrowTreeRankingActivity.class);
                        startActivity(intent);
                    }
                });

        // 浇水
        com.jakewharton.rxbinding3.view.RxView.clicks(wateringIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        MobclickAgent.onEvent(activity, "app_water_click");
                        // Taps before the first tree data arrives are ignored.
                        if (dataBean != null) {
                            // With isWater equal to 0 the watering request is sent, the animation
                            // plays and the local flag is set to 1 at once, so a second tap before
                            // fresh data arrives shows the bubble text instead of sending another
                            // request.
                            if (dataBean.getIsWater() == 0) {
                                ((GrowTreeDisplayPresenter) presenter).waterTree(new HashMap<>());
                                waterImg.setVisibility(View.VISIBLE);
                                waterAnimHelper.start();
                                waterAnim.start();
                                dataBean.setIsWater(1);
                            } else {
                                // Any other isWater value only puts the fixed string into the tree
                                // bubble and shows it for three seconds.
                                mainTv.setText(getResources().getString(R.string.grow_tree_main_tv_text));
                                hideController.showAndAutoHide();
                            }
                        }
                    }
                });

        // 成长等级详情
        com.jakewharton.rxbinding3.view.RxView.clicks(brandIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        MobclickAgent.onEvent(activity, "app_treeLevelBtn_click");
                        intent.setClass(context, GrowTreeBrandActivity.class);
                        startActivity(intent);
                    }
                });

        // 成长等级详情
        com.jakewharton.rxbinding3.view.RxView.clicks(brandTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        MobclickAgent.onEvent(activity, "app_treeLevelBtn_click");
                        intent.setClass(context, GrowTreeBrandActivity.class);
                        startActivity(intent);
                    }
                });

        // 点击树干弹气泡
        com.jakewharton.rxbinding3.view.RxView.clicks(mainImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        // The bubble appears only if tree data has loaded and the tree has a
                        // non-empty description; otherwise the tap does nothing.
                        if (dataBean != null && !StringUtils2.isEmpty(dataBean.getTreeBean().getDescription())) {
                            mainTv.setText(dataBean.getTreeBean().getDescription());
                            hideController.showAndAutoHide();
                        }
                    }
                });

        // 规则说明对话框
        com.jakewharton.rxbinding3.view.RxView.clicks(ruleIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        showRuleDialog();
                    }
                });

        // 分享
        com.jakewharton.rxbinding3.view.RxView.clicks(shareIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        // Nothing is captured here: the tap posts message 66 to FragmentHandler 80
                        // ms later, and the capture chain continues from there on the main thread.
                        fragmentHandler.sendEmptyMessageDelayed(66, 80);
                    }
                });
    }

    /**
     * 刷新树木数据
     */
    private void refreshTreeData() {
        // Requests tree data with an empty parameter map; the answer comes back through
        // showTreeData or onFail.
        GrowTreeDisplayPresenter presenter = (GrowTreeDisplayPresenter) this.presenter;
        presenter.getGrowTree(new HashMap<>());
    }

    // 鲜花加一处理
    @Override
    public void onPointsAdded(Object s) {
        // The +1 effect and the flower count change appear 1200 ms after the presenter reports
        // success.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goodView.setTextAndIcon("+1", R.drawable.grow_tree_good_view_icon);
                goodView.show(goodViewIcon);
                // Shows medal + 1, so a loaded count of 12 becomes "13"; the medal field itself is
                // not updated here.
                flowerTv.setText(String.valueOf((medal + 1)));
            }
        }, 1200);
    }

    private void showRuleDialog() {
        // A new dialog is built on every tap, and its only button dismisses it through the
        // ruleDialog field.
        ruleDialog = new TreeRuleDialog.Builder(context)
                .setContent(getResources().getString(R.string.treeRuleStr))
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ruleDialog.dismiss();
                    }
                })
                .build();
        ruleDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放资源
        if (waterAnimHelper != null) {
            // The watering objects exist only if a token was present at load, which is why both
            // are null-checked.
            waterAnimHelper.stop();
        }
        if (waterAnim != null) {
            waterAnim.stop();
        }
        // Unregistered only when the flag is set, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (receiverRegistered && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
        BitmapUtils.recycleBitmaps(shareBitmap);// 分享图的回收
        // The shared images are saved under ".share/", and this clears that directory.
        AppShareUtils.deleteDir(AppConstants.EXTERNAL_PROJECT_PATH + ".share", false);
    }

    @Subscribe
    public void handleUserEvent(UserEvent event) {
        // Only events flagged 1 trigger a new user query; other values are ignored.
        if (event.getIsUserDataChange() == 1) {
            ((GrowTreeDisplayPresenter) presenter).queryUser(context);
        }
    }

    /**
     * 失败提示
     *
     * @param errorCode   错误码
     * @param errorString 错误提示
     */
    @Override
    public void onFail(int errorCode, String errorString) {
        // Codes 4000 and 3000 both open the login screen by its intent action, with backType 2 and
        // no transition animation, and then log the user out; only 4000 shows the message first.
        // 3000 is also the code onQueryUserBean uses for a null user.
        if (errorCode == 4000 || errorCode == 3000) {
            if (errorCode == 4000) {
                ToastUtils.showShortToast(context, errorString);
            }
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            LogoutHelper.logout(context); // 用户登出
        } else if (errorCode == 5000) {
            // Code 5000 logs, shows the message and closes the progress indicator.
            LogUtils.error("并发超过一定数量");
            ToastUtils.showShortToast(context, errorString);
            dismissProgress();
        } else if (errorCode == 6000) {
            // 6000 opens PopActivity with the message as popMsg; 7000 opens PopLtActivity without
            // a message. Both use the dialog enter animation.
            Intent intent = new Intent(context, PopActivity.class);
            intent.putExtra("popMsg", errorString);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        } else if (errorCode == 7000) {
            Intent intent = new Intent(context, PopLtActivity.class);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        } else {
            // For any other code, when a connection exists, the message is shown as given.
            if (NetworkUtils.isConnected()) {
                ToastUtils.showShortToast(context, errorString);
            } else {
                // Offline after tree data has loaded: only a short notice, and the loaded screen
                // stays.
                if (treeBean != null) {
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.current_network_not_good_text));
                } else {
                    // Offline with nothing loaded and the fragment visible: the error placeholder
                    // is shown on white, and a connectivity receiver is registered so the screen
                    // reloads when the network returns.
                    if (emptyLayout != null && isVisible()) {
                        emptyLayout.showError();
                        emptyLayout.setBackgroundColor(Color.WHITE);
                        // 网络重连
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        context.registerReceiver(networkReceiver, intentFilter);
                        receiverRegistered = true;
                    }
                }
            }
        }
    }

    /**
     * 截取分享图
     */
    private void captureShareImage() {
        // Capture step for message 66. The share and rule icons are hidden during the capture so
        // they are left out of the bitmap, and shown again whether the capture succeeds or both
        // attempts run out of memory.
        if (parentLayout != null) {
            shareIcon.setVisibility(View.INVISIBLE);
            ruleIcon.setVisibility(View.INVISIBLE);
            // If an OutOfMemoryError happens, the capture is retried once. If both tries fail,
            // the icons are shown again and the share stops.
            try {
                shareBitmap = ScreenshotUtil.getInstance().viewToBitmap(parentLayout);
            } catch (OutOfMemoryError e) {
                // 内存不足时重试一次，仍失败则放弃
                try {
                    shareBitmap = ScreenshotUtil.getInstance().viewToBitmap(parentLayout);
                } catch (OutOfMemoryError e2) {
                    shareIcon.setVisibility(View.VISIBLE);
                    ruleIcon.setVisibility(View.VISIBLE);
                    return;
                }
            }
            ((ImageView) findView(R.id.grow_tree_share_img)).setImageBitmap(shareBitmap);
            shareIcon.setVisibility(View.VISIBLE);
            ruleIcon.setVisibility(View.VISIBLE);
            // The scroll capture runs as a separate message 80 ms after the image view gets the
            // new bitmap, so the main thread can handle pending work first. After two
            // out-of-memory failures this line is never reached and no share starts.
            fragmentHandler.sendEmptyMessageDelayed(67, 80);
        }
    }

    /**
     * 截取带滚动条的分享图
     */
    private void captureShareScroll() {
        // Capture step for message 67. The share scroll view is visible only while it is captured
        // and is hidden again afterwards, including when both attempts run out of memory.
        NestedScrollView shareScroll = (NestedScrollView) findView(R.id.grow_tree_share_scroll);
        shareScroll.setVisibility(View.VISIBLE);
        try {
            shareBitmap = ScreenshotUtil.getInstance().scrollViewToBitmap(shareScroll, 0, -1);
        } catch (OutOfMemoryError e) {
            // 内存不足时重试一次，仍失败则放弃
            try {
                shareBitmap = ScreenshotUtil.getInstance().scrollViewToBitmap(shareScroll, 0, -1);
            } catch (OutOfMemoryError e2) {
                shareScroll.setVisibility(View.GONE);
                return;
            }
        }
        shareScroll.setVisibility(View.GONE);
        // The scroll capture replaces shareBitmap, and that bitmap is what shareTreeImage saves
        // and shares.
        shareTreeImage();
    }

    private void showShareDialog() {
        // The share listener is created once and reused by later dialogs, while the dialog itself
        // is rebuilt on every share, non-cancelable, with index 10 as the case that closes it.
        if (shareListener == null) {
            shareListener = createShareListener();
        }
        shareDialog = new ShareDialog.Builder(activity)
                .setCancelable(false)
                .setListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int index) {
                        if (shareAction != null) {
                            // Nothing happens unless shareImage has created shareAction. Indices
                            // 4, 5, 7 and 8 are positions in sharePlatforms; each first asks the
                            // share API whether an app is installed and shows a two-second
                            // not-installed toast if not, otherwise shares through shareListener.
                            switch (index) {
                                case 4:
                                    if (!umShareApi.isInstall(activity, sharePlatforms.get(5).mPlatform)) {
                                        ToastUtils.showToast(context, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    } else {
                                        shareAction.setPlatform(sharePlatforms.get(4).mPlatform)
                                                .setCallback(shareListener)
                                                .share();
                                    }
                                    break;

                                case 5:
                                    if (!umShareApi.isInstall(activity, sharePlatforms.get(5).mPlatform)) {
                                        ToastUtils.showToast(context, getString(R.string.softwareUndownloaded_QQ), 2000);
                                    } else {
                                        shareAction.setPlatform(sharePlatforms.get(5).mPlatform)
                                                .setCallback(shareListener)
                                                .share();
                                    }
                                    break;

                                case 7:
                                    if (!umShareApi.isInstall(activity, sharePlatforms.get(7).mPlatform)) {
                                        ToastUtils.showToast(context, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    } else {
                                        shareAction.setPlatform(sharePlatforms.get(7).mPlatform)
                                                .setCallback(shareListener)
                                                .share();
                                    }
                                    break;

                                case 8:
                                    if (!umShareApi.isInstall(activity, sharePlatforms.get(7).mPlatform)) {
                                        ToastUtils.showToast(context, getString(R.string.softwareUndownloaded_wechat), 2000);
                                    } else {
                                        shareAction.setPlatform(sharePlatforms.get(8).mPlatform)
                                                .setCallback(shareListener)
                                                .share();
                                    }
                                    break;

                                case 10:
                                    // Index 10 closes the dialog; any other index is ignored.
                                    if (shareDialog != null && shareDialog.isShowing()) {
                                        shareDialog.dismiss();
                                    }
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                })
                .build();
    }

    private UmShareListener createShareListener() {
        // Success, error and cancel all free the captured bitmap, so it is not reused after a
        // share ends; onStart only closes the dialog.
        return new UmShareListener(context) {

            @Override
            public void onStart(SHARE_MEDIA media) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                super.onResult(platform);
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.share_success_text));
                if (shareBitmap != null) {
                    BitmapUtils.recycleBitmaps(shareBitmap);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable throwable) {
                LogUtils.error(throwable);
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.share_fail_text));
                if (shareBitmap != null) {
                    BitmapUtils.recycleBitmaps(shareBitmap);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                if (shareBitmap != null) {
                    BitmapUtils.recycleBitmaps(shareBitmap);
                }
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.cancelled_text));
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to the share API so it can complete shares that return
        // through an activity result.
        if (umShareApi != null) {
            umShareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化沉浸式
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        try {
            // Uses statusBarView as the spacer under the status bar, leaves the navigation bar
            // alone, and asks for dark status bar text with alpha 0.2.
            ImmersionBar.with(this)
                    .statusBarView(statusBarView)
                    .navigationBarEnable(false)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        } catch (Exception e) {
            // A failure here is reported to the crash reporter and swallowed, so the page still
            // opens.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * 分享截图保存处理、分享动作发起
     */
    private void shareTreeImage() {
        // Saving runs on an io thread and is bound to the fragment lifecycle; the saved path is
        // handed back on the main thread to shareImage.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The file name is the current time as 14 digits, year to second, plus .jpg, in
                // the .share folder that onDestroy deletes; two saves in the same second produce
                // the same name.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String date = simpleDateFormat.format(new Date());
                String imagePath = ScreenshotUtil.getInstance().saveBitmapAndGetPath(shareBitmap, AppConstants.EXTERNAL_PROJECT_PATH + ".share/",
                        date + ".jpg");
                e.onNext(imagePath);
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(this.<String>bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        shareImage(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A save failure ends the share with a failure toast and no dialog.
                        LogUtils.error(e);
                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.share_fail_text));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 分享图片
     *
     * @param imagePath 图片路径
     */
    private void shareImage(String imagePath) {
        File imageFile = new File(imagePath);
        UMImage image = new UMImage(context, imageFile);
        // The image serves as its own thumbnail.
        image.setThumb(image);
        // A new ShareAction is built for each share and kept in a field, because the dialog
        // callbacks read it later.
        shareAction = new ShareAction(activity);
        shareAction.withMedia(image);
        // 展示分享框
        showShareDialog();
        // showShareDialog only builds the dialog; it is shown here.
        shareDialog.show();
    }

    /**
     * 显示树干气泡文字，并在一段时间后自动隐藏
     */
    public class AutoHideController {
        /**
         * The only message code HideHandler acts on.
         */
        public static final int MSG_HIDE = 1;
        /**
         * When this runs after its delay, it sends MSG_HIDE to hideHandler, which hides the bubble
         * on that handler's looper.
         */
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideHandler.obtainMessage(MSG_HIDE).sendToTarget();
            }
        };
        private AutoHideController.HideHandler hideHandler;

        /**
         * The no-argument Handler takes the looper of the thread that creates the controller,
         * which is the thread running loadTreeScreen.
         */
        public AutoHideController() {
            hideHandler = new AutoHideController.HideHandler();
        }

        /**
         * Shows the bubble text and its pointer and schedules the hide 3000 ms later. A pending
         * hide is removed first, so each call restarts the three-second window; views that are
         * already visible are left as they are.
         */
        public void showAndAutoHide() {
            hideHandler.removeCallbacks(hideRunnable);
            if (mainTv.getVisibility() == View.INVISIBLE) {
                mainTv.setVisibility(View.VISIBLE);
            }
            if (triangleIcon.getVisibility() == View.INVISIBLE) {
                triangleIcon.setVisibility(View.VISIBLE);
            }
            hideHandler.postDelayed(hideRunnable, 3000L);
        }

        /**
         * Removes a pending hide, so the bubble stays up until showAndAutoHide or restartAutoHide
         * schedules another one.
         */
        public void cancelAutoHide() {
            hideHandler.removeCallbacks(hideRunnable);
        }

        /**
         * Schedules a new 3000 ms hide in place of any pending one, without changing visibility.
         */
        public void restartAutoHide() {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 3000L);
        }

        /**
         * Hides both bubble views when MSG_HIDE arrives; other message codes are ignored.
         */
        public class HideHandler extends Handler {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_HIDE:
                        // 关闭
                        mainTv.setVisibility(View.INVISIBLE);
                        triangleIcon.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Static and holding the fragment through a WeakReference, so queued share messages do not
     * keep the fragment alive. Message 66 starts the page capture and 67 the scroll capture; if
     * the fragment is gone when a message is handled, the message is dropped.
     */
    static class FragmentHandler extends Handler {
        WeakReference<Fragment> fragmentRef;

        public FragmentHandler(Fragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GrowingTreeFragment fragment = (GrowingTreeFragment) fragmentRef.get();
            if (msg.what == 66) {
                // 截取普通视图
                if (fragment != null) {
                    fragment.captureShareImage();
                }
            } else if (msg.what == 67) {
                // 截取滚动视图
                if (fragment != null) {
                    fragment.captureShareScroll();
                }
            }
        }
    }
}
