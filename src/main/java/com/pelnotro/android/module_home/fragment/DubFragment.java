/*
 * Shows a dubbing home page with up to four two-column grids: featured dubs, popular users' dubs,
 * Chinese classics and English videos. requestDubs asks a HomeDataPresenter for the data, which
 * comes back through onDataLoaded or onFail. onDataLoaded hands each list to a show method that
 * builds a header, adapter and click handlers, or hides that grid when its list is null or empty.
 * Every click handler reads the token in dataCache, which is only assigned in requestDubs, so a
 * request must have started before any handler fires; an empty token routes to login instead. When
 * a failure leaves the page empty and offline, a connectivity receiver is registered, and it
 * rebuilds and reloads the page on the first broadcast that finds the network available.
 */
package com.pelnotro.android.module_home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.EnglishVideoListBean;
import com.pelnotro.android.lib_common.bean.ExcellentDubListBean;
import com.pelnotro.android.lib_common.bean.GoodUserDubListBean;
import com.pelnotro.android.lib_common.bean.LanguageVideoListBean;
import com.pelnotro.android.lib_common.bean.MasterDubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.SingleDataContract;
import com.pelnotro.android.module_home.adapter.dub.DubAceAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubChineseAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubChosenAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubEnglishAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubGoodUserAdapter;
import com.pelnotro.android.module_home.api.DubModel;
import com.pelnotro.android.module_home.presenter.HomeDataPresenter;
import com.pelnotro.android.module_home.view.HomeSearchActivity;
import com.pelnotro.android.module_home.view.dub.AllDubActivity;
import com.pelnotro.android.module_home.view.dub.DubDetailPlayerActivity;
import com.pelnotro.android.module_home.view.dub.DubRankingActivity;
import com.pelnotro.android.module_home.view.dub.DubSquareActivity;
import com.pelnotro.android.module_home.view.dub.MyDubActivity;
import com.pelnotro.android.module_home.view.dub.UserDubInfoActivity;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 配音主界面
 */
@Route(path = "/dub/baseFg")
public class DubFragment extends BaseFragment implements SingleDataContract.DubView {


    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back into
     * mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Request code for opening a user's dub page with startActivityForResult; onActivityResult
     * acts on no other code.
     */
    private static final int REQUEST_USER_DUB = 110;

    /**
     * Single Intent reused by every navigation in this fragment. Each handler calls setClass and
     * adds its extras before starting it, and putExtra accumulates, so extras from an earlier jump
     * (for example userDubId or courseId) stay on the Intent unless a later jump overwrites them.
     */
    private Intent jumpIntent;
    /**
     * Store named "zjx_data", created in requestDubs; its "token" entry decides in every click
     * handler whether the user is sent to login or to the target page.
     */
    private SpHelper dataCache;
    private EmptyLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private ImageView searchIcon;
    private TextView plazaBtn;
    private TextView rankingBtn;
    private TextView myDubBtn;

    private RecyclerView chosenRv;
    private RecyclerView aceRv;
    private RecyclerView chineseRv;
    private RecyclerView englishRv;

    /**
     * True while networkReceiver is registered with context; the receiver and onDestroy check it
     * so the receiver is unregistered at most once per registration.
     */
    private boolean receiverRegistered;
    private Boolean dataFlag;

    /**
     * Animated drawable shown in the pull-to-refresh header and passed to RefreshGifListener; it
     * stays null if decoding in initRefresh throws.
     */
    private GifDrawable loadingGif;

    /**
     * Kept as a field so onActivityResult can raise a thumb count on the item the user opened.
     */
    private DubGoodUserAdapter goodUserAdapter;
    /**
     * Kept as a field because onFail uses its data to judge whether the page already shows
     * content.
     */
    private DubChosenAdapter chosenAdapter;

    private String mParam1;
    private String mParam2;
    /**
     * Position of the last popular-user item opened; -1 means none yet, and onActivityResult does
     * nothing in that case. It is never reset, so it keeps pointing at the most recently opened
     * item.
     */
    private int clickedPosition = -1;

    @Override
    protected BasePresenter createPresenter() {
        // newPresenter must keep returning a HomeDataPresenter, because requestDubs casts the
        // presenter to that type before fetching.
        return newPresenter();
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * After the superclass call, reloads with the progress dialog, but only while
     * getUserVisibleHint reports the fragment as visible to the user.
     */
    @Override
    public void cancelRequests() {
        super.cancelRequests();
        if (getUserVisibleHint()) {
            loadDubsWithProgress();
        }
    }

    /**
     * Entry point for loads that should show the progress dialog: the empty page's retry button,
     * the reconnect receiver, cancelRequests and setUserVisibleHint.
     */
    private void loadDubsWithProgress() {
        requestDubs(true);
    }

    /**
     * isOnCreate is true for loads that show the progress dialog and false for pull-to-refresh,
     * where the refresh header is already animating. The request is sent with an empty parameter
     * map, and its result arrives through onDataLoaded or onFail.
     */
    private void requestDubs(boolean isOnCreate) {
        if (isOnCreate) {
            showProgress(true, "");
        }

        // dataCache is assigned here and nowhere else, so the token checks in the click handlers
        // depend on this line having run at least once.
        dataCache = new SpHelper(context, "zjx_data");
        ((HomeDataPresenter) presenter).fetchHomeData(new HashMap(), context);
    }

    /**
     * The result code is not checked, so any return from a page opened with REQUEST_USER_DUB adds
     * one to the clicked item's thumb count. For example, a thumb_no of 12 becomes 13, and then
     * the whole grid is redrawn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // goodUserAdapter only exists once the popular-user section has been shown, and
        // clickedPosition is only set by that section's click listener, so both checks are needed
        // before indexing the list.
        if (requestCode == REQUEST_USER_DUB && goodUserAdapter != null && clickedPosition > -1) {
            List<GoodUserDubListBean> datas = goodUserAdapter.getData();
            int thumbCount = datas.get(clickedPosition).getThumb_no();
            datas.get(clickedPosition).setThumb_no(thumbCount + 1);

            goodUserAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments come only through setArguments.
     */
    public DubFragment() {
    }

    /**
     * Packs both strings into the arguments Bundle, so they survive recreation and are read back
     * in onCreate.
     */
    public static DubFragment newInstance(String param1, String param2) {
        DubFragment fragment = new DubFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance, for example through the route or the bare
        // constructor, has no arguments, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dub;
    }

    /**
     * jumpIntent is created here before initViews() binds the click handlers that use it.
     */
    @Override
    protected void initViews(Bundle rootView) {
        super.initViews(rootView);
        jumpIntent = new Intent();
        initViews();
    }

    /**
     * Builds the presenter with a DubModel as its data source. The declared return type keeps the
     * cast in requestDubs valid for overrides too.
     */
    protected HomeDataPresenter newPresenter() {
        return new HomeDataPresenter(new DubModel());
    }

    /**
     * Runs from initViews(Bundle) and again from networkReceiver after a reconnect. Each call
     * repeats the view lookups, the click bindings and the refresh setup.
     */
    private void initViews() {
        emptyLayout = (EmptyLayout) findView(R.id.dub_fg_empty);

        //配音主页标题
        TextView toolTitle = (TextView) findView(R.id.dub_info_toolbar_title);

        searchIcon = (ImageView) findView(R.id.dub_info_toolbar_search);
        refreshLayout = (SmartRefreshLayout) findView(R.id.dub_fg_refresh);
        chosenRv = (RecyclerView) findView(R.id.dub_fg_chosen_rv);              //精选配音RecyclerView
        aceRv = (RecyclerView) findView(R.id.dub_fg_ace_rv);                    //优秀配音员RecyclerView
        chineseRv = (RecyclerView) findView(R.id.dub_fg_chinese_rv);            //中华经典RecyclerView
        englishRv = (RecyclerView) findView(R.id.dub_fg_english_rv);            //英语RecyclerView
        plazaBtn = (TextView) findView(R.id.dub_fg_plaza_btn);              //广场按钮
        rankingBtn = (TextView) findView(R.id.dub_fg_ranking_btn);          //排行按钮
        myDubBtn = (TextView) findView(R.id.dub_fg_my_dub_btn);             //我的配音按钮

        // Nested scrolling is turned off on all four grids, so they don't scroll on their own and
        // the surrounding content scrolls as one block.
        chosenRv.setNestedScrollingEnabled(false);
        aceRv.setNestedScrollingEnabled(false);
        chineseRv.setNestedScrollingEnabled(false);
        englishRv.setNestedScrollingEnabled(false);

        //绑定各个点击事件
        bindClickEvents();

        // emptyLayout is bound to the parent layout; onDataLoaded's showContent and onFail's
        // showError switch what is shown against it.
        LinearLayout parentLayout = (LinearLayout) findView(R.id.dub_parent_ll);
        emptyLayout.bindView(parentLayout);
        initRefresh();
        // The retry button on the no-network page goes through loadDubsWithProgress, so a retry
        // shows the progress dialog like a first load.
        emptyLayout.setNoNetBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击空布局加载数据
                loadDubsWithProgress();
            }
        });
    }

    /**
     * Configures pull-to-refresh only, with load-more off. The header moves at half the finger's
     * travel, can be pulled to twice its height, triggers a refresh at its own height, and springs
     * back in 300 ms.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1.0f);

        ImageView gifImageView = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView refreshTv = refreshLayout.findViewById(R.id.smartrefresh_tv);

        // The header image is set twice. ImageLoader sets it first, and the GifDrawable below
        // replaces it if decoding succeeds. If decoding throws, the first image stays and
        // loadingGif is null when it is handed to RefreshGifListener.
        ImageLoader.loadResource(R.drawable.pull_refresh, gifImageView);

        /**
         * 刷新监听
         */
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Passes false so no progress dialog appears over the refresh header; onDataLoaded or
            // onFail calls finishRefresh to close the header.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestDubs(false); //下拉到刷新就请求数据
            }
        });

        try {
            loadingGif = new GifDrawable(getResources(), R.drawable.pull_refresh);
            gifImageView.setImageDrawable(loadingGif);
        } catch (IOException e) {
            e.printStackTrace();
        }

        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(context, loadingGif, refreshTv));
    }


    /**
     * Each of the four top buttons takes only the first click in any one-second window, which
     * blocks double starts. An empty token opens the login route with backType 8; otherwise the
     * shared jumpIntent is pointed at the target activity. The returned Disposables are not kept,
     * which is why the lint check is suppressed.
     */
    @SuppressLint("CheckResult")
    private void bindClickEvents() {
        //搜索点击事件
        RxView.clicks(searchIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                    ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                } else {
                    jumpIntent.setClass(context, HomeSearchActivity.class);
                    startActivity(jumpIntent);
                }
            }
        });

        //我的配音按钮点击事件
        RxView.clicks(myDubBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {

            @Override
            public void accept(Object o) throws Exception {
                if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                    ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                } else {
                    jumpIntent.setClass(context, MyDubActivity.class);
                    startActivity(jumpIntent);
                }
            }
        });

        //广场按钮点击事件
        RxView.clicks(plazaBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                    ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                } else {
                    jumpIntent.setClass(context, DubSquareActivity.class);
                    startActivity(jumpIntent);
                }
            }
        });

        //排行按钮点击事件
        RxView.clicks(rankingBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                    ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                } else {
                    jumpIntent.setClass(context, DubRankingActivity.class);
                    startActivity(jumpIntent);
                }
            }
        });
    }

    /**
     * 配音数据加载完毕
     */
    @Override
    public void onDataLoaded(DataBean dataBean) {
        // The refresh is finished first, so the header closes whether this load came from a pull
        // or from a progress-dialog load.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        // Switches the empty layout back to content, which also clears a no-network page left by
        // an earlier onFail.
        emptyLayout.showContent();
        List<ExcellentDubListBean> chosenDubLists = dataBean.getExcellentDubList();
        List<LanguageVideoListBean> chineseVideoLists = dataBean.getLanguageVideoList();
        List<MasterDubListBean> aceDubLists = dataBean.getMasterDubList();
        List<EnglishVideoListBean> englishVideoLists = dataBean.getEnglishVideoList();
        List<GoodUserDubListBean> goodUserDubs = dataBean.getGoodUserDubList();

        //显示精选配音
        showChosenDubs(chosenDubLists);

        //显示受人欢迎用户配音
        showGoodUsers(goodUserDubs);

        //显示中文经典
        showChineseVideos(chineseVideoLists);

        //显示英语视频列表
        showEnglishVideos(englishVideoLists);
    }

    /**
     * 显示受用户欢迎的配音员配音
     */
    private void showGoodUsers(List<GoodUserDubListBean> goodUserDubs) {
        // A null or empty list hides aceRv, so a grid left over from an earlier load disappears
        // too. Unlike the other three sections, this one makes item_dub_rv_more visible nowhere
        // and subscribes no header clicks.
        if (goodUserDubs != null && !goodUserDubs.isEmpty()) {
            // The header is inflated without a parent, so it has no layout params from a root
            // view; addHeaderView places it above the grid items.
            View header = LayoutInflater.from(context).inflate(R.layout.item_home_rv_header, null);
            header.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            TextView headerText = header.findViewById(R.id.item_home_header_title);

            ImageView headImg = header.findViewById(R.id.item_home_header_iv);
            ImageLoader.loadResourceOriginalSize(R.drawable.good_user_dub_icon, headImg);

            headerText.setText(context.getResources().getString(R.string.master_voice_text));

            aceRv.setLayoutManager(new GridLayoutManager(context, 2));
            // A new adapter replaces the previous one on every load, together with its click
            // listener, and the field is updated so onActivityResult always works on the list
            // currently shown.
            goodUserAdapter = new DubGoodUserAdapter(R.layout.item_dub_default_layout, goodUserDubs);
            goodUserAdapter.addHeaderView(header);
            aceRv.setAdapter(goodUserAdapter);
            aceRv.setVisibility(View.VISIBLE);

            // Records the position before starting the page with REQUEST_USER_DUB, because
            // onActivityResult uses it to find which item's thumb count to raise.
            goodUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        //记录点击的item位置
                        clickedPosition = position;

                        List<GoodUserDubListBean> datas = adapter.getData();
                        jumpIntent.setClass(activity, UserDubInfoActivity.class);
                        jumpIntent.putExtra("userDubId", datas.get(position).getUser_dub_id());//用户配音id
                        startActivityForResult(jumpIntent, REQUEST_USER_DUB);
                    }
                }
            });
        } else {
            aceRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarView(R.id.dub_view)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 英语配音视频列表
     */
    @SuppressLint("CheckResult")
    private void showEnglishVideos(final List<EnglishVideoListBean> englishVideoLists) {
        // Same pattern as the other sections: a null or empty list hides englishRv; otherwise a
        // header with the more control, a two-column grid and the click handlers are built.
        if (englishVideoLists != null && !englishVideoLists.isEmpty()) {
            View header = LayoutInflater.from(context).inflate(R.layout.item_home_rv_header, null);
            header.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            header.findViewById(R.id.item_dub_rv_more).setVisibility(View.VISIBLE);
            TextView headerText = header.findViewById(R.id.item_home_header_title);
            headerText.setText(context.getResources().getString(R.string.interesting_english_text));

            ImageView headImg = header.findViewById(R.id.item_home_header_iv);
            ImageLoader.loadResourceOriginalSize(R.drawable.english_dub_icon, headImg);

            englishRv.setLayoutManager(new GridLayoutManager(context, 2));
            final DubEnglishAdapter adapter = new DubEnglishAdapter(R.layout.item_dub_default_layout, englishVideoLists);
            adapter.addHeaderView(header);
            englishRv.setAdapter(adapter);
            englishRv.setVisibility(View.VISIBLE);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, final int position) {
                    if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        final List<EnglishVideoListBean> datas = adapter.getData();
                        jumpIntent.setClass(activity, DubDetailPlayerActivity.class);
                        jumpIntent.putExtra("videoId", datas.get(position).getVideoId());//配音视频id
                        jumpIntent.putExtra("coverImg", datas.get(position).getCoverImg());//视频封面
                        // Starts the player through a helper bound to the host activity; the
                        // callback below runs with the player's result code.
                        ActivityResultHelper resultHelper = new ActivityResultHelper(activity);
                        resultHelper.startForResult(jumpIntent, new ActivityResultHelper.ResultCallback() {

                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // Only RESULT_REFRESH counts as a play. For example, a playNo of
                                // 40 becomes 41 and the grid is redrawn; any other result leaves
                                // the counts unchanged.
                                if (resultCode == DubDetailPlayerActivity.RESULT_REFRESH) {
                                    List<EnglishVideoListBean> englishVideoListBeans = adapter.getData();
                                    englishVideoListBeans.get(position).setPlayNo(englishVideoListBeans.get(position).getPlayNo() + 1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });

            //更多
            RxView.clicks(header).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
                @Override
                public void accept(Object obj) throws Exception {
                    if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        jumpIntent.setClass(context, AllDubActivity.class);
                        // courseId tells AllDubActivity which section to list: 3 here, 1 for
                        // Chinese classics and 0 for featured dubs.
                        jumpIntent.putExtra("courseId", 3);
                        startActivity(jumpIntent);
                    }
                }
            });
        } else {
            englishRv.setVisibility(View.GONE);
        }
    }

    /**
     * 配音达人配音
     */
    private void showAceDubs(List<MasterDubListBean> aceDubLists) {
        if (aceDubLists != null && !aceDubLists.isEmpty()) {
            sortByRowno(aceDubLists);
            View header = LayoutInflater.from(context).inflate(R.layout.item_home_rv_header, null);
            header.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            TextView headerText = header.findViewById(R.id.item_home_header_title);
            headerText.setText(context.getResources().getString(R.string.master_voice_text));

            aceRv.setLayoutManager(new GridLayoutManager(context, 2));
            DubAceAdapter adapter = new DubAceAdapter(R.layout.item_dub_default_layout, aceDubLists);
            adapter.addHeaderView(header);
            aceRv.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        List<MasterDubListBean> datas = adapter.getData();
                        jumpIntent.setClass(activity, UserDubInfoActivity.class);
                        jumpIntent.putExtra("userDubId", datas.get(position).getUserDubId());//用户配音id
                        startActivityForResult(jumpIntent, REQUEST_USER_DUB);
                    }
                }
            });
        } else {
            aceRv.setVisibility(View.GONE);
        }
    }

    private void sortByRowno(List<MasterDubListBean> aceDubLists) {
        Collections.sort(aceDubLists, new Comparator<MasterDubListBean>() {
            @Override
            public int compare(MasterDubListBean collect1, MasterDubListBean collect2) {
                return Integer.valueOf(collect1.getRowno()).compareTo(Integer.valueOf(collect2.getRowno()));
            }
        });
    }


    /**
     * 中华经典视频列表
     */
    @SuppressLint("CheckResult")
    private void showChineseVideos(List<LanguageVideoListBean> chineseVideoLists) {
        // Mirrors showEnglishVideos for the Chinese classics list, with its own header text and
        // icon, and courseId 1 for the more page.
        if (chineseVideoLists != null && !chineseVideoLists.isEmpty()) {
            View header = LayoutInflater.from(context).inflate(R.layout.item_home_rv_header, null);
            header.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            header.findViewById(R.id.item_dub_rv_more).setVisibility(View.VISIBLE);
            TextView headerText = header.findViewById(R.id.item_home_header_title);

            headerText.setText(context.getResources().getString(R.string.chinese_classics_text));

            ImageView headImg = header.findViewById(R.id.item_home_header_iv);
            ImageLoader.loadResourceOriginalSize(R.drawable.chines_dub_icon, headImg);

            chineseRv.setLayoutManager(new GridLayoutManager(context, 2));
            final DubChineseAdapter adapter = new DubChineseAdapter(R.layout.item_dub_default_layout, chineseVideoLists);
            adapter.addHeaderView(header);
            chineseRv.setAdapter(adapter);
            chineseRv.setVisibility(View.VISIBLE);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseAdapter, View view, final int position) {
                    if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        final List<LanguageVideoListBean> datas = adapter.getData();
                        jumpIntent.setClass(activity, DubDetailPlayerActivity.class);
                        jumpIntent.putExtra("videoId", datas.get(position).getVideoId());//配音视频id
                        jumpIntent.putExtra("coverImg", datas.get(position).getCoverImg());//视频封面
                        ActivityResultHelper resultHelper = new ActivityResultHelper(activity);
                        resultHelper.startForResult(jumpIntent, new ActivityResultHelper.ResultCallback() {

                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // Adds one to playNo of the clicked classic only when the player
                                // returns RESULT_REFRESH.
                                if (resultCode == DubDetailPlayerActivity.RESULT_REFRESH) {
                                    List<LanguageVideoListBean> languageVideoListBeans = adapter.getData();
                                    languageVideoListBeans.get(position).setPlayNo(languageVideoListBeans.get(position).getPlayNo() + 1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });

            //更多
            RxView.clicks(header).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
                @Override
                public void accept(Object obj) throws Exception {
                    if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        jumpIntent.setClass(context, AllDubActivity.class);
                        jumpIntent.putExtra("courseId", 1);
                        startActivity(jumpIntent);
                    }
                }
            });
        } else {
            chineseRv.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void showChosenDubs(List<ExcellentDubListBean> excellentDubList) {
        // Builds the featured section, sets the more control's text to "查看全部", and stores the
        // adapter in chosenAdapter, which onFail later uses to judge whether the page has content.
        if (excellentDubList != null && !excellentDubList.isEmpty()) {
            View header = LayoutInflater.from(context).inflate(R.layout.item_home_rv_header, null);
            header.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);

            ImageView headImg = header.findViewById(R.id.item_home_header_iv);
            ImageLoader.loadResourceOriginalSize(R.drawable.chosen_dub_icon, headImg);//设置Header图片

            TextView headerMoreBtn = header.findViewById(R.id.item_dub_rv_more);

            headerMoreBtn.setVisibility(View.VISIBLE);
            headerMoreBtn.setText("查看全部");

            TextView headerText = header.findViewById(R.id.item_home_header_title);

            headerText.setText(context.getResources().getString(R.string.featured_dubbing_text));
            chosenRv.setLayoutManager(new GridLayoutManager(context, 2));

            chosenAdapter = new DubChosenAdapter(R.layout.item_dub_default_layout, excellentDubList);
            chosenAdapter.addHeaderView(header);
            chosenRv.setAdapter(chosenAdapter);
            chosenRv.setVisibility(View.VISIBLE);

            chosenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final BaseQuickAdapter baseAdapter, View view, final int position) {
                    if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        final List<ExcellentDubListBean> datas = baseAdapter.getData();
                        jumpIntent.setClass(activity, DubDetailPlayerActivity.class);
                        jumpIntent.putExtra("videoId", datas.get(position).getVideoId());//配音视频id
                        jumpIntent.putExtra("coverImg", datas.get(position).getCoverImg());//视频封面
                        ActivityResultHelper resultHelper = new ActivityResultHelper(activity);
                        resultHelper.startForResult(jumpIntent, new ActivityResultHelper.ResultCallback() {

                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // When the player returns RESULT_REFRESH, adds one to playNo at
                                // the captured position and redraws through the same adapter.
                                if (resultCode == DubDetailPlayerActivity.RESULT_REFRESH) {
                                    List<ExcellentDubListBean> excellentDubListBeans = baseAdapter.getData();
                                    excellentDubListBeans.get(position).setPlayNo(excellentDubListBeans.get(position).getPlayNo() + 1);
                                    baseAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });

            //更多
            RxView.clicks(header).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
                @Override
                public void accept(Object obj) throws Exception {
                    if (StringUtils2.isEmpty(dataCache.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        jumpIntent.setClass(context, AllDubActivity.class);
                        // courseId 0 opens the full listing for the featured section.
                        jumpIntent.putExtra("courseId", 0);
                        startActivity(jumpIntent);
                    }
                }
            });
        } else {
            chosenRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(int errorCode, String reason) {
        // The refresh header is closed on every failure path before the error code is examined.
        if (refreshLayout != null) refreshLayout.finishRefresh();
        // Codes 4000 and 3000 both start login through the implicit action "zjx.LoginActivity"
        // with backType 2, with no transition animation, and then call LogoutHelper.logout. Only
        // 4000 also shows the server's reason as a toast.
        if (errorCode == 4000 || errorCode == 3000) {
            if (errorCode == 4000) {
                ToastUtils.showShortToast(context, reason);
            }
            Intent intent = new Intent();
            intent.setAction("zjx.LoginActivity");
            intent.putExtra("backType", 2);//重新登录
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
            LogoutHelper.logout(context);
        } else if (errorCode == 5000) {//并发超过一定数量
            LogUtils.error("并发超过一定数量");
            ToastUtils.showShortToast(context, reason);
            dismissProgress();
        } else if (errorCode == 6000) {
            Intent intent = new Intent(context, PopActivity.class);
            intent.putExtra("popMsg", reason);
            startActivity(intent);
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        } else {
            // Every other code chooses between a toast and the no-network page.
            if (!NetworkUtils.isNetworkAvailable()) {//网络不可用
                // Whether content is already on screen is judged only from the featured list. If
                // that list is non-empty, a short toast is shown and the grids stay as they are.
                if (chosenAdapter != null && !StringUtils2.isEmpty(chosenAdapter.getData())) {//已有数据
                    ToastUtils.showShortToast(context, context.getResources().getString(R.string.current_network_not_good_text));
                } else {//无数据,显示无网络布局
                    // The no-network page and the receiver are only set up while the fragment is
                    // visible. The receiver is what brings the page back once connectivity
                    // returns.
                    if (emptyLayout != null && isVisible()) {
                        emptyLayout.showError();
                        emptyLayout.setBackgroundColor(Color.WHITE);
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        context.registerReceiver(networkReceiver, filter);
                        receiverRegistered = true;
                    }
                }
            } else {//可用
                if (errorCode != 6000) {
                    ToastUtils.showShortToast(context, reason);
                }
            }
            // Every code that reaches this branch is logged with its reason, whatever was shown to
            // the user.
            LogUtils.error("DubFragment", reason);
        }
    }

    /**
     * 初始化网络监听的广播
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The first connectivity change that finds the network available unregisters the
            // receiver, rebinds the views and reloads the data.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 监听手机网络的变化
                boolean available = NetworkUtils.isNetworkAvailable();
                if (available) {
                    if (receiverRegistered) {
                        // Uses the fragment's context field rather than the broadcast's context
                        // parameter, which shadows it, so it unregisters from the same context
                        // used in onFail.
                        DubFragment.this.context.unregisterReceiver(this);
                        receiverRegistered = false;
                    }
                    // Views and bindings are rebuilt before the reload, so the reload's result
                    // lands on freshly configured grids.
                    initViews();
                    loadDubsWithProgress();
                }
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters a receiver still waiting for the network, so a fragment destroyed on the
        // no-network page doesn't leave it registered with the context.
        if (receiverRegistered && networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once the inherited dataLoaded flag is true, each change to visible triggers a fresh
        // request with the progress dialog, so switching back to this page reloads it.
        if (dataLoaded && isVisibleToUser) {
            loadDubsWithProgress();
        }
    }
}
