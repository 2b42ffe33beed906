/*
 * Drives the study home page: it shows a user header, a banner, subject and practice entries, a
 * class task summary and a paged class or personal activity feed with likes, comments and comment
 * deletion. Each request goes through StudyRecordPresenter, and the answers come back through the
 * MultiContract.View2 callbacks (showHomeData, showDynamicList, onThumbUpSuccess,
 * onDeleteCommentSuccess, onPopupWindowLoaded, onFail), which fill the views. The feed's paging
 * depends on loadDynamicList setting pageNum and dynamicListLoading before each request, because
 * showDynamicList and onFail read them to tell which page answered. A pop-up window is kept in
 * pendingData until UpdateLiveData reports it may show, and the pop-up's listener can then start a
 * one-time guide overlay. Scanning a QR code redeems study-card or channel codes, and losing the
 * network with nothing loaded shows an error view until a connectivity broadcast triggers a
 * reload.
 */
package com.pelnotro.android.module_study.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.pelnotro.android.lib_common.account.AccountManager;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.base.UserPrefs;
import com.pelnotro.android.lib_common.bean.BaseBannerBean;
import com.pelnotro.android.lib_common.bean.BehaviorListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.SquadInfoBean;
import com.pelnotro.android.lib_common.bean.TopBannerListBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.bean.UserBehaviorCommentListBean;
import com.pelnotro.android.lib_common.bean.UserInfoBean;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.dialog.ButtonIndexListener;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.NormalSelectionDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.GuideEvent;
import com.pelnotro.android.lib_common.event.Instance.MessageEvent;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.event.Instance.UserEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.holder.MyCBViewHolderCreator;
import com.pelnotro.android.lib_common.liveData.UpdateLiveData;
import com.pelnotro.android.lib_common.listener.LayoutListener;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.pop.UpdateFlowController;
import com.pelnotro.android.lib_common.pop.PushRouter;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.lib_common.widget.SwitchView;
import com.pelnotro.android.lib_common.widget.guide.Guide;
import com.pelnotro.android.lib_common.widget.guide.core.GuideBuilder;
import com.pelnotro.android.lib_common.widget.guide.core.GuideController;
import com.pelnotro.android.lib_common.widget.guide.listener.OnPageChangedListener;
import com.pelnotro.android.lib_common.widget.guide.model.GuidePage;
import com.pelnotro.android.lib_common.widget.guide.model.HighLight;
import com.pelnotro.android.lib_common.widget.guide.model.HighlightOptions;
import com.pelnotro.android.lib_common.widget.guide.model.RelativeGuide;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.StudyDynamicAdapter;
import com.pelnotro.android.module_study.contract.MultiContract;
import com.pelnotro.android.module_study.impl.UserHomeApi;
import com.pelnotro.android.module_study.presenter.StudyRecordPresenter;
import com.pelnotro.android.module_study.view.NewMsgDynamicActivity;
import com.pelnotro.android.module_study.view.StudyBannerHtmlActivity;
import com.pelnotro.android.module_study.view.StudyIntensivePracticeActivity;
import com.pelnotro.android.module_study.view.StudyWrongBookActivity;
import com.pelnotro.android.module_study.view.spoken.StudyOralPracticeActivity;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 学习首页
 */
@Route(path = "/study/baseFg")
@RuntimePermissions
public class StudyFragment extends BaseFragment implements MultiContract.View2, Observer<Boolean> {

    /**
     * Builds the fragment with an empty arguments Bundle; it takes none of its values from the two
     * parameters.
     */
    public static StudyFragment newInstance(String param1, String param2) {
        StudyFragment fragment = new StudyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private static final String TAG = "studyFragment";
    /**
     * Page size sent with every feed request; it is also the threshold for paging, since a page
     * shorter than this is taken to be the last one.
     */
    private static final int PAGE_SIZE = 10;

    private ImageView headImg;
    private TextView nameView;
    private ImageView msgIcon;
    private ImageView scanIcon;
    private View messageDot;
    private ImageView languageIcon;
    private ImageView mathIcon;
    private ImageView englishIcon;

    private LinearLayout parentLayout;
    private View statusBarView;//顶部状态栏占位

    private EmptyLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;

    private ImageView refreshIcon;
    private TextView refreshText;

    private RecyclerView recyclerView;
    private StudyDynamicAdapter dynamicAdapter;
    private LinearLayout headerLayout;
    private TextView titleView;
    private TextView headerSwitchText;
    private SwitchView switchView;
    private TextView msgContent;
    private View oralCalcView;
    private TextView oralView;
    private TextView wrongBookView;
    private TextView intensiveView;
    private TextView wordsView;
    private RoundLinearLayout msgLayout;

    private ConvenientBanner banner;

    private View loadMoreFooter;
    private View loadingFooter;

    private LinearLayout headLayout;

    /**
     * The next three links are copied from showHomeData and passed as extras to the wrong-book and
     * intensive-practice screens.
     */
    private String fixPageLink;
    private String intensifyPageLink;
    private String errorQuestionPageLink;

    private SpHelper dataPrefs;
    /**
     * Kept from showHomeData so the banner click handler can read the tapped entry's login, grade,
     * type and link fields.
     */
    private List<TopBannerListBean> topBanners;
    /**
     * Scanned QR content is redeemed only when it contains this study-card link or the channel
     * link below, both set in showHomeData.
     */
    private String studyCardLink;
    private String channelLink;
    /**
     * New-message count from the first feed page; it is only overwritten when the count is above
     * zero and is passed to the new-message screen.
     */
    private int newMsgNo = 0;
    /**
     * Page number of the most recent feed request; page 1 replaces the list and higher pages
     * append to it.
     */
    private int pageNum = 1;
    /** True from loadDynamicList until its page arrives or fails. */
    private boolean dynamicListLoading;
    /**
     * Feed filter sent as the justMe parameter: 0 for the class feed, 1 for the user's own
     * entries; the switch and onRemindEvent change it.
     */
    private int justMe = 0;
    /**
     * Size of the most recently received page, or 0 for an empty later page; compared with
     * PAGE_SIZE to choose the footer in showDynamicList, onFail and setFooterState.
     */
    private int itemCount = 0;
    /**
     * Parsed in onQueryUserBean, or set by the pop-up listener; -1 when the user has no grade, and
     * each practice entry opens only when it is above zero.
     */
    private int gradeId;
    /**
     * Adapter position of the row last liked, commented on or holding a deleted comment; the
     * success callbacks edit the row at this position, so it must be set before each request.
     */
    private int clickedPosition;
    /**
     * Tab index passed as taskPosition to the task screen, chosen in showTaskSummary from which
     * kind of task is pending.
     */
    private int taskType = 0;
    /**
     * Class binding flag from showHomeData; only the value 1 opens the task screen, while any
     * other value opens the class-joining pages.
     */
    private int bindSquad;
    private int examineStatus;

    /**
     * "user_status" preferences holding isBindClass and bindClassStatus, written in showHomeData
     * and read by the task entry click.
     */
    private SpHelper userPrefs;
    private CustomLayoutManager layoutManager;
    private NormalChangeBtnAlertDialog rationaleDialog;
    private NormalChangeBtnAlertDialog neverAskDialog;
    private NormalChangeBtnAlertDialog deleteDialog;
    private NormalSelectionDialog selectionDialog;
    /**
     * A single Intent reused by several entries; each sets its target class and extras on it just
     * before launching.
     */
    private Intent intent;
    private Postcard postcard;
    private GifDrawable refreshGif;
    private UserBeanDao userDao;
    private View homeInclude;
    private ConstraintLayout subjectEntrance;
    private LinearLayout listContainer;
    private RoundLinearLayout taskContainer;
    private View dynamicEmptyView;
    private TextView taskContentView;
    private TextView taskButton;
    private ConstraintLayout taskLayout;
    private String userId;
    private String nickname;
    private String realName;
    private String parentUrl;
    private int checkParent;
    /**
     * Last pop-up data received; it stays here so handleUpdate can show it once the pop-up is no
     * longer hidden.
     */
    private DataBean pendingData;
    private GuideController guideController;
    /**
     * Mirrors setUserVisibleHint; refreshes, pop-ups and the guide only run while it is true.
     */
    private boolean visibleToUser;
    /**
     * Set once the guide has been built, so guideCheck builds it at most once per fragment
     * instance.
     */
    private boolean guideShown = false;
    /**
     * Set by the pop-up flow's onStateChanged; the guide may only start while it is true.
     */
    private Boolean guideEnabled = false;
    private StudyCommentDialogFragment commentDialog;
    /**
     * Set by loadData from the stored token and cleared by showLoggedOutState; the switch and
     * onFail read it.
     */
    private boolean isLogin;
    /**
     * True only while networkReceiver is registered, so it is unregistered exactly once, either on
     * reconnection or in onDestroy.
     */
    private boolean receiverRegistered;
    /**
     * Latest value from UpdateLiveData; while true, pop-up data is only stored and not shown.
     */
    private boolean popupHidden;
    /**
     * The next fields are written by keyboardListener and captureItemOffset to scroll a commented
     * row above the comment input.
     */
    private int lastKeyboardHeight;
    private int baseHeight;
    private int scrollOffset;
    private int footerHeight;
    private int keyboardHeight;
    /**
     * Cleared when a comment dialog opens, so keyboardListener scrolls once on the next keyboard
     * height change; set back to true after that scroll or when the dialog closes.
     */
    private boolean scrollHandled = true;
    /**
     * Index of the comment to delete within its row's comment list, removed in
     * onDeleteCommentSuccess.
     */
    private int commentIndex = 0;
    private View endFooter;

    @Override
    protected BasePresenter createPresenter() {
        // Returns whatever newPresenter builds; the rest of the class casts presenter to
        // StudyRecordPresenter, so any override of newPresenter must return that type.
        return newPresenter();
    }

    @Override
    public void onChanged(Boolean aBoolean) {
        // Called by UpdateLiveData; true hides pop-ups, false lets a stored pop-up show through
        // handleUpdate.
        handleUpdate(aBoolean);
    }

    @Override
    public void initImmersionBar() {
        // Gives the status bar a white colour with dark icons and uses statusBarView as the
        // placeholder for its height; statusBarView must already be found, otherwise there is no
        // placeholder.
        super.initImmersionBar();
        //设置沉浸式，statusBarView用于占位状态栏
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarView(statusBarView)
                .navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        // Observed with the fragment as lifecycle owner, so LiveData stops delivering to onChanged
        // once the fragment is destroyed.
        UpdateLiveData.getInstance().observe(this, this);

        // Created before initListeners because several click handlers reuse this Intent.
        intent = new Intent();
        // Order matters: initViews fills the view fields that initRefresh, initAdapter and
        // initListeners then read.
        initViews();
        initRefresh();
        initAdapter();
        initListeners();
    }

    protected StudyRecordPresenter newPresenter() {
        // The presenter is built around a UserHomeApi instance and every request in this class
        // goes through it.
        return new StudyRecordPresenter(new UserHomeApi());
    }

    private void initViews() {
        //状态栏
        statusBarView = findView(R.id.status_bar_view);

        emptyLayout = (EmptyLayout) findView(R.id.study_fg_empty);

        headImg = (ImageView) findView(R.id.study_fg_head_img);
        nameView = (TextView) findView(R.id.study_fg_name);
        headLayout = (LinearLayout) findView(R.id.study_fg_head_ll);
        scanIcon = (ImageView) findView(R.id.study_scanning_iv);
        msgIcon = (ImageView) findView(R.id.study_fg_msg_iv);
        messageDot = findView(R.id.study_fg_message_dot);

        refreshIcon = (ImageView) findView(R.id.smartRefrensh_iv);
        refreshText = (TextView) findView(R.id.smartrefresh_tv);

        languageIcon = (ImageView) findView(R.id.study_fg_language_tv);
        mathIcon = (ImageView) findView(R.id.study_fg_math_tv);
        englishIcon = (ImageView) findView(R.id.study_fg_english_tv);

        parentLayout = (LinearLayout) findView(R.id.study_fg_parent_ll);
        scrollView = (NestedScrollView) findView(R.id.study_fg_scrollview);
        refreshLayout = (SmartRefreshLayout) findView(R.id.study_fg_refresh);
        banner = (ConvenientBanner) findView(R.id.study_convenient_banner);
        emptyLayout.bindView(parentLayout);

        titleView = (TextView) findView(R.id.item_study_fg_rv_header_title);
        headerSwitchText = (TextView) findView(R.id.item_study_fg_rv_header_switch_tv);
        switchView = (SwitchView) findView(R.id.item_study_fg_rv_header_switch_btn);
        msgContent = (TextView) findView(R.id.item_study_fg_rv_header_msg_content);
        msgLayout = (RoundLinearLayout) findView(R.id.item_study_fg_rv_header_msg_rl);

        recyclerView = (RecyclerView) findView(R.id.study_fg_rv);
        // The RecyclerView sits inside a NestedScrollView, so nested scrolling is switched off and
        // the outer scroll view does all the scrolling; keyboardListener and guideCheck scroll
        // that outer view.
        recyclerView.setNestedScrollingEnabled(false);
        // Removed before it is added because networkReceiver calls initViews again, and without
        // the removal each reconnection would register one more copy of keyboardListener.
        emptyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        emptyLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        taskLayout = (ConstraintLayout) findView(R.id.item_study_fg_task_parent);
        listContainer = (LinearLayout) findView(R.id.item_study_fg_ll);
        dynamicEmptyView = findView(R.id.study_fg_dynamic_empty);
        taskContentView = (TextView) findView(R.id.item_study_fg_task_content);
        taskButton = (TextView) findView(R.id.item_study_fg_task_btn);
        subjectEntrance = (ConstraintLayout) findView(R.id.study_fg_subject_entrance);
        headerLayout = (LinearLayout) findView(R.id.item_study_fg_rv_header);
        homeInclude = findView(R.id.home_include);
        oralCalcView = findView(R.id.item_study_fg_oral_calculation);
        wrongBookView = (TextView) findView(R.id.item_study_fg_wrong_book);
        intensiveView = (TextView) findView(R.id.item_study_fg_test);
        oralView = (TextView) findView(R.id.item_study_fg_spoken);
        taskContainer = (RoundLinearLayout) findView(R.id.item_study_fg_task_ll);
        wordsView = (TextView) findView(R.id.item_study_fg_words);
    }


    private void initRefresh() {
        // Built-in load-more is off; later pages are fetched by tapping loadMoreFooter instead.
        refreshLayout.setEnableLoadMore(false);
        // Drag and rebound tuning for the pull-to-refresh header: half drag speed, a 300 ms
        // rebound, and a trigger at the full header height.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        ImageView refreshImgView = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView refreshTextView = refreshLayout.findViewById(R.id.smartrefresh_tv);
        // If the GIF fails to load, refreshGif stays null and is passed that way to
        // RefreshGifListener.
        try {
            refreshGif = new GifDrawable(getResources(), R.drawable.pull_refresh);
            refreshImgView.setImageDrawable(refreshGif);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads without the progress dialog, because the header
                // already shows its own animation.
                loadData(false);
            }
        });
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(context, refreshGif, refreshTextView));
    }

    private void initAdapter() {
        // Three footers are swapped in and out: loadMoreFooter is tapped to fetch the next page,
        // loadingFooter shows while a page is pending, and endFooter marks the last page once more
        // than one page has loaded.
        loadMoreFooter = LayoutInflater.from(context).inflate(R.layout.item_study_dynamic_footer_layout, null);
        loadingFooter = LayoutInflater.from(context).inflate(R.layout.item_public_list_load_footer, null);
        endFooter = LayoutInflater.from(context).inflate(R.layout.item_public_list_footer, null);
        dynamicAdapter = new StudyDynamicAdapter(R.layout.item_study_fg_dynamic_layout, new ArrayList<>(), context);

        // Tells the adapter who the current user is; loadData sets it again after login, because
        // the user may change.
        dynamicAdapter.setCurrentUserId(UserPrefs.getInstance().getUserId(context));
        // captureItemOffset reads this layout manager's children to measure the commented row.
        layoutManager = new CustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dynamicAdapter);

        dynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            private ImageView commentIcon;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read before clickedPosition is stored; both the comment and the like
                // branches use the item's id and user_id.
                BehaviorListBean itemBean = dynamicAdapter.getData().get(position);
                // Stored because the comment dialog and like callbacks arrive later and look up
                // the row by this position.
                clickedPosition = position;
                if (view.getId() == R.id.item_study_fg_dynamic_comment_iv) {
                    // Cleared before the dialog opens so the keyboard height change it causes
                    // scrolls the row once.
                    scrollHandled = false;
                    // 0 equals View.VISIBLE, so this measures the clicked row and installs a blank
                    // footer as tall as the row's top offset, giving the page room to scroll the
                    // row above the keyboard.
                    setFooterState(0);
                    commentIcon = (ImageView) view;
                    commentIcon.setImageResource(R.drawable.tree_grow_comment_yellow);
                    // The dialog gets the feed item's id as a string, the user's real name and the
                    // id of the item's author.
                    commentDialog = StudyCommentDialogFragment.newInstance(itemBean.getId() + "", realName, String.valueOf(itemBean.getUser_id()));
                    commentDialog.show(getChildFragmentManager(), "comment");
                    commentDialog.setListener(new StudyCommentDialogFragment.CommentListener() {
                        @Override
                        public void onCommentSuccess(DataBean commentBean) {
                            if (commentBean != null && dynamicAdapter != null) {
                                // Looks the row up again by clickedPosition when the comment
                                // succeeds, not when the dialog opened.
                                BehaviorListBean itemBean = dynamicAdapter.getData().get(clickedPosition);
                                UserBehaviorCommentListBean newItemCommentBean = new UserBehaviorCommentListBean();
                                newItemCommentBean.setCreateTime(commentBean.getCreateTime());
                                newItemCommentBean.setId(commentBean.getId());
                                // Marked as the current user's comment, since it was just posted
                                // from this device.
                                newItemCommentBean.setIsMyself(1);
                                newItemCommentBean.setUsername(commentBean.getUsername());
                                newItemCommentBean.setContent(commentBean.getContent());

                                // The new comment is only added to the item's list here; the row
                                // is redrawn in onDismiss when isCanSend is true. A row that came
                                // without comments gets its list here.
                                if (itemBean.getComment_list() == null) {
                                    itemBean.setComment_list(new ArrayList<>());
                                }
                                itemBean.getComment_list().add(newItemCommentBean);
                            }
                        }

                        @Override
                        public void onDismiss(boolean isCanSend) {
                            // The row is redrawn only when isCanSend is true; either way the
                            // footer and icon are restored below.
                            if (isCanSend) {
                                dynamicAdapter.notifyItemChanged(clickedPosition);
                            }
                            // Puts back the footer that matches the current paging state and
                            // resets scrollHandled.
                            setFooterState(View.GONE);
                            // commentIcon belongs to this click listener and holds the icon last
                            // tapped; it is turned back to grey here.
                            commentIcon.setImageResource(R.drawable.tree_grow_comment_gray);
                        }
                    });
                } else if (view.getId() == R.id.item_study_fg_dynamic_like_iv) {
                    // An is_thumb of 1 means the user already liked this row, so only a toast is
                    // shown and no request is sent.
                    if (itemBean.getIs_thumb() == 1) {
                        ToastUtils.showShortToast(context, "你已经点过赞了");
                    } else {
                        // The like goes out with the user's realName; onThumbUpSuccess then adds
                        // that same name to the row's like list.
                        likeDynamic(itemBean.getId() + "", realName, itemBean.getUser_id());
                    }
                }
            }
        });
        dynamicAdapter.setCommentListener(new StudyDynamicAdapter.OnCommentActionListener() {
            @Override
            public void onCommentAction(long id, int commentPosition, int atPosition) {
                // commentPosition: 评论在该条动态中的位置；atPosition: 动态在列表中的位置
                commentIndex = commentPosition;
                clickedPosition = atPosition;
                showDeleteMenu(id);
            }
        });

    }

    /**
     * Shows a one-item selection sheet; index 0 ("删除") leads to the confirmation dialog and any
     * other index does nothing.
     */
    private void showDeleteMenu(long deleteId) {
        ArrayList<String> menu = new ArrayList<>();
        menu.add("删除");
        selectionDialog = new NormalSelectionDialog.Builder(context)
                .setTitleVisible(false)
                .setButtonHeight(50)
                .setWidthRatio(0.9f)
                .setItemTextColor(R.color.color_333333)
                .setItemTextSize(16)
                .setBottomText(getString(R.string.cancel))
                .setItemClickListener(new ButtonIndexListener() {
                    @Override
                    public void onButtonClick(Button button, int index) {
                        switch (index) {
                            case 0:
                                // The confirmation opens before the sheet is dismissed; deleteId
                                // comes from the comment the user pressed.
                                showDeleteConfirm(deleteId);
                                selectionDialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .setCanceledOnTouchOutside(true)
                .build();
        selectionDialog.setItems(menu);
        selectionDialog.show();
    }

    /**
     * The confirmation cannot be dismissed by back or outside touches, so only its two buttons
     * close it.
     */
    private void showDeleteConfirm(long deleteId) {
        deleteDialog = new NormalChangeBtnAlertDialog.Builder(context)
                .setLeftText("取消")
                .setRightText("删除")
                .setRightColor(R.color.color_FFC910)
                .setTitleShown(false)
                .setContent("删除后内容无法恢复，确定删除吗？")
                .setContentTextSize(context.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_13))
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // Sends the delete request only; the comment is removed from the list
                        // later, in onDeleteCommentSuccess.
                        deleteDynamic(deleteId);
                        deleteDialog.dismiss();
                    }
                })
                .create();
        deleteDialog.show();
    }

    @SuppressLint("CheckResult")
    private void initListeners() {
        // The no-network retry button reloads the feed with the progress dialog.
        emptyLayout.setNoNetBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        // RxView.throttleFirst lets through only the first click in each one-second window; the
        // header acts only when logged out, opening login with backType 7.
        RxView.clicks(headLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!isLogin) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        }
                    }
                });

        RxView.clicks(msgIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Login state is read from the stored token at click time rather than from
                        // isLogin; a missing token opens login, and otherwise the message centre
                        // opens.
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/mine/MessageCenterActivity").navigation();
                        }
                    }
                });

        // The three subject entries share one pattern: open login without a token, otherwise build
        // the route through AccountManager and refresh everything when the screen returns result
        // code 1000003.
        RxView.clicks(languageIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else {
                            Postcard roomPostcard = ARouter.getInstance().build("/study/LanguageClassRoomActivity");
                            Intent roomIntent = AccountManager.getInstance().buildIntent(roomPostcard, context);
                            // ActivityResultHelper delivers the launched screen's result code to
                            // this callback, and only 1000003 triggers refreshData.
                            new ActivityResultHelper(activity).startForResult(roomIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    if (resultCode == 1000003) {
                                        refreshData();
                                    }
                                }
                            });
                        }

                    }
                });

        RxView.clicks(mathIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else {
                            Postcard roomPostcard = ARouter.getInstance().build("/study/MathClassRoomActivity");
                            Intent roomIntent = AccountManager.getInstance().buildIntent(roomPostcard, context);
                            new ActivityResultHelper(activity).startForResult(roomIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    if (resultCode == 1000003) {
                                        refreshData();
                                    }
                                }
                            });
                        }
                    }
                });

        RxView.clicks(englishIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else {
                            Postcard roomPostcard = ARouter.getInstance().build("/study/EnglishClassRoomActivity");
                            Intent roomIntent = AccountManager.getInstance().buildIntent(roomPostcard, context);
                            new ActivityResultHelper(activity).startForResult(roomIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    if (resultCode == 1000003) {
                                        refreshData();
                                    }
                                }
                            });
                        }

                    }
                });

        RxView.clicks(scanIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else {
                            // The scan path goes through the camera permission check; startCapture
                            // runs once the permission is granted.
                            CameraPermissionHelper.startCameraWithPermissionCheck(StudyFragment.this);
                        }
                    }
                });

        RxView.clicks(msgLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Passes the real name and the count last received from page 1; on
                        // RESULT_CHANGED the feed reloads from page 1 with the progress dialog.
                        intent.setClass(context, NewMsgDynamicActivity.class);
                        intent.putExtra("nickName", realName);
                        intent.putExtra("newMsgNo", newMsgNo);
                        new ActivityResultHelper(activity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == NewMsgDynamicActivity.RESULT_CHANGED) {
                                    loadDynamicList(1, PAGE_SIZE, true);
                                }
                            }
                        });
                    }
                });


        // Each toggle sets the switch state itself, switches justMe and reloads page 1 when logged
        // in; the title changes even when logged out.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView switchView) {
                switchView.setOpened(true);
                justMe = 1;
                if (isLogin) {
                    loadDynamicList(1, PAGE_SIZE, true);
                }
                updateTitle();
            }

            @Override
            public void toggleToOff(SwitchView switchView) {
                switchView.setOpened(false);
                justMe = 0;
                if (isLogin) {
                    loadDynamicList(1, PAGE_SIZE, true);
                }
                updateTitle();
            }
        });

        RxView.clicks(loadMoreFooter)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The loading footer is swapped in first; showDynamicList or onFail
                        // replaces it once the next page answers.
                        dynamicAdapter.setFooterView(loadingFooter);
                        // Requests the page after pageNum; loadDynamicList then sets pageNum to
                        // it, and onFail steps it back if the request fails.
                        loadDynamicList(pageNum + 1, PAGE_SIZE, false);
                    }
                });

        // This entry throttles taps to one per 300 ms instead of one per second.
        RxView.clicks(taskContainer)
                .throttleFirst(300,TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else if (bindSquad == 1) {
                            postcard = ARouter.getInstance().build("/task/StudyTaskActivity")
                                    .withInt("taskPosition", taskType);
                            Intent taskIntent = AccountManager.getInstance().buildIntent(postcard, context);
                            new ActivityResultHelper(activity).startForResult(taskIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    if (resultCode == 1001) {
                                        refreshData();
                                    }
                                }
                            });
                        } else {
                            // bindClassStatus is written in showHomeData. A value of 0 or 2 opens
                            // the success page; any other value, including the -1 default, opens
                            // the class page.
                            examineStatus = userPrefs.getInt("bindClassStatus",-1);
                            if (examineStatus == 0 || examineStatus == 2){
                                postcard = ARouter.getInstance().build("/mine/MyClassSuccessActivity");
                            }else {
                                postcard = ARouter.getInstance().build("/mine/MyClassActivity");
                            }
                            Intent classIntent = AccountManager.getInstance().buildIntent(postcard, context);
                            new ActivityResultHelper(activity)
                                    .startForResult(classIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    // Result code 1002 reloads only the home data, not the feed.
                                    if (resultCode == 1002) {
                                        ((StudyRecordPresenter) presenter).getHomeData(new HashMap<>());
                                    }
                                }
                            });

                        }
                    }
                });

        RxView.clicks(wrongBookView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else if (gradeId > 0) {
                            intent.setClass(context, StudyWrongBookActivity.class);
                            intent.putExtra("mErrorQuestionPageLink", errorQuestionPageLink);
                            intent.putExtra("mFixPageLink", fixPageLink);
                            new ActivityResultHelper(activity)
                                    .startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                        @Override
                                        public void onResult(int resultCode, Intent data) {
                                            // Any result, whatever its code, reloads the first
                                            // feed page.
                                            loadDynamicList(1, PAGE_SIZE, true);
                                        }
                                    });
                        } else {
                            ARouter.getInstance().build("/login/SetClassActivity")
                                    .withInt("flag", 1)
                                    .navigation();
                        }
                    }
                });

        RxView.clicks(intensiveView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else if (gradeId > 0) {
                            intent.setClass(context, StudyIntensivePracticeActivity.class);
                            intent.putExtra("mIntensifyPageLink", intensifyPageLink);
                            new ActivityResultHelper(activity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                                                    @Override
                                                                    public void onResult(int resultCode, Intent data) {
                                                                        loadDynamicList(1, PAGE_SIZE, true);
                                                                    }
                                                                }
                                    );
                        } else {
                            ARouter.getInstance().build("/login/SetClassActivity")
                                    .withInt("flag", 1)
                                    .navigation();
                        }
                    }
                });

        RxView.clicks(oralView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else if (gradeId > 0) {
                            intent.setClass(context, StudyOralPracticeActivity.class);
                            new ActivityResultHelper(activity)
                                    .startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                                                    @Override
                                                                    public void onResult(int resultCode, Intent data) {
                                                                        loadDynamicList(1, PAGE_SIZE, true);
                                                                    }
                                                                });
                        } else {
                            ARouter.getInstance().build("/login/SetClassActivity")
                                    .withInt("flag", 1)
                                    .navigation();
                        }
                    }
                });
        // The words and oral-calculation entries follow the same token and grade checks but are
        // launched through ARouter routes and AccountManager.buildIntent.
        RxView.clicks(wordsView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else if (gradeId > 0) {
                            postcard = ARouter.getInstance().build("/words/WordsSelectGradeActivity");
                            Intent wordsIntent = AccountManager.getInstance().buildIntent(postcard, context);
                            new ActivityResultHelper(activity).startForResult(wordsIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    loadDynamicList(1, PAGE_SIZE, true);
                                }
                            });
                        } else {
                            ARouter.getInstance().build("/login/SetClassActivity")
                                    .withInt("flag", 1)
                                    .navigation();
                        }
                    }
                });
        RxView.clicks(oralCalcView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity")
                                    .withInt("backType", 7)
                                    .navigation();
                        } else if (gradeId > 0) {
                            postcard = ARouter.getInstance().build("/words/ListOfOralCalculationActivity3_0_20");
                            Intent oralCalcIntent = AccountManager.getInstance().buildIntent(postcard, context);
                            new ActivityResultHelper(activity).startForResult(oralCalcIntent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    loadDynamicList(1, PAGE_SIZE, true);
                                }
                            });
                        } else {
                            ARouter.getInstance().build("/login/SetClassActivity")
                                    .withInt("flag", 1)
                                    .navigation();
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        super.loadData();
        refreshData();
        loadPopupWindow();
    }

    /**
     * Builds the four-step guide only when the pop-up flow has enabled it, it has not been built
     * yet and the page is visible; the 200 ms delay plus emptyLayout.post let layout settle before
     * positions are read.
     */
    private void guideCheck() {
        if (guideEnabled && !guideShown && visibleToUser) {
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        emptyLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checks whether the feed header fits above the bottom margin. For
                                // example, with layoutBottom 1800, a dp_22 margin of 60 and
                                // headerOffset 1600, delta is 140, so the highlight covers the
                                // header where it sits; with headerOffset 1900, delta is -160, so
                                // the highlight ends at listBottom 1740 and starts one header
                                // height above it.
                                int layoutBottom = emptyLayout.getBottom();
                                int headerOffset = headerLayout.getBottom() + refreshLayout.getTop();
                                int delta = layoutBottom - ((int) getResources().getDimension(R.dimen.dp_22) + headerOffset);

                                // 底部
                                int listBottom = layoutBottom - (int) getResources().getDimension(R.dimen.dp_22);
                                // 顶部
                                int top = headerLayout.getTop() + refreshLayout.getTop();


                                // With a non-negative delta the rectangle is simply the header's
                                // own span; otherwise it is shifted up by -delta to the place the
                                // header will occupy after the scroll in onPageChanged.
                                if (delta >= 0) {
                                    listBottom = top + headerLayout.getHeight();
                                    LogUtils.debug("无需上移" + delta);
                                } else {
                                    top = delta + headerOffset - headerLayout.getHeight();
                                    LogUtils.debug("需上移" + delta);
                                }

                                // Pages are added in this order: subject entrance, entry list,
                                // task card, and the feed rectangle computed above.
                                GuideBuilder builder = Guide.with(StudyFragment.this);
                                GuidePage entranceHighlight = GuidePage.newInstance()
                                        .addHighLight(subjectEntrance, HighLight.Shape.ROUND_RECTANGLE,
                                                (int) getResources().getDimension(R.dimen.dp_8),
                                                (int) getResources().getDimension(R.dimen.dp_8),
                                                new HighlightOptions.Builder()
                                                        .setRelativeGuide(new RelativeGuide(R.layout.guide_study_entrance_bottom, Gravity.BOTTOM,
                                                                (int) getResources().getDimension(R.dimen.dp_8)))
                                                        .build());

                                GuidePage listHighlight = GuidePage.newInstance()
                                        .addHighLight(listContainer, HighLight.Shape.ROUND_RECTANGLE,
                                                (int) getResources().getDimension(R.dimen.dp_8),
                                                (int) getResources().getDimension(R.dimen.dp_8),
                                                new HighlightOptions.Builder()
                                                        .setRelativeGuide(new RelativeGuide(R.layout.guide_study_small_bottom, Gravity.BOTTOM,
                                                                (int) getResources().getDimension(R.dimen.dp_8)))
                                                        .build());
                                GuidePage taskHighlight = GuidePage.newInstance()
                                        .addHighLight(taskContainer, HighLight.Shape.ROUND_RECTANGLE,
                                                (int) getResources().getDimension(R.dimen.dp_8),
                                                (int) getResources().getDimension(R.dimen.dp_8),
                                                new HighlightOptions.Builder()
                                                        .setRelativeGuide(new RelativeGuide(R.layout.guide_study_task_top, Gravity.TOP,
                                                                (int) getResources().getDimension(R.dimen.dp_8)))
                                                        .setRelativeGuide(new RelativeGuide(R.layout.guide_study_task_bottom, Gravity.BOTTOM,
                                                                (int) getResources().getDimension(R.dimen.dp_8)))
                                                        .build());

                                // The feed highlight is a rectangle inset by dp_12 on both sides
                                // of parentLayout, rather than a view, because its position
                                // depends on the scroll.
                                GuidePage dynamicHighlight = GuidePage.newInstance()
                                        .addHighLight(new RectF(getResources().getDimension(R.dimen.dp_12), top,
                                                        parentLayout.getRight() - getResources().getDimension(R.dimen.dp_12), listBottom),
                                                HighLight.Shape.ROUND_RECTANGLE,
                                                (int) getResources().getDimension(R.dimen.dp_8),
                                                new HighlightOptions.Builder()
                                                        .setRelativeGuide(new RelativeGuide(R.layout.guide_study_dynamic_top, Gravity.TOP,
                                                                (int) getResources().getDimension(R.dimen.dp_8)))
                                                        .setRelativeGuide(new RelativeGuide(R.layout.guide_study_task_bottom, Gravity.BOTTOM,
                                                                (int) getResources().getDimension(R.dimen.dp_8)))
                                                        .build());

                                builder.setLabel("studyGuide")
                                        .setShowCounts(1)
                                        .addGuidePage(entranceHighlight)
                                        .addGuidePage(listHighlight)
                                        .addGuidePage(taskHighlight)
                                        .addGuidePage(dynamicHighlight).setOnPageChangedListener(new OnPageChangedListener() {
                                            @Override
                                            public void onPageChanged(int stepIndex) {
                                                // 滚动至显示底部
                                                if (stepIndex == 3 && delta < 0) {
                                                    scrollView.scrollTo(0, -delta);
                                                }
                                            }
                                        });

                                guideController = builder.build();
                                // The conditions are checked again because visibility or the
                                // pop-up state may have changed during the delay.
                                if (guideEnabled && !guideShown && visibleToUser) {
                                    guideController.show();
                                }
                                // The GuideEvent is posted and guideShown is set even when the
                                // guide was not shown, so this fragment never tries it again.
                                BusManager.getBus().post(new GuideEvent().setHindGuide(1));
                                guideShown = true;
                            }
                        });
                    }
                }, 200);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Every refresh except pull-to-refresh goes through here and shows the progress dialog.
     */
    private void refreshData() {
        loadData(true);
    }

    @Override
    public void cancelRequests() {
        refreshData();
        if (visibleToUser) {
            loadPopupWindow();
        }
        super.cancelRequests();
    }

    /**
     * Lazily opens both preference files, since click handlers and showHomeData depend on them
     * being set here first.
     */
    private void loadData(boolean isShowProgress) {
        if (dataPrefs == null) {
            dataPrefs = new SpHelper(context, "zjx_data");
        }
        if (userPrefs == null) {
            userPrefs = new SpHelper(context, "user_status");
        }
        ((StudyRecordPresenter) presenter).getHomeData(new HashMap<>());
        if (StringUtils2.isEmpty(dataPrefs.getString("token"))) {//没有登录
            showLoggedOutState();
            MobclickAgent.onEvent(activity, "app_disLogin_HomePage");//没有登录 友盟统计
        } else {//登录
            isLogin = true;
            // Updates the adapter's user id so rows are judged against the account that is logged
            // in now.
            if (dynamicAdapter != null) {
                dynamicAdapter.setCurrentUserId(UserPrefs.getInstance().getUserId(context));
            }
            // Page 1 replaces the list in showDynamicList.
            loadDynamicList(1, PAGE_SIZE, isShowProgress);
        }
    }

    private void loadPopupWindow() {
        // Skipped when ClickGuard reports a fast repeat, so calls in quick succession request the
        // pop-up window only once.
        if (!ClickGuard.isFastClick()) {
            Map<String, String> map = new HashMap<>();
            map.put("page", "3");
            ((StudyRecordPresenter) presenter).getPopupWindow(map, context);
        }
    }

    /**
     * 没有登录
     */
    private void showLoggedOutState() {
        // Clears the feed, footers and switch, shows login prompts and removes the graduation
        // icon; the ongoing refresh animation is ended because no feed request follows.
        isLogin = false;
        nameView.setText(getResources().getString(R.string.loginOrRegist));
        nickname = "";
        ImageLoader.loadCircleResourceWithBorder(context, R.drawable.def_header80x80, headImg);
        if (dynamicAdapter != null) {
            dynamicAdapter.getData().clear();
            dynamicAdapter.notifyDataSetChanged();
            dynamicAdapter.removeAllFooterView();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        switchView.setOpened(false);
        justMe = 0;
        titleView.setText("班级状态");
        taskContentView.setText("登录后才可以看学习任务哦");
        taskButton.setText("登录");
        msgLayout.setVisibility(View.GONE);
        messageDot.setVisibility(View.GONE);
        setGraduationIcon(0);
    }

    private void loadUnhandledTasks() {
        // Sends the stored user id; the counts come back in showUnhandledTasks.
        Map<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(UserPrefs.getInstance().getUserId(context)));
        ((StudyRecordPresenter) presenter).getUnhandledTasks(map);
    }

    private void loadDynamicList(int pageNumber, int pageSize, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // pageNum is set before the request because showDynamicList and onFail read it to tell
        // which page a response belongs to.
        pageNum = pageNumber;
        dynamicListLoading = true;
        Map<String, String> map = new HashMap<>();
        // Feed requests always send type "2" along with the filter and paging values.
        map.put("type", "2");
        map.put("justMe", String.valueOf(justMe));
        map.put("pageNum", String.valueOf(pageNumber));
        map.put("pageSize", String.valueOf(pageSize));
        ((StudyRecordPresenter) presenter).getDynamicList(map, context);
    }

    private void deleteDynamic(long deleteId) {
        // deleteId is the id of the comment chosen in the delete menu, sent to the presenter's
        // deleteComment.
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(deleteId));
        ((StudyRecordPresenter) presenter).deleteComment(map);
    }

    private void likeDynamic(String itemId, String nickname, long toUserId) {
        // The like request carries the feed item id, type "2", the author's user id and the
        // liker's name.
        Map<String, String> map = new HashMap<>();
        map.put("id", itemId);
        map.put("type", "2");
        map.put("userId", String.valueOf(toUserId));
        map.put("nickname", nickname);
        ((StudyRecordPresenter) presenter).thumbUp(map, context);
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        if (userBean != null) {
            String headImgUrl = userBean.getHeadImg();
            nickname = userBean.getNickname();
            realName = userBean.getRealName();
            String mobile = userBean.getMobile();
            gradeId = StringUtils2.isEmpty(userBean.getGradeId()) ? -1 : (int) Float.parseFloat(userBean.getGradeId());
            if (StringUtils2.isEmpty(nickname)) {
                if (!StringUtils2.isEmpty(mobile)) {
                    nickname = mobile;
                } else {
                    nickname = "";
                }
            }
            if (StringUtils2.isEmpty(realName)) {
                realName = nickname;
            }
            userId = String.valueOf(userBean.getId());
            // The mobile number is given to the crash reporter as the user id.
            CrashReport.setUserId(context, mobile);
            ImageLoader.loadCircleHeaderImage(context, headImgUrl, headImg);
            nameView.setText(nickname);
            setGraduationIcon(userBean.getGraduation());
        }
    }

    private void setGraduationIcon(int graduation) {
        // Only graduation 1 shows the icon; any other value passes null, which clears the end
        // drawable.
        Drawable nav_up = null;
        if (graduation == 1) {
            nav_up = context.getResources().getDrawable(R.drawable.study_fg_graduation_icon);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size first, otherwise it would not appear.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        }
        // 使用代码设置图标
        nameView.setCompoundDrawables(null, null, nav_up, null);
    }

    /**
     * codeType 0 sends the code as card_no and 1 sends it as channel_no; an empty code or any
     * other type sends an empty map.
     */
    private void redeemCode(String code, int codeType) {

        Map<String, String> map = new HashMap<>();
        if (codeType == 0) {
            if (!StringUtils2.isEmpty(code)) {
                map.put("card_no", code);
            }
        } else if (codeType == 1) {
            if (!StringUtils2.isEmpty(code)) {
                map.put("channel_no", code);
            }
        }
        ((StudyRecordPresenter) presenter).fetchInfoWithContext(map, context);
    }

    @Override
    public void showResult(Object object) {
        ARouter.getInstance().build("/mine/ChannelSuccessActivity").navigation();
    }

    @Override
    public void showDynamicList(DataBean infoBean) {
        dynamicListLoading = false;

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        dismissProgress();
        List<BehaviorListBean> behaviorList = infoBean.getBehaviorList();
        if (pageNum == 1) {//第一页
            emptyLayout.showContent();//隐藏无网络或异常视图

            // A count of zero hides the banner but leaves newMsgNo at its earlier value.
            if (infoBean.getNewMsgNo() > 0) {
                newMsgNo = infoBean.getNewMsgNo();
                msgLayout.setVisibility(View.VISIBLE);
                msgContent.setText(newMsgNo + "条新消息");
            } else {
                msgLayout.setVisibility(View.GONE);
            }
            // An empty first page hides the RecyclerView and shows the empty view; the adapter
            // keeps its previous rows.
            if (behaviorList != null && behaviorList.size() != 0) {
                itemCount = behaviorList.size();
                dynamicAdapter.setNewData(behaviorList);
                recyclerView.setVisibility(View.VISIBLE);
                dynamicEmptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                dynamicEmptyView.setVisibility(View.VISIBLE);
            }
        } else {//后续页
            if (behaviorList != null && behaviorList.size() != 0) {
                itemCount = behaviorList.size();
                dynamicAdapter.addData(behaviorList);

            } else {
                // An empty later page sets itemCount to 0, so the end footer replaces the
                // load-more footer.
                itemCount = 0;
            }
        }
        if (itemCount < PAGE_SIZE) {
            dynamicAdapter.loadMoreEnd();
            if (pageNum > 1){
                dynamicAdapter.setFooterView(endFooter);
            }else {
                dynamicAdapter.removeAllFooterView();
            }

        } else {
                dynamicAdapter.setFooterView(loadMoreFooter);

        }
    }

    private void updateTitle() {
        if (justMe == 0) {
            titleView.setText("班级动态");
        } else {
            titleView.setText("个人动态");
        }
    }

    @Override
    public void onThumbUpSuccess(Object object) {
        if (dynamicAdapter != null) {
            BehaviorListBean itemBean = dynamicAdapter.getData().get(clickedPosition);
            itemBean.getThumb_list().add(realName);
            itemBean.setIs_thumb(1);
            dynamicAdapter.notifyDataSetChanged();
        }
        ToastUtils.showShortToast(context, "点赞成功");
    }

    @Override
    public void onDeleteCommentSuccess(Object object) {
        // Removes the comment at commentIndex from the row at clickedPosition, both set in
        // onCommentAction before the delete request.
        if (dynamicAdapter != null && !StringUtils2.isEmpty(dynamicAdapter.getData())) {
            dynamicAdapter.getData().get(clickedPosition).getComment_list().remove(commentIndex);
            dynamicAdapter.notifyItemChanged(clickedPosition);
        }
    }

    @Override
    public void showUnhandledTasks(DataBean dataBean) {
        dataBean.getCountNoComplete();
        dataBean.getCountBeOverdue();
    }

    @Override
    public void showHomeData(DataBean dataBean) {
        emptyLayout.showContent();//隐藏无网络或异常视图
        topBanners = dataBean.getTopBannerList();
        studyCardLink = dataBean.getStudyCardLink();
        channelLink = dataBean.getChannelLink();
        fixPageLink = dataBean.getFixPage();
        intensifyPageLink = dataBean.getIntensifyPage();
        errorQuestionPageLink = dataBean.getErrorQuestionPage();
        parentUrl = dataBean.getParent_url();
        checkParent = dataBean.getCheckParent();
        if (!StringUtils2.isEmpty(topBanners)) {
            List<BaseBannerBean> bannerList = new ArrayList<>();
            // Entries without an image URL are skipped, and each kept entry is marked as banner
            // type 2.
            for (int i = 0, len = topBanners.size(); i < len; i++) {
                if (!StringUtils2.isEmpty(topBanners.get(i).getImgUrl())) {
                    BaseBannerBean bannerBean = new BaseBannerBean();
                    bannerBean.setImgPath(topBanners.get(i).getImgUrl());
                    bannerBean.setType(2);
                    bannerList.add(bannerBean);
                }
            }
            banner.setPages(new MyCBViewHolderCreator(context), bannerList)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)//指示器位置
                    .setPageIndicator(bannerList.size() > 1 ? new int[]{R.drawable.banner_past_guide, R.drawable.banner_now_guide} : new int[2])
                    .setCanLoop(bannerList.size() > 1)
                    .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (!ClickGuard.isFastClick() && topBanners != null && topBanners.size() > 0) {
                                TopBannerListBean itemBanner = topBanners.get(position);
                                // Checks run in order: login if the entry needs it, then a grade
                                // if needed, then type 4 opens the web page and type 3 goes
                                // through PushRouter; any other type does nothing.
                                if (itemBanner.getNeedLogin() == 1 && StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                                    ARouter.getInstance().build("/login/LoginActivity").navigation();//登录
                                } else if (itemBanner.getNeedGradeId() == 1 && gradeId <= 0) {
                                    ARouter.getInstance().build("/login/SetClassActivity").withInt("flag", 1).navigation();
                                } else if (itemBanner.getType() == 4) {//h5 WebView
                                    intent.setClass(context, StudyBannerHtmlActivity.class);
                                    intent.putExtra("title", itemBanner.getTitle());
                                    intent.putExtra("htmlUrl", itemBanner.getLink());
                                    startActivity(intent);
                                } else if (itemBanner.getType() == 3) {//路由跳转
                                    PushRouter.getInstance().routeUrl(itemBanner.getLink(), context);
                                }
                            }
                        }
                    });
        }
        final SquadInfoBean squadInfoBean = dataBean.getSquadInfo();
        if (squadInfoBean != null) {
            bindSquad = squadInfoBean.getBindSquad();
            examineStatus = squadInfoBean.getSquadExamineStatus();
            // Only a bound class (1) gets the task summary; the class status values are saved so
            // the task entry can choose a page without this data.
            if (bindSquad == 1) {
                showTaskSummary(dataBean.getUnfinished_no(), dataBean.getRepair_task_no(), dataBean.getNeed_fix_no());
            } else {
                taskContentView.setText("你还没加入班级哦");
                taskButton.setText("加入班级");
            }
            userPrefs.putInt("isBindClass", bindSquad);
            userPrefs.putInt("bindClassStatus",examineStatus);
        }

        UserInfoBean infoBean = dataBean.getUserInfoBean();
        // The first stored user row takes the server's real name, grade and graduation; queryUser
        // then reloads it, and onQueryUserBean refreshes the header from that row.
        if (infoBean != null) {
            if (userDao == null)
                userDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
            if (userDao.queryBuilder().build().list() != null && userDao.queryBuilder().build().list().size() > 0) {
                UserBean userBean = userDao.queryBuilder().build().list().get(0);
                userBean.setRealName(infoBean.getRealName());
                userBean.setGradeId(infoBean.getGradeId());
                userBean.setGraduation(infoBean.getGraduation());
                userDao.update(userBean);
            }
        }
        ((StudyRecordPresenter) presenter).queryUser(context);
        // The badge is posted as a MessageEvent, which onMessageEvent in this class uses to show
        // or hide the message dot.
        BusManager.getBus().post(new MessageEvent().setIsUnReadMsg(dataBean.getBadge())); //是否有未读信息

    }

    @Override
    public void onPopupWindowLoaded(DataBean dataBean) {
        // Always stored, so a pop-up that arrives while hidden can still be shown later by
        // handleUpdate.
        pendingData = dataBean;
        if (!popupHidden && pendingData != null) {
            showPopup(pendingData);
        }
    }

    private void showTaskSummary(int unfinished_no, int repair_task_no, int need_fix_no) {
        // Priority is unfinished, then need-fix, then overdue. For example, 0 unfinished, 2
        // need-fix and 5 overdue give taskType 1 and "你有 2 个待修改任务" with "2" coloured; all zeros
        // give taskType 0 and the no-task text.
        taskButton.setText("点击查看");
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("你有 ");
        String msg = "";
        String msg2 = "";
        if (unfinished_no > 0) {
            taskType = 0;
            msg = String.valueOf(unfinished_no);
            msg2 = " 个待完成任务";
        } else if (need_fix_no > 0) {
            taskType = 1;
            msg = String.valueOf(need_fix_no);
            msg2 = " 个待修改任务";
        } else if (repair_task_no > 0) {
            taskType = 2;
            msg = String.valueOf(repair_task_no);
            msg2 = " 个已过期任务可补交";
        } else {
            taskType = 0;
        }
        if (StringUtils2.isEmpty(msg)) {
            taskContentView.setText("老师还没有布置学习任务哦");

        } else {
            SpannableString spannableString = new SpannableString(msg);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_FF8210)), 0, spannableString.length(),
                    0);
            content.append(spannableString);
            content.append(msg2);
            taskContentView.setText(content);
        }
    }

    @Subscribe
    public void onUserEvent(UserEvent event) {
        // A value of 1 reloads the stored user and the first feed page.
        if (event.getIsUserDataChange() == 1) {//个人信息改变 事件通知
            ((StudyRecordPresenter) presenter).queryUser(context);
            loadDynamicList(1, PAGE_SIZE, true);
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // 1 shows the unread dot; any other value hides it.
        if (event.getIsUnReadMsg() == 1) {//是否有未读信息 事件通知
            messageDot.setVisibility(View.VISIBLE);
        } else {
            messageDot.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onRemindEvent(RemindEvent event) {
        // Resets the feed to the class view and switch off; the reload runs only while the page is
        // visible.
        if (event.getUpdateHome() == 1) {//首页刷新通知
            titleView.setText("班级动态");
            if (switchView != null) {
                switchView.setOpened(false);
            }
            justMe = 0;
            if (visibleToUser) {
                refreshData();
                loadPopupWindow();
            }
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void startCapture() {
        intent.setClass(context, CaptureActivity.class);
        new ActivityResultHelper(activity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == -1) {
                    try {
                        String content = data.getStringExtra("codedContent");
                        if (content == null) {//判断识别后返回是否为空
                            ToastUtils.showShortToast(context, context.getResources().getString(R.string.scanning_error_replay_text));
                        } else {
                            LogUtils.error("content:" + content);
                            // Only codes containing the study-card or channel link received in
                            // showHomeData are redeemed.
                            if ((studyCardLink != null && content.contains(studyCardLink)) || (channelLink != null && content.contains(channelLink))) {//判断是否包含学习卡或渠道链接
                                if (content.contains("=")) {//是否包含特殊符号
                                    String[] splits = content.split("=");//“=”
                                    String sum = splits[splits.length - 1];//取最后一段
                                    if (sum.length() > 5) {//长度大于5为学习卡号，否则为渠道码
                                        LogUtils.error("cardCode::" + sum);
                                        redeemCode(sum, 0);
                                    } else {
                                        LogUtils.error("url channelCode::" + sum);
                                        redeemCode(sum, 1);
                                    }
                                } else {
                                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.not_recognized_text));//不可识别二维码
                                }
                            } else {
                                ToastUtils.showShortToast(context, context.getResources().getString(R.string.scanning_error_text));//扫描出错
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {//拒绝后权限再次提示框
        if (rationaleDialog == null) {
            rationaleDialog = new NormalChangeBtnAlertDialog.Builder(context)
                    .setWidthRatio(0.7f)
                    .setTitleShown(false)
                    .setContent(context.getResources().getString(R.string.reject_scanning_allowed_open_text))
                    .setLeftText(getResources().getString(R.string.cancel))
                    .setRightText(context.getResources().getString(R.string.allowed_text))
                    .setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View v) {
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
    void onCameraDenied() {//拒绝权限时回调
        ToastUtils.showShortToast(context, context.getResources().getString(R.string.reject_not_use_text));
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() { //永久拒绝权限时回调
        if (neverAskDialog == null) {
            neverAskDialog = new NormalChangeBtnAlertDialog.Builder(context)
                    .setWidthRatio(0.7f)
                    .setTitleShown(false)
                    .setContent(context.getResources().getString(R.string.reject_scanning_allowed_camera_text))
                    .setLeftText(getResources().getString(R.string.cancel))
                    .setRightText(context.getResources().getString(R.string.open_now_text))
                    .setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View v) {
                            neverAskDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            new PermissionPageUtils(context).openPermissionPage();
                            neverAskDialog.dismiss();
                        }
                    })
                    .create();
        }
        neverAskDialog.show();
    }


    @Override
    public void onFail(int code, String msg) {
        if (code == 4000 || code == 3000) {
            ToastUtils.showShortToast(context, msg);
            Intent loginIntent = new Intent();
            loginIntent.setAction("zjx.LoginActivity");
            loginIntent.putExtra("backType",2);
            context.startActivity(loginIntent);
            ((Activity)context).overridePendingTransition(0, 0);
            LogoutHelper.logout(context);
        } else if (code == 5000) {
            LogUtils.error("并发超过一定数量");
            ToastUtils.showShortToast(context, msg);
            dismissProgress();
        } else if (code == 6000) {
            return;
        }else if (code == 7000){
            startActivity(new Intent(context, PopLtActivity.class));
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
            return;
        } else {
            // An empty nickname while logged in means the user header never loaded, so it is
            // requested again.
            if (StringUtils2.isEmpty(nickname) && isLogin) {
                ((StudyRecordPresenter) presenter).queryUser(context);
            }
            dismissProgress();
            //失败时页码恢复
            if (dynamicAdapter != null && dynamicListLoading) {
                // loadDynamicList advances pageNum before sending the request, so a failure of
                // that request steps it back by one. For example, a failed page 3 leaves pageNum
                // at 2, and the next load-more asks for page 3 again. Other requests' failures
                // leave it.
                dynamicListLoading = false;
                pageNum--;
                // A full last page means more may follow, so the load-more footer returns;
                // otherwise footers are removed, including the loading footer a failed load-more
                // left showing.
                if (itemCount == PAGE_SIZE) {
                    dynamicAdapter.setFooterView(loadMoreFooter);
                } else {
                    dynamicAdapter.removeAllFooterView();
                }
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            // Online, the server message is shown; offline with rows, a weak-network toast;
            // offline with no rows and the fragment visible, the error view appears and the
            // connectivity receiver is registered.
            if (NetworkUtils.isConnected()) {
                ToastUtils.showShortToast(context, msg);
            } else if (dynamicAdapter != null && !StringUtils2.isEmpty(dynamicAdapter.getData())) {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.current_network_not_good_text));
            } else if (emptyLayout != null && isVisible()) {
                emptyLayout.showError();   //无网络且没有数据时显示无网络视图，并监听网络恢复
                emptyLayout.setBackgroundColor(Color.WHITE);
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                // The receiver stays registered until the network returns or onDestroy, and
                // receiverRegistered tells onDestroy to unregister it.
                context.registerReceiver(networkReceiver, filter);
                receiverRegistered = true;
            }
            LogUtils.error(TAG, msg);
        }
    }

    /**
     * Waits for connectivity to return after onFail showed the error view, then unregisters itself
     * before re-reading views and reloading, so a later broadcast does not reload again.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtils.isConnected()) {
                    if (receiverRegistered) {
                        StudyFragment.this.context.unregisterReceiver(this);
                        receiverRegistered = false;
                    }
                    // initViews finds the views again; keyboardListener is removed before being
                    // re-added there, so it is not registered twice.
                    initViews();
                    refreshData();
                    loadPopupWindow();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
        if (neverAskDialog != null && neverAskDialog.isShowing()) {
            neverAskDialog.dismiss();
        }
        if (rationaleDialog != null && rationaleDialog.isShowing()) {
            rationaleDialog.dismiss();
        }
        if (emptyLayout != null && keyboardListener != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                emptyLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
            } else {
                emptyLayout.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            // The banner auto-scrolls every 4000 ms only while resumed; onPause stops it.
            banner.startTurning(4000L);//开始自动轮播
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopTurning();//停止自动轮播
        }
    }

    /**
     * The first layout records the window bottom and usable height as a baseline; later ones
     * measure the keyboard as windowBottom minus the visible bottom, e.g. 2000 − 1200 = 800.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        int windowBottom = Integer.MIN_VALUE;

        @Override
        public void onGlobalLayout() {
            //获得view可视区域的高度
            Rect rect = new Rect();
            parentLayout.getWindowVisibleDisplayFrame(rect);
            if (windowBottom == Integer.MIN_VALUE){
                windowBottom = rect.bottom;
                baseHeight = rect.height() - activity.getStatusBarHeight();
            }else {
                if (rect.top != 0) rect.top = 0;
                keyboardHeight = windowBottom - rect.bottom;
                // Acts only when the keyboard height changes, so ordinary relayouts do nothing.
                if (keyboardHeight != lastKeyboardHeight){
                    lastKeyboardHeight = keyboardHeight;
                    int recyclerTop = recyclerView.getTop();
                    // 弹出评论输入框后，将点击的评论项滚动到输入框上方
                    if (scrollHandled == false){
                        // Space left above the input, a dp_50 bar. For example, baseHeight 1900,
                        // keyboard 800 and a bar of 150 give 950; with recyclerTop 700 and
                        // scrollOffset 900, y is 650, which puts the row's bottom just above the
                        // input.
                        int editOffset = baseHeight - keyboardHeight
                                -getResources().getDimensionPixelOffset(R.dimen.dp_50);

                        int y = recyclerTop +scrollOffset-editOffset;
                        scrollView.scrollTo(0, y);
                        scrollHandled =true;
                    }
                }
            }
        }
    };

    // 评论时用与点击项顶部等高的空白footer撑开列表，结束后恢复列表原有footer
    public void setFooterState(int state) {
        // Measures the clicked row first so the spacer uses its current top; any state other than
        // VISIBLE or GONE only measures.
        captureItemOffset();
        if (state == View.VISIBLE) {
            View footerView = new View(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight);
            footerView.setLayoutParams(layoutParams);
            dynamicAdapter.setFooterView(footerView);
        } else if (View.GONE == state) {
            // Closing puts back the footer the list had and resets scrollHandled, so a late
            // keyboard change does not scroll the page.
            scrollHandled = true;
            // Same footer choice as showDynamicList, based on the last page's size and page
            // number.
            if (itemCount < PAGE_SIZE) {
                if (pageNum > 1) {
                    dynamicAdapter.setFooterView(endFooter);
                } else {
                    dynamicAdapter.removeAllFooterView();
                }
            } else {
                dynamicAdapter.setFooterView(loadMoreFooter);
            }
        }
    }

    // 记录点击项的顶部位置，以及到点击项为止各项的总高度
    private void captureItemOffset() {
        // Child index is the adapter position minus the first visible position; if that row is not
        // laid out, footerHeight keeps its previous value.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        View commentItem = layoutManager.getChildAt(clickedPosition - firstVisibleItemPosition);
        if (commentItem != null) {
            footerHeight = commentItem.getTop();
        }
        if (layoutManager.getChildCount() > 0) {
            scrollOffset = 0;
            // Adds the heights of child views 0 through clickedPosition, skipping any that are
            // missing; e.g. clickedPosition 2 with heights 300, 250 and 400 gives 950.
            for (int i = 0; i < clickedPosition + 1; i++) {
                View itemView = layoutManager.getChildAt(i);
                if (itemView != null) {
                    scrollOffset += itemView.getHeight();
                }
            }
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Only after the first load has run: becoming visible refreshes the page and asks for the
        // pop-up, and becoming hidden removes any guide on screen.
        if (dataLoaded) {
            if (isVisibleToUser) {
                refreshData();
                loadPopupWindow();
            } else {
                if (guideController != null) {
                    guideController.remove();
                }
            }
        }
    }

    public void handleUpdate(Boolean isHiden) {
        // Showing is deferred until pop-ups are allowed; pendingData is not cleared, so each later
        // false value shows it again.
        popupHidden = isHiden;
        if (!popupHidden && pendingData != null) {
            showPopup(pendingData);
        }
    }

    private void showPopup(DataBean infoBean) {
        // A new controller is made for each show; its listener enables the guide and updates the
        // graduation icon and grade from the pop-up's outcome.
        UpdateFlowController popupFactory = new UpdateFlowController(infoBean, context, activity, 2);
        popupFactory.setListener(new LayoutListener() {
            @Override
            public void onStateChanged(boolean isSelfShowing) {
                guideEnabled = isSelfShowing;
                guideCheck();
            }

            @Override
            public void onOffsetChanged(int graduation, int grade) {
                setGraduationIcon(graduation);
                gradeId = grade;
            }
        });
        popupFactory.runStep(2);
    }
}
