/*
 * Shows the user's growth records as a paged, expandable list: each record is a parent row and its
 * comments are child rows. Every request goes through loadPage, which stores the requested page in
 * pageNum before calling the presenter. showList then reads pageNum to decide whether the reply
 * replaces the list (page 1) or is appended. Pull-to-refresh and comment-dialog refreshes restart
 * at page 1, scrolling to the end asks for the next page, and onFail rolls the page back when a
 * load-more fails. Taps on row buttons open a comment dialog or a delete confirmation, and leaving
 * through finish() reports RESULT_CODE.
 */
package com.pelnotro.android.module_growtree.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.UserBehaviorCommentListBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.NormalNoBtnAlertDialog;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.contract.DetailsView;
import com.pelnotro.android.module_growtree.adapter.GrowTreeDetailsAdapter;
import com.pelnotro.android.module_growtree.bean.GrowDetailsListItemBean;
import com.pelnotro.android.module_growtree.bean.GrowDetailsListParentBean;
import com.pelnotro.android.module_growtree.fragment.CommentDialogFragment;
import com.pelnotro.android.module_growtree.presenter.GrowTreeListPresenter;
import com.pelnotro.android.module_growtree.repository.ParentBehaviorRepository;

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
 * 成长记录详情
 */
public class GrowTreeDetailsActivity extends BaseActivity implements DetailsView.ListView {

    /**
     * Result code handed to setResult whenever this activity finishes.
     */
    public static final int RESULT_CODE = 1010;
    /**
     * Rows requested per page; a reply with fewer rows than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page of the most recent request, starting at 1. It is shared by loadPage, showList and
     * onFail.
     */
    private int pageNum = 1;

    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private EmptyLayout emptyLayout;

    private GrowTreeDetailsAdapter adapter;

    /**
     * Animated pull-to-refresh icon; it stays null if decoding the GIF resource throws.
     */
    private GifDrawable refreshDrawable;

    private NormalChangeBtnAlertDialog deleteDialog;
    private NormalNoBtnAlertDialog alertDialog;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grow_tree_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleText = findViewById(R.id.layout_toolbar_title);
        recyclerView = findViewById(R.id.grow_tree_details_rv);
        refreshLayout = findViewById(R.id.grow_tree_details_refresh);
        emptyLayout = findViewById(R.id.grow_tree_details_empty);
        emptyLayout.bindView(recyclerView);

        // The adapter starts empty so the list can be attached before any data arrives. expandAll
        // after attaching opens every parent's comment rows.
        adapter = new GrowTreeDetailsAdapter(convertToItems(new ArrayList<DataListBean>()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.expandAll();
        // Reaching the end of the list pre-increments pageNum, so after page 1 the next request is
        // page 2. No blocking progress indicator is shown for it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(++pageNum, PAGE_SIZE, false);
            }
        });
        initRefresh();

        // The listener keeps the last opened dialog and the last tapped comment icon in its own
        // fields. The dismiss callback reads the icon field when it fires.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            CommentDialogFragment commentDialog;
            ImageView commentIcon;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index the adapter's flattened data, where expanded comment rows sit
                // between parents. The comment button's row is cast to a parent bean and the
                // delete button's row to a comment bean.
                if (view.getId() == R.id.item_grow_details_list_comment) {
                    MobclickAgent.onEvent(GrowTreeDetailsActivity.this, "app_comment_click");
                    GrowDetailsListParentBean listBean = (GrowDetailsListParentBean) GrowTreeDetailsActivity.this.adapter.getData().get(position);
                    commentIcon = (ImageView) view;
                    // The icon turns yellow while the dialog is open and goes back to gray when
                    // the dialog reports its result.
                    commentIcon.setImageResource(R.drawable.tree_grow_comment_yellow);
                    // The dialog receives the record id as a string together with the record's
                    // nickname.
                    commentDialog = CommentDialogFragment.newInstance(listBean.getId() + "", listBean.getNickname());
                    commentDialog.show(getSupportFragmentManager(), "comment");
                    commentDialog.setListener(new CommentDialogFragment.DismissCallback() {
                        @Override
                        public void onResult(boolean toRefresh) {
                            commentIcon.setImageResource(R.drawable.tree_grow_comment_gray);
                            // Only a result of true reloads from page 1, with the progress
                            // indicator.
                            if (toRefresh) {
                                loadFirstPage(1, PAGE_SIZE);
                            }
                        }
                    });
                } else if (view.getId() == R.id.item_grow_details_item_delete) {
                    GrowDetailsListItemBean listBean = (GrowDetailsListItemBean) GrowTreeDetailsActivity.this.adapter.getData().get(position);
                    MobclickAgent.onEvent(GrowTreeDetailsActivity.this, "app_deleteComment_click");
                    // The comment id is passed as text and reaches the presenter only if the user
                    // confirms in the dialog.
                    showDeleteDialog(String.valueOf(listBean.getId()));
                }
            }
        });
        // Runs last so the first request starts only after the adapter, the refresh layout and the
        // click listener are in place.
        initData();
    }

    /**
     * The refresh layout's own load-more is turned off because paging is driven by the adapter's
     * load-more listener.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        // A drag rate of 0.5 moves the header half as far as the finger. The header can be pulled
        // to twice its height, and a refresh triggers at its full height.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1f);
        ImageView refreshIcon = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView refreshText = refreshLayout.findViewById(R.id.smartrefresh_tv);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull resets to page 1 without the progress indicator, since the refresh header
                // already shows progress.
                pageNum = 1;
                loadPage(pageNum, PAGE_SIZE, false);
            }
        });
        // If the GIF cannot be read, the exception is only printed and the listener below receives
        // a null drawable.
        try {
            refreshDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            refreshIcon.setImageDrawable(refreshDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        RefreshGifListener listener = new RefreshGifListener(mContext, refreshDrawable, refreshText);
        refreshLayout.setOnMultiPurposeListener(listener);
    }

    /**
     * Logs the open event, sets the title and sends the first request with the progress indicator.
     */
    private void initData() {
        MobclickAgent.onEvent(this, "app_growthDetai_click");
        titleText.setText(mContext.getResources().getString(R.string.grow_tree_details_text));
        loadFirstPage(pageNum, PAGE_SIZE);
        bindBackClick();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.grow_tree_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Throttled so repeated taps within one second finish the activity only once.
     */
    @SuppressLint("CheckResult")
    private void bindBackClick() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        setResult(RESULT_CODE);
                        finish();
                    }
                });
    }

    /**
     * Setting the result here covers every way out that calls finish(), not only the toolbar back
     * button.
     */
    @Override
    public void finish() {
        setResult(RESULT_CODE);
        super.finish();
    }

    /**
     * pageNum is updated before the request because showList interprets the reply by the value it
     * holds at that point.
     */
    private void loadPage(int pageNum, int pageSize, boolean showLoading) {
        if (showLoading) {
            showProgress();
        }
        this.pageNum = pageNum;
        // Both numbers are sent as strings; for example, the second page sends pageNum "2" and
        // pageSize "10".
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        ((GrowTreeListPresenter) presenter).getBehavior(params);
    }

    /**
     * Used for first loads and comment-triggered reloads, which show the progress indicator.
     * initData passes the current pageNum, which is 1 on start.
     */
    private void loadFirstPage(int pageNum, int pageSize) {
        loadPage(pageNum, pageSize, true);
    }

    protected GrowTreeListPresenter newPresenter() {
        return new GrowTreeListPresenter(new ParentBehaviorRepository());
    }

    /**
     * For page 1, the progress indicator is dismissed, the list is replaced or the empty view is
     * shown, and the pull header is closed. For later pages, rows are appended.
     */
    @Override
    public void showList(List<DataListBean> dataList) {
        if (pageNum == 1) {
            dismissProgress();
            if (dataList != null && !dataList.isEmpty()) {
                emptyLayout.showContent();
                adapter.setNewData(convertToItems(dataList));
                adapter.expandAll();
                // With PAGE_SIZE 10, a first page of 7 records ends load-more, while exactly 10
                // leaves it open so scrolling asks for page 2. loadMoreEnd(true) hides the
                // end-of-list footer.
                if (dataList.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                showEmptyView();
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {
            if (dataList != null && !dataList.isEmpty()) {
                adapter.addData(convertToItems(dataList));
                adapter.expandAll();
                if (dataList.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                // An empty or null later page also ends load-more, so a final page of exactly 10
                // is followed by one more request that returns nothing.
                adapter.loadMoreEnd(true);
            }
        }
    }

    /**
     * The empty-state image is given fixed dimension-resource sizes and a bottom margin before the
     * empty message is shown.
     */
    private void showEmptyView() {
        ImageView emptyIv = emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128), (int) getResources().getDimension(R.dimen.dp_141));
        lp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        emptyIv.setLayoutParams(lp);
        emptyLayout.showEmpty(mContext.getResources().getString(R.string.not_learned_the_record_yet), R.drawable.grow_detail_null);
    }

    /**
     * Reloads from page 1, with the progress indicator, whenever the presenter asks for a refresh.
     */
    @Override
    public void onRefreshRequested(Object object) {
        loadFirstPage(1, PAGE_SIZE);
    }

    /**
     * 转换成带评论子项的列表数据
     */
    private ArrayList<MultiItemEntity> convertToItems(List<DataListBean> dataList) {
        //将数据转换成adapter数据格式
        ArrayList<MultiItemEntity> items = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            DataListBean dataListBean = dataList.get(i);
            // Each parent also gets its 1-based position and the size of this batch. With three
            // records the parents are numbered 1, 2 and 3 of 3, and an appended page is numbered
            // from 1 again.
            GrowDetailsListParentBean parentBean = new GrowDetailsListParentBean(dataListBean.getId(), dataListBean.getUserId(),
                    dataListBean.getTitle(), dataListBean.getRelationId(), dataListBean.getType(),
                    StringUtils.toLong(dataListBean.getCreateTime()),
                    dataListBean.getNickname(), i + 1, dataList.size());
            parentBean.setFabulousNum(dataListBean.getFabulousNum());
            List<UserBehaviorCommentListBean> commentList = dataList.get(i).getUserBehaviorCommentList();
            //添加到父节点列表中
            for (int j = 0; j < commentList.size(); j++) {
                UserBehaviorCommentListBean childBean = commentList.get(j);
                GrowDetailsListItemBean item = new GrowDetailsListItemBean(childBean.getCommentUserId(),
                        childBean.getContent(),
                        StringUtils.objectToString(childBean.getCreateTime()),
                        childBean.getId(),
                        childBean.getIsMyself(),
                        childBean.getType(),
                        childBean.getUserBehaviorId(),
                        childBean.getUsername());
                parentBean.addSubItem(item);
            }
            items.add(parentBean);
        }
        return items;
    }

    /**
     * Builds a confirmation dialog that back and outside taps cannot cancel, so only its two
     * buttons close it.
     */
    private void showDeleteDialog(final String id) {
        deleteDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(mContext.getResources().getString(R.string.cancel))
                .setRightText(mContext.getResources().getString(R.string.delete_text))
                .setRightColor(R.color.color_FE5252)
                .setContent(mContext.getResources().getString(R.string.sure_delete_text))
                .setWidthRatio(0.8f)
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setTitleShown(false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // The delete request is sent before the dialog closes; this activity does
                        // not remove the row itself.
                        deleteComment(id);
                        deleteDialog.dismiss();
                    }
                })
                .create();
        deleteDialog.show();
    }

    private void deleteComment(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        ((GrowTreeListPresenter) presenter).deleteComment(params);
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        // A failed load-more steps its page back and offers a retry.
        if (adapter != null && adapter.isLoading()) {
            // For example, a failed request for page 3 sets pageNum back to 2, so the retry's
            // pre-increment asks for page 3 again. A first-page failure leaves pageNum and the
            // list unchanged.
            pageNum--;
            adapter.loadMoreFail();
        }
    }
}
