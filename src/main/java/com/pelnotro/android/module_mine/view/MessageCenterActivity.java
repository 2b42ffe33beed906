/*
 * Shows the user's message list page by page and reports the read state to other screens when the
 * page closes. initView builds the views and requests page 1 through the HistoryPresenter. The
 * presenter's callbacks showList and onFail use the shared pageNum field to decide whether to
 * replace the list or append to it. Pull-to-refresh starts again from page 1, and scrolling to the
 * bottom asks for the next page. finish posts bus events that carry the home-update flag and
 * whether every loaded message has been read.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.MessageEvent;
import com.pelnotro.android.lib_common.event.Instance.UserStatusEvent;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.adapter.MessageCenterAdapter;
import com.pelnotro.android.module_mine.model.MessageModel;
import com.pelnotro.android.module_mine.contract.FavoriteContract;
import com.pelnotro.android.module_mine.presenter.HistoryPresenter;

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
 * @description: 消息中心
 */
@Route(path = "/mine/MessageCenterActivity")
public class MessageCenterActivity extends BaseActivity implements FavoriteContract.View2 {
    /**
     * Page length sent to the server; a returned page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;
    private MessageCenterAdapter adapter;
    private CustomLayoutManager layoutManager;
    private Intent intent;
    /**
     * One-based page currently requested; requestMessages sets it and load-more pre-increments it,
     * so showList and onFail always see the page just asked for.
     */
    private int pageNum = 1;
    private SmartRefreshLayout refreshLayout;
    private boolean hasMore;
    private EmptyLayout emptyLayout;
    private GifDrawable loadingDrawable;
    private TextView titleText;
    private ImageView backImage;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected newPresenter, so a subclass can supply a different presenter;
        // requestMessages casts the result to HistoryPresenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_message_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views and the adapter must exist before the first request, because showList writes into
        // them.
        initViews();
        intent = new Intent();
        loadPage(pageNum, PAGE_SIZE);
    }

    protected HistoryPresenter newPresenter() {
        return new HistoryPresenter(new MessageModel());
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.message_center_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void loadPage(int page, int pageSize) {
        requestMessages(page, pageSize, true);
    }

    /**
     * Records the page before sending the request so the asynchronous showList or onFail can tell
     * a first page from a later one.
     */
    private void requestMessages(int page, int pageSize, boolean showLoading) {
        if (showLoading) {
            showProgress();
        }
        pageNum = page;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("role", String.valueOf(1));
        ((HistoryPresenter) presenter).loadMessageList(params, mContext);
    }

    @Override
    public void finish() {
        // The events go out before super.finish, and the back button also routes through finish,
        // so listeners are notified however the page is left.
        BusManager.getBus().post(new UserStatusEvent().setHomeUpdateStatus(1));
        if (isAllRead()) {
            // 2 is posted when every loaded item is read and 1 otherwise; for statuses [1, 1, 0]
            // isAllRead is false and 1 is sent.
            BusManager.getBus().post(new MessageEvent().setIsUnReadMsg(2));
        } else {
            BusManager.getBus().post(new MessageEvent().setIsUnReadMsg(1));
        }
        super.finish();
    }

    /**
     * Treats status 1 as read, stops at the first other status, and returns true for an empty
     * list; only pages already loaded into the adapter are checked.
     */
    private boolean isAllRead() {
        boolean isAllRead = true;
        List<DataListBean> favoriteList = adapter.getData();
        for (DataListBean dataListBean : favoriteList) {
            if (dataListBean.getStatus() == 1) {
                continue;
            } else {
                isAllRead = false;
                break;
            }
        }
        return isAllRead;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        titleText = (TextView)findViewById(R.id.layout_toolbar_title);
        titleText.setText(getResources().getText(R.string.aty_mine_msg_center_text));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.aty_mine_message_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.aty_mine_message_recycle);
        emptyLayout = (EmptyLayout) findViewById(R.id.aty_mine_message_empty);
        backImage = (ImageView)findViewById(R.id.layout_toolbar_back);
        // Links the empty layout to the list so showContent and showEmpty can switch between them.
        emptyLayout.bindView(recyclerView);
        adapter = new MessageCenterAdapter(R.layout.item_msg_center_layout, new ArrayList<>());
        adapter.openLoadAnimation(1);
        layoutManager = new CustomLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 500 ms before asking for the next page; ++pageNum advances the field
                // itself, and onFail steps it back if that page fails.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestMessages(++pageNum, PAGE_SIZE, false);
                    }
                }, 500);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DataListBean item = (DataListBean) adapter.getData().get(position);
                // Only the item's button opens the detail page, passing its URL under the keys
                // SeeMoreHtmlActivity reads; request code 1 is matched in onActivityResult.
                if (view.getId() == R.id.item_mine_msg_btn) {
                    String url = item.getDetailUrl();
                    intent.setClass(MessageCenterActivity.this, SeeMoreHtmlActivity.class);
                    intent.putExtra("seeMoreHtml", url);
                    intent.putExtra("typeName", "消息详情");
                    startActivityForResult(intent, 1);
                }
            }
        });
        initRefresh();
        bindBackClick();
    }

    private void initRefresh() {
        // Footer loading is turned off here because the adapter's load-more listener handles
        // paging; this layout only drives pull-down refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        ImageView imageView = (ImageView) refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView loadingText = (TextView)refreshLayout.findViewById(R.id.smartrefresh_tv);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 without the progress dialog, since the refresh
                // header is already animating.
                pageNum = 1;
                requestMessages(pageNum, PAGE_SIZE, false);
            }

        });
        // If the GIF fails to load, loadingDrawable stays null and is still passed to
        // RefreshGifListener below.
        try {
            loadingDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            imageView.setImageDrawable(loadingDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(mContext,loadingDrawable,loadingText));
    }
    @SuppressLint("CheckResult")
    private void bindBackClick(){
        // throttleFirst ignores further taps for one second after the first, so a double tap calls
        // finish only once.
        com.jakewharton.rxbinding3.view.RxView.clicks(backImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void showList(List<DataListBean> list) {
        // Page 1 replaces the adapter contents. For example, 7 items with PAGE_SIZE 10 are shown
        // and load-more is ended at once; exactly 10 items leave load-more open.
        if(pageNum == 1){
            if (list != null && !list.isEmpty()) {//为空时，加载空布局
                emptyLayout.showContent();
                adapter.setNewData(list);
                if(list.size() < PAGE_SIZE){
                    adapter.loadMoreEnd(true);
                }else{
                    adapter.loadMoreComplete();
                }
            }else{
                showEmptyView();
            }
            if(refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }else{
            // Later pages are appended; an empty or short page ends paging so no further requests
            // are made.
            if(list != null && !list.isEmpty()){
                adapter.addData(list);
                if(list.size() < PAGE_SIZE){
                    adapter.loadMoreEnd(true);
                }else{
                    adapter.loadMoreComplete();
                }
            }else{
                adapter.loadMoreEnd(true);
            }

        }
    }
    private void showEmptyView (){
        // Resizes and spaces the empty-state icon before the empty view is shown.
        ImageView imageView = (ImageView) emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_128),
                (int) getResources().getDimension(R.dimen.dp_141));


        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        imageView.setLayoutParams(params);
        emptyLayout.showEmpty("暂无新消息", R.drawable.null_message_icon);
    }
    //更新加载的状态
    private void updateLoadMoreState(List<DataListBean> list) {
        if (list == null || list.isEmpty()) {
            adapter.loadMoreEnd(true);
            hasMore = false;
        } else {
            if (list.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(true);
                hasMore = false;
            } else {
                adapter.loadMoreComplete();
                hasMore = true;
            }
        }
    }

    @Override
    public void onFail(int errorCode, String message) {
        super.onFail(errorCode , message);
        // A failed later page undoes the increment so the next load-more asks for the same page
        // again. For example, a failure on page 3 sets pageNum back to 2, and a retry requests 3.
        // A failed first page keeps the current list.
        if (pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
        if(refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail page must return result code 1 for the list to reload from page 1 with the
        // progress dialog, which picks up any change in read status.
        if(requestCode==1 && resultCode==1){
            loadPage(1, PAGE_SIZE);
        }
    }
}
