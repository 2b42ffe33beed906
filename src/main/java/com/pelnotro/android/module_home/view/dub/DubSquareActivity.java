/*
 * Pages through the dubbing square in a two-column grid. initView builds the adapter, hooks the
 * adapter's load-more and the SmartRefreshLayout pull-to-refresh, then requests page 1 with a
 * progress dialog. Every request goes through fetchPage, which records the page in pageNum;
 * onDubSquareLoaded and onFail read that field to decide whether to replace or append and whether
 * to roll the page back. refreshPending lets a pull-to-refresh wait for a running load-more so the
 * two don't fight over pageNum. Tapping a card opens UserDubInfoActivity, and a result of 1 raises
 * that card's thumb count.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.com.zjx.mvp_annotation.MethodName;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.dub.DubSquareAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import pl.droidsonroids.gif.GifDrawable;

/**
 * @describe 配音秀广场
 */
public class DubSquareActivity extends BaseActivity implements DubSquareContract.DubSquareView {

    /**
     * Request code for UserDubInfoActivity; onActivityResult also requires a result code of 1.
     */
    private static final int REQUEST_CODE = 110;
    /**
     * Items asked for per page; a page returning fewer items marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;
    @MethodName(
            module = "dub",
            method = "dubSquare",
            type = 3,
            mode = 1,
            showLoading = false
    )
    String methodName;

    private ImageView backButton;
    private TextView titleText;
    private ImageView refreshIcon;
    private TextView refreshText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyLayout emptyLayout;

    /**
     * One-based page of the latest request, shared by the refresh path and the load-more path.
     */
    private int pageNum = 1;
    /**
     * A pull-to-refresh that waits for the load-more owning pageNum; it runs once that page is in.
     */
    private boolean refreshPending;
    /**
     * Animated refresh-header image; it stays null if decoding fails and is recycled in onDestroy.
     */
    private GifDrawable loadingDrawable;
    private DubSquareAdapter adapter;
    /**
     * Index of the last tapped card, used by onActivityResult to index the adapter data.
     */
    private int clickedPosition;
    private Intent intent;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dub_square;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();
        initViews();
        initEvents();
    }

    protected DubListPresenter newPresenter() {
        return new DubListPresenter();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.dub_square_include).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    @SuppressLint("CheckResult")
    private void initEvents() {
        titleText.setText(getResources().getString(R.string.dubbingSquare));
        // Only this first request shows the progress dialog; refreshes and load-more pass false.
        requestPage(pageNum,PAGE_SIZE);
        // throttleFirst drops further clicks for one second after the first, so a double tap
        // finishes only once.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        // The adapter is created in initViews, which initView calls before initEvents, so it
        // exists here.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
                List<DataListBean> list = DubSquareActivity.this.adapter.getData();
                intent.setClass(mContext, UserDubInfoActivity.class);
                intent.putExtra("userDubId", list.get(position).getUser_dub_id());
                startActivityForResult(intent,REQUEST_CODE);
            }
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleText = findViewById(R.id.layout_toolbar_title);
        refreshIcon = findViewById(R.id.smartRefrensh_iv);
        refreshText = findViewById(R.id.smartrefresh_tv);
        recyclerView = findViewById(R.id.dub_square_rv);
        refreshLayout = findViewById(R.id.dub_square_refresh);
        emptyLayout = findViewById(R.id.dub_square_empty);
        emptyLayout.bindView(recyclerView);

        adapter = new DubSquareAdapter(R.layout.item_dub_default_layout,new ArrayList<DataListBean>());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Two columns per row.
        CustomGridLayoutManager mgr = new CustomGridLayoutManager(mContext,2);
        recyclerView.setLayoutManager(mgr);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 500 ms, then the pre-increment advances the page before fetchPage records
                // it; for example, after page 1 this requests page 2.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchPage(++pageNum,PAGE_SIZE,false);
                    }
                },500);
            }
        });

        initRefresh();
    }

    /**
     * The refresh layout handles only the pull-down gesture, with its own load-more turned off,
     * because paging comes from the adapter's load-more listener; the drag and trigger rates tune
     * how far the header must be pulled.
     */
    private void initRefresh() {
        // 下拉刷新参数设置
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        ImageView imageView = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView textView = refreshLayout.findViewById(R.id.smartrefresh_tv);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // A pending or in-flight load-more owns pageNum until it completes.
                if (adapter.isLoading()) {
                    // Example: while page 3 is loading, a pull sets this flag, and once page 3
                    // arrives onDubSquareLoaded refetches page 1.
                    refreshPending = true;
                    return;
                }
                // Going back to page 1 makes onDubSquareLoaded replace the list instead of
                // appending to it.
                pageNum = 1;
                fetchPage(pageNum, PAGE_SIZE, false);
            }
        });
        // If the GIF cannot be decoded, the exception is only printed, and RefreshGifListener
        // receives a null drawable.
        try {
            loadingDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            // 加载动画效果
            imageView.setImageDrawable(loadingDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(mContext, loadingDrawable, textView));
    }

    private void requestPage(int pageNum, int pageSize) {
        fetchPage(pageNum, pageSize, true);
    }

    private void fetchPage(int pageNum, int pageSize, boolean isShow) {
        if (isShow) {
            showProgress();
        }
        // The parameter hides the field, so this assignment is what the result callbacks later
        // see.
        this.pageNum = pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        ((DubListPresenter) presenter).loadDubSquare(params);
    }

    @Override
    public void onFail(int errorCode, String message) {
        super.onFail(errorCode, message);
        // Rolls back the failed page so the next load-more asks for it again. For example, a
        // failed page 3 sets pageNum to 2, and the next ++ requests 3. pageNum never goes below 1.
        if (pageNum > 1) {
            pageNum--;
        }
        if (adapter != null) {
            adapter.loadMoreFail();
        }
        dismissProgress();
        // A deferred refresh is dropped on failure, and the refresh header closes as failed.
        refreshPending = false;
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onDubSquareLoaded(List<DataListBean> data) {
        // The page-1 branch serves both the first load and every refresh. An empty or null page 1
        // closes the progress and the header but leaves the old list shown.
        if (pageNum == 1) {
            dismissProgress();
            refreshLayout.finishRefresh(true);
            if (data != null && !data.isEmpty()) {
                // Removes any end footer left from an earlier pass through the last page before
                // the data is replaced.
                adapter.removeAllFooterView();
                adapter.setNewData(data);
                // Example: 7 items, fewer than 10, means there are no more pages, so load-more
                // ends. No footer is added on page 1.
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
                    // A short later page is the last one, so the end footer is appended below the
                    // grid.
                    View footView = View.inflate(mContext, R.layout.item_public_list_footer, null);
                    adapter.addFooterView(footView);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // An empty later page also ends loading and adds the footer; pageNum keeps the
                // empty page's number.
                adapter.loadMoreEnd(true);
                View footView = View.inflate(mContext, R.layout.item_public_list_footer, null);
                adapter.addFooterView(footView);
            }
            // The load-more that owned pageNum has landed, so the deferred refresh now reloads
            // page 1.
            if (refreshPending) {
                refreshPending = false;
                pageNum = 1;
                fetchPage(pageNum, PAGE_SIZE, false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card's thumb count goes up by one only when the detail screen returns result code 1,
        // so 5 becomes 6.
        if (requestCode == REQUEST_CODE && resultCode == 1){
            if(adapter != null){
                List<DataListBean> list = adapter.getData();
                int thumb_no = list.get(clickedPosition).getThumb_no();
                ((DataListBean) adapter.getData().get(clickedPosition)).setThumb_no(++thumb_no);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDrawable != null) {
            // Releases the GIF's decoded frames before the base class tears the activity down.
            loadingDrawable.recycle();
        }
        super.onDestroy();
    }
}
