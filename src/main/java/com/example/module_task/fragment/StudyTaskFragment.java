/*
 * Shows one status's study tasks in a pull-to-refresh list, requesting pages of ten through the
 * task presenter and appending them as the list scrolls. The status comes from the newInstance
 * arguments, is sent with every request, and is passed to the adapter and to the detail screens.
 * pageNum holds the page last requested, so onDataLoaded and onFail know whether to replace or
 * append. lastPageCount, the size of the last non-empty page, decides whether load-more asks for
 * another page. Tapping an item opens a detail screen chosen by the item's type, and that screen's
 * result code either removes the tapped row or asks the hosting StudyTaskActivity to refresh.
 */
package com.example.module_task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.R;
import com.example.module_task.contract.StudyTaskContract;
import com.example.module_task.adapter.StudyTaskListAdapter;
import com.example.module_task.presenter.TaskDetailPresenter;
import com.example.module_task.view.ResTaskDetailActivity;
import com.example.module_task.view.StudyTaskActivity;
import com.example.module_task.view.StudyTaskDetailActivityCopy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.GetParentTaskListBean;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.EmptyLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

public class StudyTaskFragment extends BaseFragment implements StudyTaskContract.StudyTaskView {

    private static final String ARG_STATUS = "param1";
    private static final String ARG_SECOND_KEY = "param2";

    /**
     * Page size sent with every request; a page shorter than this is taken as the last one.
     */
    private static final int PAGE_SIZE = 10;
    private int status;
    private String firstParam;
    private String secondParam;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    /**
     * One Intent reused for every item click; its target class and extras are overwritten on each
     * tap.
     */
    private Intent detailIntent;
    private StudyTaskActivity taskActivity;
    private StudyTaskListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Adapter position of the last tapped item, read by removeItem when the detail screen returns.
     */
    private int clickedPosition;
    private GifDrawable pullDrawable;
    /**
     * Page last requested, starting at 1; onFail steps it back when a later page fails.
     */
    private int pageNum = 1;
    /**
     * Row count of the last non-empty page; it is not updated when a response is empty.
     */
    private int lastPageCount;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 任务状态
     * @return A new instance of fragment StudyTaskFragment.
     */
    public static StudyTaskFragment newInstance(int param1) {
        StudyTaskFragment fragment = new StudyTaskFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_STATUS, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            status = getArguments().getInt(ARG_STATUS);
        }
    }

    /**
     * fetchPage casts presenter to TaskDetailPresenter, so an override must return that type or a
     * subclass of it.
     */
    protected TaskDetailPresenter newPresenter() {
        return new TaskDetailPresenter();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load asks for page 1 with the loading dialog shown.
        requestPage(1, PAGE_SIZE);
    }

    /**
     * 按页拉取任务列表
     *
     * @param page 页码（从1开始）
     */
    private void requestPage(int page, int pageSize) {
        fetchPage(page, pageSize, true);
    }

    /**
     * 按页拉取任务列表
     *
     * @param page        页码（从1开始）
     * @param showLoading 是否弹出加载dialog
     */
    public void fetchPage(int page, int pageSize, boolean showLoading) {
        if (showLoading) showProgress();
        // Page 1 replaces the list, so the no-more footer added by load-more is dropped first; the
        // null check covers calls made before setupAdapter has run.
        if (page == 1) {
            if (adapter != null) {
                adapter.removeAllFooterView();
            }
        }
        // Set before the request so the response and failure handlers know which page it was for.
        this.pageNum = page;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("status", String.valueOf(status));
        ((TaskDetailPresenter) presenter).loadChildTaskList(map);
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        // Pull-to-refresh calls this method, so after the base cancellation it reloads page 1
        // without the loading dialog, since the refresh header already shows progress.
        fetchPage(1, PAGE_SIZE, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_task;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The host must be a StudyTaskActivity, or this cast throws; its refreshDone and
        // refreshAll are called from detail results.
        taskActivity = (StudyTaskActivity) activity;
        detailIntent = new Intent();
        recyclerView = (RecyclerView) findView(R.id.study_task_fg_rv);
        emptyLayout = (EmptyLayout) findView(R.id.study_task_fg_empty);
        //绑定设置recyclerView
        emptyLayout.bindView(recyclerView);
        refreshLayout = (SmartRefreshLayout) findView(R.id.study_task_refresh);
        setupAdapter();
        lazyLoad();
    }

    /**
     * 加载下拉刷新控件
     */
    private void lazyLoad() {
        // Paging is driven by the adapter's load-more listener, so the refresh layout only handles
        // pull-down.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1f);
        ImageView imageView = (ImageView) refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView textView = (TextView) refreshLayout.findViewById(R.id.smartrefresh_tv);
        // If the GIF can't be read, the error is only printed and pullDrawable stays null when it
        // is handed to RefreshGifListener below.
        try {
            pullDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            imageView.setImageDrawable(pullDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                cancelRequests();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(context, pullDrawable, textView));

    }

    /**
     * 适配器设置
     */
    private void setupAdapter() {
        adapter = new StudyTaskListAdapter(R.layout.item_study_task_rv_layout, new ArrayList<GetParentTaskListBean>(),
                status);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps inside ClickGuard's fast-click window are ignored, so a double tap does not
                // open two detail screens.
                if (!ClickGuard.isFastClick()) { //防重复点击
                    //跳转到视频讲解/资料页面
                    GetParentTaskListBean item = (GetParentTaskListBean) StudyTaskFragment.this.adapter.getData().get(position);
                    clickedPosition = position;
                    // Type 1 items open the video detail screen; every other type opens the
                    // resource detail screen.
                    if (item.getType() == 1) {
                        detailIntent.setClass(context, StudyTaskDetailActivityCopy.class);
                    } else {
                        detailIntent.setClass(context, ResTaskDetailActivity.class);
                    }
                    detailIntent.putExtra("messageId", item.getMessage_id());
                    detailIntent.putExtra("type", status);
                    ActivityResultHelper resultHelper = new ActivityResultHelper(activity);
                    resultHelper.startForResult(detailIntent, new ActivityResultHelper.ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            // 根据详情页的返回码更新列表
                            if (resultCode == 1001) {
                                if (status != 1) {
                                    removeItem();
                                }
                                taskActivity.refreshDone();
                            } else if (resultCode == 1002) {
                                removeItem();
                            } else if (resultCode == 1003) {
                                taskActivity.refreshAll();
                            }
                        }
                    });
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check runs 500 ms later on the recycler's message queue.
                recyclerView.postDelayed(() -> {
                    //是否还有下一页
                    if (lastPageCount < PAGE_SIZE) {
                        if (pageNum > 1) {
                            View loadMoreView = LayoutInflater.from(context).inflate(R.layout.item_public_list_footer, null);
                            adapter.setFooterView(loadMoreView);
                        }
                        adapter.loadMoreComplete();
                        adapter.loadMoreEnd(true);
                    } else {
                        // pageNum is advanced before the request, for example from 2 to 3, and
                        // onFail moves it back if that page fails.
                        fetchPage(++pageNum, PAGE_SIZE, false);
                    }
                }, 500);
            }
        });
    }

    /**
     * 移除点击的条目
     */
    private void removeItem() {
        if (adapter != null && !StringUtils2.isEmpty(adapter.getData())) {
            adapter.getData().remove(clickedPosition);
            // Removing the first row redraws the whole list. Otherwise the removal animates and
            // the rows after it are rebound so their positions stay current. For example, with 5
            // rows, removing index 2 leaves getItemCount at 4; since 2 != 3, positions 2 and 3 are
            // rebound.
            if (clickedPosition == 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRemoved(clickedPosition);
                if (clickedPosition != adapter.getItemCount() - 1) {
                    adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount() - clickedPosition);
                }
            }
            // When the last row is removed, the empty view replaces the list.
            if (adapter.getData().size() <= 0) {
                showEmptyView();
            }
        }
    }

    /**
     * 列表为空
     */
    private void showEmptyView() {
        // The empty image is resized and given a bottom margin from dimension resources before the
        // empty text and icon are shown.
        ImageView iv = (ImageView) emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128),
                (int) getResources().getDimension(R.dimen.dp_141));
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        iv.setLayoutParams(params);
        emptyLayout.showEmpty(context.getResources().getString(R.string.no_task_yet_text),
                R.drawable.study_task_null_icon);
    }

    @Override
    public void onDataLoaded(DataBean dataBean) {
        List<GetParentTaskListBean> list = dataBean.getGetParentTaskList();
        // Page 1 replaces the data and ends the refresh animation; an empty first page ends
        // load-more and shows the empty view without updating lastPageCount.
        if (pageNum == 1) {
            refreshLayout.finishRefresh(true);
            if (!StringUtils2.isEmpty(list)) { //集合不为空
                lastPageCount = list.size();
                adapter.setNewData(list);
                adapter.loadMoreComplete();
                emptyLayout.showContent();
            } else {
                adapter.loadMoreEnd(true);
                showEmptyView();
            }
        } else {
            // Later pages are appended; an empty later page just ends load-more.
            if (list == null || list.size() == 0) {
                adapter.loadMoreEnd(true);
            } else {
                lastPageCount = list.size();
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void onFail(int errorType, String msg) {
        super.onFail(errorType, msg);
        refreshLayout.finishRefresh(false);
        // A failed later page rolls pageNum back so the next load-more retries it. For example, a
        // failed page 3 leaves pageNum at 2, and the retry asks for page 3 again.
        if (pageNum > 1) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }
}
