/*
 * Builds the dubbing home screen, with a featured section, a good-user section, a Chinese section
 * and an English section, each shown in its own two-column grid. Data flows from loadDubData
 * through HomeDetailPresenter to onDataLoaded, or to onFail, and both close the pull-to-refresh
 * header. Every toolbar button, section header and list item first checks for a saved "token" and
 * routes to the login screen when there is none. The shared Intent, the prefs handle,
 * selectedPosition and goodUserAdapter carry state between a click and the later result. initViews
 * creates prefs through loadDubData before any click handler that reads it is bound.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.EnglishVideoListBean;
import com.pelnotro.android.lib_common.bean.ExcellentDubListBean;
import com.pelnotro.android.lib_common.bean.GoodUserDubListBean;
import com.pelnotro.android.lib_common.bean.LanguageVideoListBean;
import com.pelnotro.android.lib_common.bean.MasterDubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.SingleDataContract;
import com.pelnotro.android.module_home.adapter.dub.DubAceAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubChineseAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubChosenAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubEnglishAdapter;
import com.pelnotro.android.module_home.adapter.dub.DubGoodUserAdapter;
import com.pelnotro.android.module_home.api.DubModel;
import com.pelnotro.android.module_home.presenter.HomeDetailPresenter;
import com.pelnotro.android.module_home.view.HomeSearchActivity;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import pl.droidsonroids.gif.GifDrawable;

/**
 * ARouter registers the screen under this path, so other code can open it by this string without
 * referring to the class.
 */
@Route(path = "/home/DubInfoActivity")
public class DubInfoActivity extends BaseActivity implements SingleDataContract.DubView {
    /**
     * A single Intent is reused for every launch from this screen. Each handler points it at its
     * target with setClass before starting it.
     */
    private Intent intent;
    private ImageView backButton;
    private ImageView searchButton;
    private TextView myDubButton;
    private TextView squareButton;
    private TextView rankingButton;
    private RecyclerView chosenRecycler;
    private RecyclerView aceRecycler;
    private RecyclerView chineseRecycler;
    private RecyclerView englishRecycler;
    /**
     * Assigned in loadDubData, not at declaration. Every click handler reads "token" from it, so
     * it must be set before the first click.
     */
    private SpHelper prefs;
    private SmartRefreshLayout refreshLayout;
    /**
     * Decoded once and kept across repeated setupRefreshLayout calls. It stays null if decoding
     * throws.
     */
    private GifDrawable gifDrawable;

    /**
     * The request code that onActivityResult matches. Only launches from the good-user and master
     * lists use it; the other lists get their results through ActivityResultHelper callbacks.
     */
    private static final int REQUEST_DUB_DETAIL = 110;
    /**
     * Index in goodUserAdapter's data of the item last opened from the good-user list. -1 means no
     * item, so a returning result changes nothing.
     */
    private int selectedPosition = -1;
    /**
     * Kept as a field, unlike the other adapters, because onActivityResult updates its data after
     * the detail screen returns. It is replaced each time the good-user list is rebuilt.
     */
    private DubGoodUserAdapter goodUserAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // loadDubData casts presenter to HomeDetailPresenter, so any override of
        // createDubPresenter must still return that type.
        return createDubPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dub_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before initViews, because the click handlers that initViews binds call setClass
        // on this Intent.
        intent = new Intent();
        initViews();
    }

    /**
     * Protected, so a subclass can supply a presenter built on another model.
     */
    protected HomeDetailPresenter createDubPresenter() {
        return new HomeDetailPresenter(new DubModel());
    }

    private void loadDubData() {
        // A new SpHelper over the "zjx_data" store is created on every load, including
        // pull-to-refresh. The handlers therefore always read the current store.
        prefs = new SpHelper(mContext, "zjx_data");
        // The request is sent with no parameters. The presenter answers through onDataLoaded or
        // onFail.
        HashMap<String, String> params = new HashMap<>();
        ((HomeDetailPresenter) presenter).fetchHomeData(params, mContext);
    }

    @Override
    protected void setStatusBar() {
        // Gives the toolbar a top margin equal to the status bar height, leaves the navigation bar
        // alone and switches the status bar to dark icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.dub_info_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the whole view setup again on each resume. Views are looked up again, the progress
        // is shown, data is reloaded, click handlers are bound again and the refresh header is set
        // up again, so returning from any opened screen refetches every section.
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.dub_info_toolbar_back);
        searchButton = findViewById(R.id.dub_info_toolbar_search);
        chosenRecycler = findViewById(R.id.dub_info_chosen_rv);
        aceRecycler = findViewById(R.id.dub_info_ace_rv);
        chineseRecycler = findViewById(R.id.dub_info_chinese_rv);
        englishRecycler = findViewById(R.id.dub_info_english_rv);
        squareButton = findViewById(R.id.dub_info_square_btn);
        rankingButton = findViewById(R.id.dub_info_ranking_btn);
        myDubButton = findViewById(R.id.dub_info_my_dub_btn);
        // The four grids sit inside one scrolling page. With nested scrolling off, the page
        // scrolls as a single piece and the grids do not scroll on their own.
        chosenRecycler.setNestedScrollingEnabled(false);
        aceRecycler.setNestedScrollingEnabled(false);
        chineseRecycler.setNestedScrollingEnabled(false);
        englishRecycler.setNestedScrollingEnabled(false);
        refreshLayout=findViewById(R.id.dub_info_refresh);
        // The progress is shown before the request starts, and the presenter's answer follows
        // later.
        showProgress();
        // Must run before bindClickListeners, because loadDubData assigns prefs and every handler
        // bound next reads it.
        loadDubData();
        bindClickListeners();
        setupRefreshLayout();
    }

    private void setupRefreshLayout() {
        // Only pull-down refresh is used. Dragging moves the header half the finger distance
        // (0.5), the header may stretch to twice its height, a pull of one full header height
        // triggers a refresh, and the header springs back in 300 ms.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1f);
        ImageView iv = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView smartrefresh_tv = refreshLayout.findViewById(R.id.smartrefresh_tv);
        ImageLoader.loadResource(R.drawable.pull_refresh, iv);
        // A pull repeats the same request as the first load. onDataLoaded or onFail then ends the
        // refresh animation.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDubData();
            }
        });
        // The header image first gets the GIF through ImageLoader. It is then given the shared
        // GifDrawable so that RefreshGifListener can drive that same drawable. On an IOException
        // only the stack trace is printed and the image keeps what ImageLoader set.
        try {
            if (gifDrawable == null) {
                gifDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            }
            iv.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Receives whatever gifDrawable holds at this point, which is null if decoding failed on
        // every attempt so far.
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(mContext, gifDrawable, smartrefresh_tv));
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst passes the first click and drops any further clicks for one second. For
        // example, taps at 0 ms and 400 ms close the screen once.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(searchButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // An empty or missing token sends the user to the login route with
                        // backType 1 instead of the search screen. The same gate is repeated for
                        // the next three buttons.
                        if (StringUtils2.isEmpty(prefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                        } else {
                            intent.setClass(mContext, HomeSearchActivity.class);
                            startActivity(intent);
                        }
                    }
                });

        RxView.clicks(myDubButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(prefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                        } else {
                            intent.setClass(mContext, MyDubActivity.class);
                            startActivity(intent);
                        }
                    }
                });
        RxView.clicks(squareButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(prefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                        } else {
                            intent.setClass(mContext, DubSquareActivity.class);
                            startActivity(intent);
                        }
                    }
                });
        RxView.clicks(rankingButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (StringUtils2.isEmpty(prefs.getString("token"))) {
                            ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                        } else {
                            intent.setClass(mContext, DubRankingActivity.class);
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Each section is built independently in a fixed order. A null or empty list hides only its
     * own recycler, and a non-empty list shows its recycler again.
     */
    @Override
    public void onDataLoaded(DataBean data) {
        // Ends the pull animation as a success before the sections are rebuilt. A plain first load
        // also reaches this call, since it goes through onDataLoaded.
        refreshLayout.finishRefresh(true);
        List<ExcellentDubListBean> excellentDubList = data.getExcellentDubList();
        List<LanguageVideoListBean> languageVideoList = data.getLanguageVideoList();
        data.getMasterDubList();
        List<EnglishVideoListBean> englishVideoList = data.getEnglishVideoList();
        List<GoodUserDubListBean> goodUserDubList = data.getGoodUserDubList();
        // The sections are rebuilt in this order. The good-user list is the one that fills
        // aceRecycler.
        setupChosenList(excellentDubList);
        setupGoodUserList(goodUserDubList);
        setupChineseList(languageVideoList);
        setupEnglishList(englishVideoList);
    }

    private void setupGoodUserList(List<GoodUserDubListBean> list) {
        // An empty answer hides the grid, so a stale list from an earlier load is not left on
        // screen.
        if (null == list || list.isEmpty()) {
            aceRecycler.setVisibility(View.GONE);
        } else {
            aceRecycler.setVisibility(View.VISIBLE);
            // A new header view is inflated on every rebuild and added as the adapter's header.
            // Only the title is set, and both "more" labels stay out of view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_rv_header, null);
            view.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.item_home_header_title)).setText(mContext.getResources().getString(R.string.master_voice_text));
            aceRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            goodUserAdapter = new DubGoodUserAdapter(R.layout.item_dub_default_layout, list);
            goodUserAdapter.addHeaderView(view);
            aceRecycler.setAdapter(goodUserAdapter);
            goodUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (StringUtils2.isEmpty(prefs.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                    } else {
                        // Remembers the clicked index so onActivityResult can find the same item.
                        // position indexes adapter.getData() directly, as the get call on the next
                        // lines relies on.
                        selectedPosition = position;
                        List<GoodUserDubListBean> data = adapter.getData();
                        intent.setClass(mActivity, UserDubInfoActivity.class);
                        intent.putExtra("userDubId", data.get(position).getUser_dub_id());
                        // The result returns through onActivityResult with REQUEST_DUB_DETAIL. A
                        // result of 1 adds one to this item's thumb count.
                        startActivityForResult(intent, REQUEST_DUB_DETAIL);
                    }
                }
            });
        }
    }



    @SuppressLint("CheckResult")
    private void setupEnglishList(List<EnglishVideoListBean> list) {
        if (null == list || list.isEmpty()) {
            englishRecycler.setVisibility(View.GONE);
        } else {
            englishRecycler.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_rv_header, null);
            view.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            // This section shows the dub "more" label, unlike the good-user section. A click
            // anywhere on the header view opens the full list.
            view.findViewById(R.id.item_dub_rv_more).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.item_home_header_title)).setText(mContext.getResources().getString(R.string.interesting_english_text));
            englishRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            DubEnglishAdapter adapter = new DubEnglishAdapter(R.layout.item_dub_default_layout, list);
            adapter.addHeaderView(view);
            englishRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (StringUtils2.isEmpty(prefs.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                    } else {
                        List<EnglishVideoListBean> data = adapter.getData();
                        intent.setClass(mActivity, DubDetailPlayerActivity.class);
                        intent.putExtra("videoId", data.get(position).getVideoId());
                        intent.putExtra("coverImg", data.get(position).getCoverImg());
                        // The result comes back to this callback instead of onActivityResult. The
                        // callback keeps the clicked position and this section's adapter.
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent resultData) {
                                // Only RESULT_REFRESH changes the item, adding one play to it. For
                                // example, a play count of 12 becomes 13 and the grid redraws.
                                if (resultCode == DubDetailPlayerActivity.RESULT_REFRESH) {
                                    List<EnglishVideoListBean> data = adapter.getData();
                                    data.get(position).setPlayNo(data.get(position).getPlayNo() + 1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
            // The whole header view is clickable, not only the label. Taps are throttled to one
            // per second and gated on the token.
            RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Unit>() {
                        @Override
                        public void accept(Unit unit) throws Exception {
                            if (StringUtils2.isEmpty(prefs.getString("token"))) {
                                ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                            } else {
                                intent.setClass(mContext, AllDubActivity.class);
                                // Each section header opens AllDubActivity with its own courseId:
                                // 0 from the featured header, 1 from the Chinese header and 3 from
                                // this English header.
                                intent.putExtra("courseId", 3);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    /**
     * Builds the master list into aceRecycler, the grid the good-user list also uses. The list is
     * first sorted in place by rowno.
     */
    private void setupAceList(List<MasterDubListBean> list) {
        if (null == list || list.isEmpty()) {
            aceRecycler.setVisibility(View.GONE);
        } else {
            // The sort changes the order of the caller's list itself, before the adapter takes it.
            sortMasterDubList(list);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_rv_header, null);
            view.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.item_home_header_title)).setText(mContext.getResources().getString(R.string.master_voice_text));
            aceRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            DubAceAdapter adapter = new DubAceAdapter(R.layout.item_dub_default_layout, list);
            adapter.addHeaderView(view);
            aceRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (StringUtils2.isEmpty(prefs.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                    } else {
                        // No good-user item is opened, so its return updates none.
                        selectedPosition = -1;
                        List<MasterDubListBean> data = adapter.getData();
                        intent.setClass(mActivity, UserDubInfoActivity.class);
                        intent.putExtra("userDubId", data.get(position).getUserDubId());
                        startActivityForResult(intent, REQUEST_DUB_DETAIL);
                    }
                }
            });

        }
    }

    /**
     * A return from a REQUEST_DUB_DETAIL launch whose screen thumbed the dub (result 1) adds one
     * to thumb_no of the remembered item. For example, a thumb count of 7 becomes 8.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from a launch with REQUEST_DUB_DETAIL and result code 1 is handled. Any
        // other result is left to the base class call above.
        if (requestCode == REQUEST_DUB_DETAIL && resultCode == 1) {
            // goodUserAdapter is null until the good-user list has been built once.
            // selectedPosition is -1 after a master click, so such returns skip the update.
            if (goodUserAdapter != null && selectedPosition > -1) {
                List<GoodUserDubListBean> data1 = goodUserAdapter.getData();
                int originNo = data1.get(selectedPosition).getThumb_no();
                data1.get(selectedPosition).setThumb_no(originNo + 1);
                goodUserAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts in place, in ascending numeric order of rowno. For example, rows 3, 1 and 2 come out
     * as 1, 2 and 3.
     */
    private void sortMasterDubList(List<MasterDubListBean> list) {
        Collections.sort(list, new Comparator<MasterDubListBean>() {
            @Override
            public int compare(MasterDubListBean o1, MasterDubListBean o2) {
                // Compares the rowno values as Integer objects, so the order is numeric: rowno 9
                // comes before rowno 10.
                return Integer.valueOf(o1.getRowno()).compareTo(Integer.valueOf(o2.getRowno()));
            }
        });
    }

    @SuppressLint("CheckResult")
    private void setupChineseList(List<LanguageVideoListBean> list) {
        // A null or empty list hides only the Chinese grid. The other sections are unaffected.
        if (null == list || list.isEmpty()) {
            chineseRecycler.setVisibility(View.GONE);
        } else {
            chineseRecycler.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_rv_header, null);
            view.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            view.findViewById(R.id.item_dub_rv_more).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.item_home_header_title)).setText(mContext.getResources().getString(R.string.chinese_classics_text));
            chineseRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            DubChineseAdapter adapter = new DubChineseAdapter(R.layout.item_dub_default_layout, list);
            adapter.addHeaderView(view);
            chineseRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (StringUtils2.isEmpty(prefs.getString("token"))) {
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                    } else {
                        List<LanguageVideoListBean> data = adapter.getData();
                        intent.setClass(mActivity, DubDetailPlayerActivity.class);
                        intent.putExtra("videoId", data.get(position).getVideoId());
                        intent.putExtra("coverImg", data.get(position).getCoverImg());
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent resultData) {
                                // A play count read as 4 is stored as 5. Then the grid is redrawn
                                // with notifyDataSetChanged.
                                if (resultCode == DubDetailPlayerActivity.RESULT_REFRESH) {
                                    List<LanguageVideoListBean> data = adapter.getData();
                                    int count = data.get(position).getPlayNo();
                                    data.get(position).setPlayNo(count + 1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
            RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Unit>() {
                        @Override
                        public void accept(Unit unit) throws Exception {
                            if (StringUtils2.isEmpty(prefs.getString("token"))) {
                                ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                            } else {
                                intent.setClass(mContext, AllDubActivity.class);
                                // The Chinese header opens the full list with courseId 1.
                                intent.putExtra("courseId", 1);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    private void setupChosenList(List<ExcellentDubListBean> list) {
        if (null == list || list.isEmpty()) {
            chosenRecycler.setVisibility(View.GONE);
        } else {
            chosenRecycler.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_rv_header, null);
            view.findViewById(R.id.item_home_rv_more).setVisibility(View.GONE);
            TextView moreDub = view.findViewById(R.id.item_dub_rv_more);
            moreDub.setVisibility(View.VISIBLE);
            // Only the featured header sets its own label text. The other sections keep the label
            // text from the layout.
            moreDub.setText("查看全部");
            ((TextView) view.findViewById(R.id.item_home_header_title)).setText(mContext.getResources().getString(R.string.featured_dubbing_text));
            chosenRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
            DubChosenAdapter adapter = new DubChosenAdapter(R.layout.item_dub_default_layout, list);
            adapter.addHeaderView(view);
            chosenRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (StringUtils2.isEmpty(prefs.getString("token"))) {
                        // A user without a token is sent to the login route with backType 1, while
                        // a click on this section's header uses backType 8.
                        ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 1).navigation();
                    } else {
                        List<ExcellentDubListBean> data = adapter.getData();
                        intent.setClass(mActivity, DubDetailPlayerActivity.class);
                        intent.putExtra("videoId", data.get(position).getVideoId());
                        intent.putExtra("coverImg", data.get(position).getCoverImg());
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent resultData) {
                                if (resultCode == DubDetailPlayerActivity.RESULT_REFRESH) {
                                    List<ExcellentDubListBean> data = adapter.getData();
                                    data.get(position).setPlayNo(data.get(position).getPlayNo() + 1);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            });
            // Like the other section headers, the whole header is clickable, throttled to one tap
            // per second and gated on the token.
            RxView.clicks(view)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Unit>() {
                        @Override
                        public void accept(Unit unit) throws Exception {
                            if (StringUtils2.isEmpty(prefs.getString("token"))) {
                                ARouter.getInstance().build("/login/LoginActivity").withInt("backType", 8).navigation();
                            } else {
                                intent.setClass(mContext, AllDubActivity.class);
                                // The featured header opens the full list with courseId 0.
                                intent.putExtra("courseId", 0);
                                startActivity(intent);
                            }
                        }
                    });
        }
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        // Ends the pull animation as failed, so the header does not keep spinning. The base class
        // handles the code and message first.
        refreshLayout.finishRefresh(false);
    }
}
