/*
 * Shows a two-column, paged grid of dub entries for one course and keeps it in step with a
 * presenter. initView picks the title from the courseId extra, builds the views and asks for page
 * 1. Every request goes through loadDubs, which records the page in pageNum. The presenter answers
 * through onDubsLoaded or onFail, which read that shared pageNum to decide whether to replace the
 * list, append to it or roll the page back. Pull-to-refresh restarts at page 1, the adapter's
 * load-more callback asks for the next page, and tapping an item opens the player page and updates
 * that item's play count when it returns.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.ListContract;
import com.pelnotro.android.module_home.adapter.dub.DubAllAdapter;
import com.pelnotro.android.module_home.presenter.DataListPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 配音列表页面
 */
public class AllDubActivity extends BaseActivity implements ListContract.DataListViewContract {

    /**
     * Rows requested per page; a page that returns fewer rows than this is treated as the last
     * one.
     */
    private static final int PAGE_SIZE = 10;
    private ImageView backView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private CustomGridLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;

    int courseId;
    /**
     * One-based page of the latest request; onDubsLoaded and onFail read it to tell a first page
     * from an appended one, so it must be set before the response arrives.
     */
    private int pageNum = 1;
    private DubAllAdapter adapter;
    private String title;
    private GifDrawable gifDrawable;
    /**
     * A single Intent is reused for every item tap; each tap overwrites the same extras before
     * starting the detail page.
     */
    private Intent intent;

    @Override
    protected BasePresenter createPresenter() {
        return createDubPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_dub;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();
        // Only ids 1 and 3 get their own title string; any other value, including the default 0
        // when the extra is absent, falls through to the all_dub_text string.
        courseId = getIntent().getIntExtra("courseId", 0);
        if (courseId == 1) {
            title = mContext.getResources().getString(R.string.chinese_classics_text);
        } else if (courseId == 3) {
            title = mContext.getResources().getString(R.string.interesting_english_text);
        } else {
            title = mContext.getResources().getString(R.string.all_dub_text);
        }

        // The adapter must exist before loadDubs runs, because loadDubs removes its footers on
        // page 1.
        initViews();
        pageNum = 1;
        loadDubs(pageNum, PAGE_SIZE);
    }

    /**
     * Shows the progress indicator; refresh and load-more call the three-argument form with false
     * instead.
     */
    private void loadDubs(int page, int pageSize) {
        loadDubs(page, pageSize, true);
    }

    private void loadDubs(int page, int pageSize, boolean isShowProgress) {
        // Requesting page 1 drops the end-of-list footer that onDubsLoaded adds after the last
        // page.
        if (page == 1) {
            adapter.removeAllFooterView();
        }
        if (isShowProgress) {
            showProgress();
        }
        pageNum = page;
        // Values are sent as strings, e.g. courseId 3 and page 2 give courseId "3", pageNum "2",
        // pageSize "10".
        Map<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        ((DataListPresenter) presenter).fetchDubList(params);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.all_dub_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Factory behind createPresenter; whatever it returns must be a DataListPresenter, because
     * loadDubs casts presenter to that type.
     */
    protected DataListPresenter createDubPresenter() {
        return new DataListPresenter();
    }

    private void initViews() {
        MobclickAgent.onEvent(this, "app_allDub_click");
        backView = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        recyclerView = findViewById(R.id.all_dub_rv);
        refreshLayout = findViewById(R.id.all_dub_refresh);

        titleView.setText(title);
        adapter = new DubAllAdapter(R.layout.item_dub_default_layout, new ArrayList<>());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Span count 2 lays the dub cards out two per row.
        layoutManager = new CustomGridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 500 ms before asking for the next page; pageNum is incremented only when
                // the delayed request is sent, and onFail steps it back if that request fails.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadDubs(++pageNum, PAGE_SIZE, false);
                    }
                }, 500);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data list, which setNewData replaces on page
                // 1 and addData extends on later pages.
                DataListBean item = (DataListBean) adapter.getData().get(position);
                intent.setClass(mActivity, DubDetailPlayerActivity.class);
                intent.putExtra("path", "");
                intent.putExtra("videoId",item.getVideoId());
                intent.putExtra("coverImg",item.getCoverImg());
                ActivityResultHelper helper = new ActivityResultHelper(mActivity);
                helper.startForResult(intent, new ActivityResultHelper.ResultCallback() {
                    @Override
                    public void onResult(int retCode, Intent data) {
                        // the detail page reports a new play; bump the shown play count
                        if (retCode == 1002) {
                            // Only the in-memory item is changed and the whole list is redrawn;
                            // nothing is reloaded from the presenter.
                            List mData = adapter.getData();
                            ((DataListBean) mData.get(position)).setPlayNo(((DataListBean) mData.get(position)).getPlayNo() + 1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        bindBackClick();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // Footer load-more is switched off here; paging comes from the adapter's load-more
        // listener, and this layout only handles pull-down refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1f);

        ImageView iv = (ImageView) refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView tv = (TextView) refreshLayout.findViewById(R.id.smartrefresh_tv);
        ImageLoader.loadResource(R.drawable.pull_refresh, iv);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                pageNum = 1;
                // Refresh skips the progress indicator because the pull header is already showing;
                // finishRefresh is called in onDubsLoaded or onFail.
                loadDubs(pageNum, PAGE_SIZE, false);
            }
        });
        try {
            // The GIF replaces the image loaded above; if decoding throws, gifDrawable stays null
            // and that null is passed to RefreshGifListener.
            gifDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            iv.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(mContext, gifDrawable, tv));
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // throttleFirst passes the first click and drops further clicks for one second, so a quick
        // double tap calls finish only once.
        com.jakewharton.rxbinding3.view.RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit ignored) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void onDubsLoaded(List<DataListBean> data) {
        // Page 1 replaces the list; any later page is appended.
        if (pageNum == 1) {
            refreshLayout.finishRefresh(true);
            // A null or empty first page leaves the current list and load-more state unchanged.
            if (data != null && !data.isEmpty()) {
                adapter.setNewData(data);
                // E.g. 7 rows end paging at once; exactly 10 rows leave load-more open, even if
                // the next page turns out empty.
                if (data.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        } else {
            if (data != null && !data.isEmpty()) {
                adapter.addData(data);
                if (data.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                    // After a short last page an extra footer marks the end of the list; the first
                    // page never adds it, and loadDubs removes it when page 1 is requested again.
                    View loadMoreEndView = View.inflate(mContext, R.layout.item_public_list_footer, null);
                    adapter.addFooterView(loadMoreEndView);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // An empty later page means the previous page was exactly full; paging ends and
                // the same end footer is added.
                adapter.loadMoreEnd(true);
                View loadMoreEndView = View.inflate(mContext, R.layout.item_public_list_footer, null);
                adapter.addFooterView(loadMoreEndView);
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        refreshLayout.finishRefresh(false);
        // Steps back the page that load-more incremented, so the next attempt requests the same
        // page; e.g. failing page 3 leaves pageNum at 2, and the next load-more asks for 3 again.
        // Page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }

        // Closes the progress indicator shown by the first load; refresh and load-more never open
        // it.
        dismissProgress();
    }
}
