/*
 * Runs the home tab: it requests home data, user info and popup data through the ConfigPresenter,
 * and draws the banner, the boutique course grid, the wiki video list and the about-us list from
 * the reply. loadData, pull-to-refresh, becoming visible and a restored network connection all go
 * through refreshData/requestData and loadPageOne. Popup data is held in pendingData until
 * UpdateLiveData reports no pending update. When the popup flow reports it has finished, a
 * one-time highlight guide is drawn over the first boutique card. Failures are sorted by code into
 * re-login, popup screens, toasts or an offline error view that waits on a connectivity receiver.
 */
package com.pelnotro.android.module_home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.AdListBean;
import com.pelnotro.android.lib_common.bean.AdMapBean;
import com.pelnotro.android.lib_common.bean.BaseBannerBean;
import com.pelnotro.android.lib_common.bean.CourseListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DubListBean;
import com.pelnotro.android.lib_common.bean.GoodVideoListBean;
import com.pelnotro.android.lib_common.bean.PublicityListBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.bean.WikiVideoListBean;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.Instance.GuideEvent;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.holder.MyCBViewHolderCreator;
import com.pelnotro.android.lib_common.listener.LayoutListener;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.liveData.UpdateLiveData;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.pop.UpdateFlowController;
import com.pelnotro.android.lib_common.pop.PushRouter;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.guide.core.GuideBuilder;
import com.pelnotro.android.lib_common.widget.guide.core.GuideController;
import com.pelnotro.android.lib_common.widget.guide.listener.OnPageChangedListener;
import com.pelnotro.android.lib_common.widget.guide.model.GuidePage;
import com.pelnotro.android.lib_common.widget.guide.model.HighLight;
import com.pelnotro.android.lib_common.widget.guide.model.HighlightOptions;
import com.pelnotro.android.lib_common.widget.guide.model.RelativeGuide;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.ActionContract;
import com.pelnotro.android.module_home.api.ConfigModelImpl;
import com.pelnotro.android.module_home.adapter.HomeBoutiqueAdapter;
import com.pelnotro.android.module_home.adapter.HomeUnderstandUsAdapter;
import com.pelnotro.android.module_home.adapter.HomedubAdapter;
import com.pelnotro.android.module_home.adapter.HomeloreAdapter;
import com.pelnotro.android.module_home.presenter.ConfigPresenter;
import com.pelnotro.android.module_home.view.HomeBannerHtmlActivity;
import com.pelnotro.android.module_home.view.LoreListActivity;
import com.pelnotro.android.module_home.view.SimpleFullPlayerActivity;
import com.pelnotro.android.module_home.view.VideoFullScreenPlayActivity;
import com.pelnotro.android.module_home.view.dub.DubInfoActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 首页
 */
@Route(path = "/home/baseFg")
public class HomeFragment extends BaseFragment<ActionContract.ConfigViewContract, ConfigPresenter> implements ActionContract.ConfigViewContract, Observer<Object> {
    private final static String LOG_TAG = "HomeActivity";
    private RecyclerView boutiqueRecycler;
    private RecyclerView dubRecycler;
    private RecyclerView loreRecycler;
    private HomeBoutiqueAdapter boutiqueAdapter;
    private HomedubAdapter dubAdapter;
    private HomeloreAdapter loreAdapter;
    private SmartRefreshLayout refreshLayout;
    private ConvenientBanner bannerView;
    private ImageView adImageView;
    /**
     * Image URL of the first ad when its frames were last requested; showAdImages compares it with
     * the new first URL to decide whether the cached frames still belong to the same ad set.
     */
    private String adImageUrl = "";
    private NestedScrollView scrollView;
    private int pageNumber = 1;
    /**
     * Adapter position of the last tapped boutique item; onActivityResult uses it to find the item
     * to mark as collected.
     */
    private int boutiqueClickPosition;
    /**
     * Adapter position of the last tapped wiki video; onActivityResult marks the item at this
     * position as collected when request 3 returns RESULT_COLLECTED.
     */
    private int loreClickPosition;
    private NormalChangeBtnAlertDialog firstAlertDialog;
    private NormalChangeBtnAlertDialog secondAlertDialog;
    private LinearLayout fgParentLayout;
    /**
     * Set only after networkReceiver is registered and cleared after each unregister, so onDestroy
     * and the receiver itself never unregister a receiver that is not registered.
     */
    private boolean isReceiverRegistered;
    /**
     * Frame animation that plays the second and later ad images, 200 ms per frame; started in
     * onResume, stopped in onPause and dropped in onDestroy.
     */
    private AnimationDrawable adAnimation;
    /**
     * Cache of the downloaded ad drawables, so a later call with the same ad set can refill the
     * animation without downloading again.
     */
    private List<Drawable> adFrames;
    private List<CourseListBean> courseList;
    /**
     * Becomes true once showGuide has built the guide, after which showGuide does nothing.
     */
    private boolean guideShown = false;
    private GuideController guideController;
    private LinearLayout parentLayout;
    private EmptyLayout emptyLayout;
    private View dubHeader;
    private View loreHeader;
    private View understandUsHeader;
    private View boutiqueHeader;
    private TextView boutiqueHeaderTitle;
    /**
     * Created in requestData from the "zjx_data" preferences; the banner click handler reads the
     * login token from it, so it depends on a request having been made first.
     */
    private SpHelper userPrefs;
    /**
     * Read from the "isLogin" preference on each request; boutique clicks go to the login screen
     * while it is false.
     */
    private boolean isLoggedIn;
    private RecyclerView understandUsRecycler;
    /**
     * Stays 0 until onQueryUserBean runs, and becomes -1 when the user has no grade; banners that
     * need a grade treat any value of 0 or below as no grade.
     */
    private int userGradeId;
    private String param1;
    private String param2;
    private GifDrawable gifDrawable;
    /**
     * Set by the popup flow's listener; showGuide only runs while it is true, so the guide never
     * appears while popups are still being shown.
     */
    private Boolean isPopFinished = false;
    /**
     * Mirrors setUserVisibleHint; gates the guide and the remind-event refresh.
     */
    private boolean isUserVisible;
    /**
     * Latest value from UpdateLiveData; while true, popup data is held in pendingData instead of
     * being shown.
     */
    private boolean isUpdatePending;
    /**
     * Popup data from the last onPopupWindowLoaded; it is kept after showing, so it can be shown
     * again whenever the update state turns false.
     */
    private DataBean pendingData;
    /**
     * One Intent reused for every Activity launch in this fragment; only the target class is
     * changed per launch, so extras put for one screen stay on it for later launches.
     */
    private Intent jumpIntent;
    private View statusBarView;
    private View placeholderView;

    @Override
    protected ConfigPresenter createPresenter() {
        // Delegates to buildPresenter, which wires the presenter to a new ConfigModelImpl.
        return buildPresenter();
    }

    @Override
    public void onChanged(Object o) {
        // UpdateLiveData values must be Booleans; the cast passes the flag straight on to
        // onUpdateChanged.
        Boolean isPop = (Boolean) o;
        onUpdateChanged(isPop);
    }

    public static HomeFragment newInstance(String param1, String param2) {
        // Packs both strings into the arguments Bundle so they survive recreation; onCreate reads
        // them back into param1 and param2.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them param1 and param2 stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    protected ConfigPresenter buildPresenter() {
        return new ConfigPresenter(new ConfigModelImpl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Created before the views are bound, because every click handler set up in initViews
        // reuses this one Intent.
        jumpIntent = new Intent();
        initViews();
        // Observing with the fragment as lifecycle owner means update-state changes are delivered
        // only while the fragment is active and the observer is removed when it is destroyed.
        UpdateLiveData.getInstance().observe(this, this);

    }

    @Override
    protected void loadData() {
        // Starts the home and user requests with a progress dialog, then asks for page one of the
        // popup data; the two replies arrive separately through onHomeDataSuccess and
        // onPopupWindowLoaded.
        refreshData();
        loadPageOne();
        super.loadData();
    }


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private void initViews() {
        statusBarView = findView(R.id.status_bar_view);
        refreshLayout = findView(R.id.home_fg_refresh);
        bannerView = findView(R.id.home_convenient_banner);
        boutiqueRecycler = findView(R.id.home_fg_boutique_rv);
        dubRecycler = findView(R.id.home_fg_dub_rv);
        loreRecycler = findView(R.id.home_fg_lore_rv);
        fgParentLayout = findView(R.id.home_fg_parent_ll);
        scrollView = findView(R.id.home_fg_scrollview);
        parentLayout = findView(R.id.home_parent_ll);
        emptyLayout = findView(R.id.home_empty);
        emptyLayout.bindView(parentLayout);
        adImageView = findView(R.id.ad_iv);
        // The ad image is made as wide as the screen minus dp_40 and keeps a 1005:384 shape; for
        // example, a 1080 px screen with dp_40 at 120 px gives 960 px wide and 960 × 384 / 1005 =
        // 366 px high after truncation.
        final int screenWidth = ScreenUtils.getScreenWidth(context) - (int) getResources().getDimension(R.dimen.dp_40);
        final int adHeight = (int) (screenWidth * 384f / 1005f);
        // Posted so the size change runs after the view is attached and its ConstraintLayout
        // params exist.
        adImageView.post(new Runnable() {
            @Override
            public void run() {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) adImageView.getLayoutParams();
                layoutParams.width = screenWidth;
                layoutParams.height = adHeight;
                adImageView.setLayoutParams(layoutParams);
            }
        });

        understandUsRecycler = findView(R.id.home_understand_us_rv);
        understandUsHeader = findView(R.id.home_understand_us_header);

        boutiqueHeader = findView(R.id.home_boutique_header);

        // All section headers reuse the same item layout, so each one is found inside its own
        // header view and has its "more" link hidden or set up as needed.
        boutiqueHeaderTitle = (TextView) boutiqueHeader.findViewById(R.id.item_home_header_title);
        TextView boutiqueMore = (TextView) boutiqueHeader.findViewById(R.id.item_home_rv_more);
        boutiqueMore.setVisibility(View.GONE);

        TextView understandUsTitle = (TextView) understandUsHeader.findViewById(R.id.item_home_header_title);
        understandUsTitle.setText(context.getResources().getString(R.string.understand_us));
        TextView understandUsMore = (TextView) understandUsHeader.findViewById(R.id.item_home_rv_more);
        understandUsMore.setVisibility(View.GONE);

        // Nested scrolling is turned off on every list so that the outer NestedScrollView scrolls
        // the whole page as one, rather than each RecyclerView taking the scroll.
        boutiqueRecycler.setNestedScrollingEnabled(false);
        dubRecycler.setNestedScrollingEnabled(false);
        loreRecycler.setNestedScrollingEnabled(false);
        understandUsRecycler.setNestedScrollingEnabled(false);
        dubHeader = findView(R.id.home_dub_header);
        loreHeader = findView(R.id.home_lore_header);
        TextView dubTitle = (TextView) dubHeader.findViewById(R.id.item_home_header_title);
        dubTitle.setText(context.getResources().getString(R.string.interesting_dubbing_text));
        TextView loreTitle = (TextView) loreHeader.findViewById(R.id.item_home_header_title);
        View loreMore = loreHeader.findViewById(R.id.item_home_rv_more);
        loreMore.setVisibility(View.GONE);
        TextView loreMore2 = (TextView) loreHeader.findViewById(R.id.item_dub_rv_more);
        // The wiki header shows the second "more" text instead of the first, with a dp_13 right
        // margin.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loreMore2.getLayoutParams();
        layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_13), 0);
        loreMore2.setLayoutParams(layoutParams);
        loreMore2.setVisibility(View.VISIBLE);
        loreMore2.setText("查看更多");
        loreTitle.setText(context.getResources().getString(R.string.knowledge_encyclopedia_text));
        // The empty layout is made clickable so taps on the error view do not reach the content
        // below; its retry button runs the same request as the initial load.
        emptyLayout.setClickable(true);
        emptyLayout.setNoNetBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        // initViews also runs again from networkReceiver, so these listeners and the refresh setup
        // are applied again on the same views each time the network comes back.
        bindClicks();
        initRefreshLayout();
    }

    /*
     * 初始化刷新控件
     *
     */
    private void initRefreshLayout() {
        // Pull-down only: load-more is off, the header moves at half the finger's travel, can
        // stretch to twice its height, triggers at its own height and springs back over 300 ms.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1f);
        ImageView imageView = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView refreshState = refreshLayout.findViewById(R.id.smartrefresh_tv);
        try {
            // The pull-refresh header shows an animated GIF; if it cannot be loaded the error is
            // only printed and gifDrawable stays null when passed to RefreshGifListener.
            gifDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            imageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh passes false because the refresh header already shows progress;
                // the header is closed in onHomeDataSuccess or onFail.
                requestData(false);
            }
        });
        // Drives the GIF and the state text from the refresh layout's drag and state events.
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(context, gifDrawable, refreshState));
    }


    @Override
    public void onHomeDataSuccess(DataBean dataBean) {
        // On success the sections are rebuilt first, then the progress dialog and refresh header
        // are closed and the error view is swapped back to content.
        LogUtils.debug(LOG_TAG, dataBean.toString());
        renderData(dataBean);
        dismissProgress();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        emptyLayout.showContent();
    }

    private void renderData(DataBean dataBean) {
        // Each section handles its own empty list; the dub section is always hidden whatever the
        // data holds.
        List<GoodVideoListBean> goodVideoList = dataBean.getGoodVideoList();
        List<DubListBean> dubList = dataBean.getDubList();
        List<WikiVideoListBean> wikiVideoList = dataBean.getWikiVideoList();
        courseList = dataBean.getCourseList();
        showBoutique(goodVideoList);
        hideDub(dubList);
        showLoreList(wikiVideoList);
        dataBean.getLargeBanner();
        // The banner and the saved parent-center link both read the ad list from getAdMap(), so
        // this path needs an ad map in every reply.
        showBanner(dataBean.getAdMap().getAdList());
        saveAdParentUrl(dataBean);
        showUnderstandUs(dataBean.getPublicityList());
    }

    private void showUnderstandUs(List<PublicityListBean> publicityList) {
        // A new adapter is made on every render, so each refresh replaces the about-us list
        // instead of merging into it.
        HomeUnderstandUsAdapter adapter = new HomeUnderstandUsAdapter(R.layout.item_home_understand_us_layout, publicityList);
        understandUsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        understandUsRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PublicityListBean item = (PublicityListBean) adapter.getData().get(position);
                // Only items with a video URL react to a tap; they open the simple full-screen
                // player with an empty title.
                if (!StringUtils2.isEmpty(item.getVideo())) {
                    jumpIntent.setClass(context, SimpleFullPlayerActivity.class);
                    jumpIntent.putExtra("path", item.getVideo());
                    jumpIntent.putExtra("coverImg", item.getCover());
                    jumpIntent.putExtra("videoName", "");
                    startActivity(jumpIntent);
                }
            }
        });
    }


    /*
     * 保存家长中心跳转链接
     *
     */
    private void saveAdParentUrl(DataBean dataBean) {
        // The first ad's link is saved as "parentUrl" in the "user_status" preferences; an empty
        // list or empty link leaves any earlier saved link in place.
        List<AdListBean> adList = dataBean.getAdMap().getAdList();
        if (StringUtils2.isEmpty(adList)) {
            return;
        }
        String linkUrl = adList.get(0).getLink();
        if (!StringUtils2.isEmpty(linkUrl)) {
            SpHelper helper = new SpHelper(context, "user_status");
            helper.putString("parentUrl", linkUrl);
        }
    }

    /*
     * 设置广告图
     *
     */
    private void showAdImages(final AdMapBean adMap) {
        // The ad area is hidden only when adMap is null; an empty ad list returns early and leaves
        // the area as it was.
        ConstraintLayout adLayout = (ConstraintLayout) findView(R.id.ad_parent_cl);
        if (adMap != null) {
            final List<AdListBean> adList = adMap.getAdList();
            if (adList == null || adList.size() == 0) {
                return;
            }
            if (adAnimation == null) {
                adAnimation = new AnimationDrawable();
            }
            if (adFrames == null) {
                adFrames = new ArrayList<>();
            }
            // Saves the first ad's link in the same way as saveAdParentUrl.
            if (!StringUtils2.isEmpty(adList.get(0).getLink())) {
                SpHelper helper = new SpHelper(context, "user_status");
                helper.putString("parentUrl", adList.get(0).getLink());
            }
            // The first ad is shown at once as a still image; the remaining ads are downloaded and
            // played as animation frames over it.
            ImageLoader.loadImage(adList.get(0).getImgUrl(), adImageView);
            /*防止重复创建对象*/
            try {
                // Frames are reused only when the first URL is unchanged and the cache is not
                // larger than the list. For example, with 3 ads the cache must hold 2 frames: on
                // the first call it holds 0, so ads 1 and 2 are downloaded; a later call with the
                // same first URL finds 2 and reuses them.
                if (!adImageUrl.equals(adList.get(0).getImgUrl()) || adFrames.size() > adList.size()) {
                    adFrames.clear();
                }
                if (adFrames == null || adFrames.size() != adList.size() - 1) {
                    for (int i = 1; i < adList.size(); i++) {
                        final String imgUrl = adList.get(i).getImgUrl();
                        // Each image is downloaded on an IO thread and delivered on the main
                        // thread, bound to the fragment lifecycle; a URL that yields no drawable
                        // emits nothing, so that frame is simply missing.
                        Observable.create(new ObservableOnSubscribe<Drawable>() {
                            @Override
                            public void subscribe(ObservableEmitter<Drawable> emitter) throws Exception {
                                Drawable adDrawable = BitmapUtils.loadDrawableFromUrl(imgUrl);
                                if (adDrawable != null) {
                                    emitter.onNext(adDrawable);
                                }
                            }
                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new io.reactivex.Observer() {

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Object object) {
                                        if (object != null) {
                                            Drawable drawable = (Drawable) object;
                                            addFrame(drawable);
                                        }
                                    }

                                    // Each arriving frame is cached, appended with a 200 ms
                                    // duration and the animation is restarted, so frames appear in
                                    // download order, not list order.
                                    private void addFrame(Drawable drawable) {
                                        if (drawable != null) {
                                            adFrames.add(drawable);
                                            adAnimation.addFrame(drawable, 200);
                                            adImageView.setImageDrawable(adAnimation);
                                            adAnimation.start();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    }
                    // Recorded as soon as the downloads are started, before any frame arrives, so
                    // a quick second call compares against the new set.
                    adImageUrl = adList.get(0).getImgUrl();
                } else {
                    // Cached frames are appended to the existing animation one by one, each with
                    // 200 ms, and the animation is restarted after each.
                    for (int i = 0; i < adFrames.size(); i++) {
                        adAnimation.addFrame(adFrames.get(i), 200);
                        adImageView.setImageDrawable(adAnimation);
                        adAnimation.start();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 首页Banner
     */
    private void showBanner(final List<AdListBean> adList) {
        // A null or empty ad list leaves the banner as it was; otherwise each ad becomes a type-1
        // banner page showing its image.
        if (!StringUtils2.isEmpty(adList)) {
            List<BaseBannerBean> targetBannerList = new ArrayList<>();
            for (int i = 0; i < adList.size(); i++) {
                BaseBannerBean baseBannerBean = new BaseBannerBean();
                baseBannerBean.setImgPath(adList.get(i).getImgUrl());
                baseBannerBean.setType(1);
                targetBannerList.add(baseBannerBean);
            }
            bannerView.setPages(new MyCBViewHolderCreator(context), targetBannerList)
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setPageIndicator(targetBannerList.size() > 1 ? new int[]{R.drawable.banner_past_guide, R.drawable.banner_now_guide} : new int[]{0, 0})
                    .setCanLoop(targetBannerList.size() > 1 ? true : false).setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int p) {
                    // Taps too close together are dropped. A banner that needs login opens login
                    // when no token is saved, and one that needs a grade opens the class-setting
                    // screen with flag 1 when userGradeId is 0 or below.
                    if (!ClickGuard.isFastClick()) {
                        if (adList.get(p).getNeedLogin() == 1 && StringUtils2.isEmpty(userPrefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity").navigation();
                        } else if (adList.get(p).getNeedGradeId() == 1 && userGradeId <= 0) {
                            ARouter.getInstance().build("/login/SetClassActivity").withInt("flag", 1).navigation();
                        } else {
                            // Type 4 opens the banner's link in the HTML screen with its title,
                            // type 3 hands the link to PushRouter, and any other type does
                            // nothing.
                            if (adList.get(p).getType() == 4) {
                                jumpIntent.setClass(context, HomeBannerHtmlActivity.class);
                                jumpIntent.putExtra("title", adList.get(p).getTitle());
                                jumpIntent.putExtra("htmlUrl", adList.get(p).getLink());
                                startActivity(jumpIntent);
                            } else if (adList.get(p).getType() == 3) {
                                PushRouter.getInstance().routeUrl(adList.get(p).getLink(), context);
                            }
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The connectivity receiver is registered only after an offline failure, so it is
        // unregistered here only when that flag is set.
        super.onDestroy();
        if (isReceiverRegistered && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            isReceiverRegistered = false;
        }
        if (firstAlertDialog != null && firstAlertDialog.isShowing()) {
            firstAlertDialog.dismiss();
        }
        if (secondAlertDialog != null && secondAlertDialog.isShowing()) {
            secondAlertDialog.dismiss();
        }
        if (adAnimation != null) {
            adAnimation.stop();
            adAnimation = null;
        }
    }

    /**
     * 显示知识百科
     */
    private void showLoreList(List<WikiVideoListBean> wikiVideoList) {
        // With no wiki videos both the list and its header are hidden; a later reply with data
        // makes them visible again.
        if (wikiVideoList == null || wikiVideoList.isEmpty()) {
            loreRecycler.setVisibility(View.GONE);
            loreHeader.setVisibility(View.GONE);
            return;
        }

        loreRecycler.setVisibility(View.VISIBLE);
        loreHeader.setVisibility(View.VISIBLE);
        loreRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        loreAdapter = new HomeloreAdapter(R.layout.item_home_lore_layout, wikiVideoList);
        loreRecycler.setAdapter(loreAdapter);
        loreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored before launching so onActivityResult can update this item
                // when the player returns.
                loreClickPosition = position;
                List<WikiVideoListBean> wikiVideoList = loreAdapter.getData();
                WikiVideoListBean item = wikiVideoList.get(position);
                String videoUrl = item.getVideo_url();
                int videoId = item.getId();
                // An empty video URL only shows a toast; nothing is launched.
                if (StringUtils.isEmpty(videoUrl)) {
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.video_address_empty_text));
                } else {
                    // The player receives the item's collect state, progress, score and length,
                    // plus from and type both set to 3; request code 3 routes a collected result
                    // back to the wiki list.
                    jumpIntent.setClass(activity, VideoFullScreenPlayActivity.class);
                    jumpIntent.putExtra("isCollect", item.getIsCollect());
                    jumpIntent.putExtra("path", videoUrl);
                    jumpIntent.putExtra("from", 3);
                    jumpIntent.putExtra("experience", item.getExperience());
                    jumpIntent.putExtra("video_score", item.getVideo_score());
                    jumpIntent.putExtra("type", 3);
                    jumpIntent.putExtra("videoId", videoId);
                    jumpIntent.putExtra("coverImg", item.getCover_img());
                    jumpIntent.putExtra("videoName", item.getVideo_name());
                    jumpIntent.putExtra("playProgress", item.getPlay_progress());
                    jumpIntent.putExtra("length", item.getVideo_length());
                    startActivityForResult(jumpIntent, 3);
                    MobclickAgent.onEvent(activity, "app_wikiVideo_click");
                }
            }
        });

        // The header opens the full wiki list with request code 1; onActivityResult handles codes
        // 210 and 211 from it.
        loreHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpIntent.setClass(context, LoreListActivity.class);
                startActivityForResult(jumpIntent, 1);
            }
        });
    }

    /**
     * 隐藏配音列表
     */
    private void hideDub(List<DubListBean> dubList) {
        // The dub list and header are hidden on every render; the list passed in is not read.
        dubRecycler.setVisibility(View.GONE);
        dubHeader.setVisibility(View.GONE);
    }

    /**
     * 展示精品视频
     */
    private void showBoutique(List<GoodVideoListBean> goodVideoList) {
        // An empty or missing list hides only the grid; the boutique header stays as it is.
        if (goodVideoList == null || goodVideoList.isEmpty()) {
            boutiqueRecycler.setVisibility(View.GONE);
            return;
        }
        boutiqueRecycler.setVisibility(View.VISIBLE);
        boutiqueRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        boutiqueAdapter = new HomeBoutiqueAdapter(R.layout.item_home_boutique_layout, goodVideoList);
        boutiqueRecycler.setAdapter(boutiqueAdapter);

        boutiqueAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<GoodVideoListBean> data = boutiqueAdapter.getData();
                boutiqueClickPosition = position;
                GoodVideoListBean goodVideoListBean = data.get(position);
                // Logged-out users go to login with backType 2; isLoggedIn is read during the last
                // request, not at tap time.
                if (!isLoggedIn) {
                    ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 2).navigation();
                } else {
                    // The course's courseId is passed as classType, and isStartPlay asks the
                    // section screen to begin playing.
                    ARouter.getInstance().build("/study/SectionDetailsCopyActivity").withInt("chapterId", goodVideoListBean.getChapterId()).
                            withInt("classType", goodVideoListBean.getCourseId()).
                            withString("name", goodVideoListBean.getChapterName()).withBoolean("isStartPlay", true).navigation();
                    MobclickAgent.onEvent(activity, "app_goodVideo_click");
                }
            }
        });
    }

    /*
     * 显示引导页
     *
     */
    private void showGuide() {
        // The guide is built only once, and only while the tab is visible and the popup flow has
        // finished.
        if (!guideShown && isUserVisible && isPopFinished) {
            try {
                // The 200 ms delay and the post give the lists time to lay out, so the first
                // boutique card and the header have real positions to measure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parentLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (parentLayout != null) {
                                    // Without a first boutique card on screen nothing is built and
                                    // guideShown stays false, so a later call can try again.
                                    int parentBottom = parentLayout.getBottom();
                                    if (boutiqueRecycler != null && boutiqueRecycler.getChildAt(0) != null) {
                                        int boutiqueBottom = boutiqueRecycler.getChildAt(0).getBottom();
                                        int boutiqueTop = boutiqueHeader.getBottom();/*精品课程与刷新控件最顶部的距离*/
                                        int boutiqueTopWithBanner = boutiqueTop + refreshLayout.getTop();/*精品课程与父控件最顶部的距离*/
                                        // needScrollHeight is the room left below the first card.
                                        // For example, parentBottom 2000, card bottom 500, header
                                        // bottom 800, refresh top 100 and dp_2 of 6 give 2000 −
                                        // (500 + 900 + 6) = 594.
                                        int needScrollHeight = parentBottom - (boutiqueBottom + boutiqueTopWithBanner + (int) getResources().getDimension(R.dimen.dp_2));
                                        // The highlight's bottom edge starts dp_160 above the
                                        // parent's bottom, and its top edge at the header's top
                                        // (header bottom offset minus header height).
                                        int guideTop = parentBottom - getResources().getDimensionPixelOffset(R.dimen.dp_160);
                                        int guideBottom = boutiqueTopWithBanner - boutiqueHeader.getHeight();
                                        // With dp_160 at 480, 594 leaves enough room, so the
                                        // bottom edge moves to 2000 − 594 = 1406, the card's
                                        // bottom. With 300 instead, the top edge moves up by 480 −
                                        // 300 = 180 and the page is scrolled by the same 180
                                        // below, so the rectangle still frames the card.
                                        if (needScrollHeight < getResources().getDimensionPixelOffset(R.dimen.dp_160)) {
                                            guideBottom -= (getResources().getDimensionPixelOffset(R.dimen.dp_160) - Math.abs(needScrollHeight));//需要上移
                                            LogUtils.debug("需上移");
                                        } else {
                                            guideTop = parentBottom - needScrollHeight;
                                            LogUtils.debug("无需上移");
                                        }
                                        final GuideBuilder builder = new GuideBuilder(HomeFragment.this);
                                        final GuidePage guidePage = GuidePage.newInstance()
                                                .addHighLight(new RectF(getResources().getDimension(R.dimen.dp_12), guideBottom, parentLayout.getRight() - getResources().getDimension(R.dimen.dp_12), guideTop), HighLight.Shape.ROUND_RECTANGLE, (int) getResources().getDimension(R.dimen.dp_8),
                                                        new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // Tapping the highlighted card closes the guide.
                                                                if (guideController != null) {
                                                                    guideController.remove();
                                                                }
                                                            }
                                                        }).setRelativeGuide(new RelativeGuide(R.layout.view_home_fg_guide2, Gravity.BOTTOM, (int) getResources().getDimension(R.dimen.dp_8))).build());
                                        final int finalNeedScrollHeight = needScrollHeight;
                                        // The label and a show count of 1 let the guide library
                                        // limit how many times it is shown; the page listener
                                        // scrolls the page when the first page appears.
                                        builder.setLabel("guideHome").setShowCounts(1).addGuidePage(guidePage).setOnPageChangedListener(new OnPageChangedListener() {
                                            @Override
                                            public void onPageChanged(int position) {
                                                if (position == 0 && finalNeedScrollHeight < getResources().getDimensionPixelOffset(R.dimen.dp_160)) {
                                                    scrollView.scrollTo(0, getResources().getDimensionPixelOffset(R.dimen.dp_160) - Math.abs(finalNeedScrollHeight));
                                                }
                                            }
                                        });
                                        guideController = builder.build();
                                        // The state is checked again because visibility or the
                                        // popup state can change during the delay.
                                        if (!guideShown && isUserVisible && isPopFinished) {
                                            guideController.show();
                                        }
                                        // Set whether or not show() ran, so the guide is never
                                        // built a second time.
                                        guideShown = true;
                                    }
                                }
                            }
                        });
                    }
                }, 200);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onFail(int code, String msg) {
        // Codes 4000 and 3000 both send the user to the login action with backType 2 and log out;
        // only 4000 also shows the server message.
        if (code == 4000 || code == 3000) {
            if (code == 4000) {
                ToastUtils.showShortToast(context, msg);
            }
            // The login screen is opened by action name with no transition animation, before the
            // local logout runs.
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            LogoutHelper.logout(context);
        } else if (code == 5000) {
            LogUtils.error("并发超过一定数量");
            ToastUtils.showShortToast(context, msg);
            dismissProgress();
        } else if (code == 6000) {
            dismissProgress();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            Intent intent = new Intent(context, PopActivity.class);
            intent.putExtra("popMsg", msg);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        } else if (code == 7000) {
            dismissProgress();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            Intent intent = new Intent(context, PopLtActivity.class);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        } else {
            // Any other code closes progress and refresh; with a connection it only shows the
            // message.
            dismissProgress();
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            if (NetworkUtils.isConnected()) {
                if (code != 6000 && code != 7000) {
                    ToastUtils.showShortToast(context, msg);
                }
            } else {
                // Offline with nothing yet shown in the boutique list, the full-screen error view
                // is shown and a receiver waits for connectivity; offline with content already
                // shown only gets a toast.
                if (boutiqueAdapter == null || StringUtils2.isEmpty(boutiqueAdapter.getData())) {
                    if (emptyLayout != null && isVisible()) {
                        emptyLayout.showError();
                        emptyLayout.setBackgroundColor(Color.WHITE);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
                        // Registered only when the error view was actually shown, that is while
                        // the fragment is visible.
                        context.registerReceiver(networkReceiver, intentFilter);
                        isReceiverRegistered = true;
                    }
                } else {
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.current_network_not_good_text));
                }
            }
            LogUtils.error(LOG_TAG, msg);
        }
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        /**
         * 有趣配音
         */
        com.jakewharton.rxbinding3.view.RxView.clicks(dubHeader).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                jumpIntent.setClass(context, DubInfoActivity.class);
                context.startActivity(jumpIntent);
            }
        });
        /*广告图*/
        com.jakewharton.rxbinding3.view.RxView.clicks(adImageView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The ad image opens the parent center screen, whatever ad is shown.
                ARouter.getInstance().build("/mine/ParentCenterActivity").navigation();
            }
        });

        /**
         * 知识百科
         */
        com.jakewharton.rxbinding3.view.RxView.clicks(loreHeader).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {

            }
        });
    }

    /**
     * 渠道上报
     */
    private void submitChannel(String data, int flag) {
        // flag 0 sends the value as card_no and flag 1 as channel_no; an empty value or any other
        // flag still submits an empty map.
        Map<String, String> map = new HashMap<String, String>();
        if (flag == 0) {
            if (!StringUtils2.isEmpty(data)) {
                map.put("card_no", data);
            }
        } else if (flag == 1) {
            if (!StringUtils2.isEmpty(data)) {
                map.put("channel_no", data);
            }
        }
        presenter.submitConfig(map, context);
    }


    @Override
    public void onChannelBound(Object bean) {
        // A successful binding only opens the success screen; the passed object is not read.
        ARouter.getInstance().build("/mine/ChannelSuccessActivity").navigation();
    }

    @Override
    public void onPopupWindowLoaded(DataBean dataBean) {
        // Popups are shown at once only when no update is pending; otherwise the data waits for
        // onUpdateChanged.
        pendingData = dataBean;
        if (!isUpdatePending && pendingData != null) {
            showPopup(pendingData);
        }
    }

    private String pendingText;

    @Subscribe
    public void onRemindEvent(RemindEvent event) {
        // The home page is fetched again only when the event asks for it (value 2) and the page is
        // visible to the user.
        if (event.getUpdateHome() == 2 && isUserVisible) {
            presenter.fetchHomePage(new HashMap<String, String>(), context);
        }
    }

    @Override
    public void cancelRequests() {
        // Runs a fresh request with a progress dialog before the base class handles the cancel.
        refreshData();
        super.cancelRequests();
    }

    private void requestData(boolean showProgress) {
        // Login state and the preferences helper are refreshed on each request, so click handlers
        // see the state from the last request.
        userPrefs = new SpHelper(context, "zjx_data");
        isLoggedIn = userPrefs.getBoolean("isLogin", false);
        if (showProgress) {
            showProgress(true, "");
        }
        // Home data and user info are fetched together; their replies arrive independently in
        // onHomeDataSuccess and onQueryUserBean.
        presenter.fetchHomePage(new HashMap<String, String>(), context);
        presenter.queryUser(context);
    }

    @Override
    public void onQueryUserBean(UserBean bean) {
        super.onQueryUserBean(bean);
        if (bean != null) {
            // The grade id is parsed as a float and truncated, so "3.0" gives 3; an empty id gives
            // -1.
            userGradeId = StringUtils2.isEmpty(bean.getGradeId()) ? -1 : (int) Float.parseFloat(bean.getGradeId());
        }
    }

    private void loadPageOne() {
        Map<String, String> map = new HashMap<String, String>();
        // Only the first page of popup data is requested.
        map.put("page", "1");
        presenter.fetchPopupWindow(map, context);
    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            // Only a connectivity change that finds the device connected acts; the receiver
            // unregisters itself first, so the reload runs once per offline failure.
            if (intentAction.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)
                    && NetworkUtils.isConnected()) {
                if (isReceiverRegistered) {
                    HomeFragment.this.context.unregisterReceiver(this);
                    isReceiverRegistered = false;
                }
                // Views are bound again and both the home data and the popup data are requested.
                initViews();
                refreshData();
                loadPageOne();
            }
        }
    };

    private void refreshData() {
        // Shared entry point for loads that show a progress dialog: initial load, retry button,
        // cancel, network restore and becoming visible.
        requestData(true);
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // White status bar with dark text, drawn through statusBarView; the navigation bar is left
        // alone.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarView(statusBarView)
                .navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            // The banner turns every 4000 ms only while the fragment is resumed; onPause stops it
            // together with the ad animation.
            bannerView.startTurning(4000L);
        }
        if (adAnimation != null) {
            adAnimation.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopTurning();
        }
        if (adAnimation != null) {
            adAnimation.stop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A collected result updates the matching item in place: request 1 updates the boutique
        // item at boutiqueClickPosition, request 3 the wiki item at loreClickPosition; the lists
        // are not redrawn.
        if (resultCode == VideoFullScreenPlayActivity.RESULT_COLLECTED) {
            if (requestCode == 1) {
                if (boutiqueAdapter != null) {
                    ((GoodVideoListBean) boutiqueAdapter.getData().get(boutiqueClickPosition)).setIsCollect(1);
                }
            }
            if (requestCode == 3) {
                if (loreAdapter != null) {
                    ((WikiVideoListBean) loreAdapter.getData().get(loreClickPosition)).setIsCollect(1);
                }
            }
        }
        if (resultCode == 210) {
            // Result code 210 means the home page must be fetched again.
            presenter.fetchHomePage(new HashMap<String, String>(), context);
        }
        if (resultCode == 211) {
            // With data and a wiki list, the item whose id matches "videoId" gets the returned
            // progress and the list is redrawn; without a match nothing changes.
            if (data != null && loreAdapter != null) {
                List<WikiVideoListBean> wikiVideoList1 = loreAdapter.getData();
                int videoId1 = data.getIntExtra("videoId", -1);
                for (WikiVideoListBean wikiVideoListBean : wikiVideoList1) {
                    if (wikiVideoListBean.getId() == videoId1) {
                        wikiVideoListBean.setPlay_progress(data.getIntExtra("progress", 0));
                        loreAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else {
                // Without result data or a wiki adapter, the whole home page is fetched again
                // instead.
                presenter.fetchHomePage(new HashMap<String, String>(), context);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is stored before anything else so showGuide and onRemindEvent see the new
        // visibility.
        isUserVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            if (guideController != null) {
                guideController.remove();
            }
        } else {
            // Hiding removes any open guide; showing again reloads home and popup data, but only
            // once the base class reports the first load is done.
            if (dataLoaded) {
                refreshData();
                loadPageOne();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe
    public void onGuideEvent(GuideEvent event) {
        // Only a hide value of 1 removes the guide, and only if one was built.
        if (event.getHindGuide() == 1 && guideController != null) {
            guideController.remove();
        }
    }

    /**
     * Counterpart of onPopupWindowLoaded: when the update state clears and data has already
     * arrived, the held-back popups are shown.
     */
    public void onUpdateChanged(Boolean isPop) {
        // Since pendingData is kept after showing, each later false value shows the same popups
        // again.
        isUpdatePending = isPop;
        if (!isUpdatePending && pendingData != null) {
            showPopup(pendingData);
        }
    }

    private void showPopup(DataBean data) {
        // A new popup flow is made for every show; its listener passes the finished state on and
        // tries showGuide, which only acts once that state is true.
        UpdateFlowController popupQueue = new UpdateFlowController(data, context, activity, 0);
        popupQueue.setListener(new LayoutListener() {
            @Override
            public void onStateChanged(boolean isFinished) {
                isPopFinished = isFinished;
                showGuide();
            }

            @Override
            public void onOffsetChanged(int offset, int index) {
            }
        });
        // The popup flow is started at step 2; the listener above receives its finished state.
        popupQueue.runStep(2);
    }
}
