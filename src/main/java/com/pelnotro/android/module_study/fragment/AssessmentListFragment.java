/*
 * Shows the user's assessment records as a paged two-column grid, with pull-down refresh,
 * adapter-driven load-more and a multi-select delete mode run together with the host
 * MyAssessmentListActivity. Each load goes from loadPage through MultiRequestPresenter.fetchInfo
 * to showInfo; page 1 replaces the list and later pages append. loadingMore and refreshPending
 * keep a refresh from overlapping a page request. While visible, the fragment registers as the
 * activity's PageCallback, and the activity, which holds the checked count, drives selection
 * through onPageChanged, onPrevious and onNext. Deletion sends the checked ids as JSON, and
 * showDubsDeleted resets edit mode and reloads page 1.
 */
package com.pelnotro.android.module_study.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.WindowBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.FollowAssessmentAdapter;
import com.pelnotro.android.module_study.bean.IdsBean;
import com.pelnotro.android.module_study.callback.PageCallback;
import com.pelnotro.android.module_study.contract.StringContract;
import com.pelnotro.android.module_study.impl.DraftReportRepository;
import com.pelnotro.android.module_study.presenter.MultiRequestPresenter;
import com.pelnotro.android.module_study.view.AssessmentReportActivity;
import com.pelnotro.android.module_study.view.FollowDetailActivity;
import com.pelnotro.android.module_study.view.MyAssessmentListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 描述  测评记录列表
 */
public class AssessmentListFragment extends BaseFragment implements StringContract.View2, PageCallback {

    /**
     * Requested page size. A first page shorter than this ends load-more at once.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Scratch copy of the activity's checked count, recomputed on each toggle and written back to
     * the activity.
     */
    private int checkedCount;
    /**
     * Last requested page, starting at 1. Load-more pre-increments it, onFail steps it back, and
     * showInfo reads it to choose between replace and append.
     */
    private int pageNum = 1;
    /**
     * Size of the most recent non-empty page received.
     */
    private int loadedCount;
    /**
     * True while a next-page request is pending. A pull-down refresh meanwhile sets
     * refreshPending and runs once that page is in.
     */
    private boolean loadingMore;
    private boolean refreshPending;
    /**
     * Delete-dialog texts: defaults come from resources in initViews, and showWindowConfig
     * overwrites each one only with a non-empty value.
     */
    private String windowWords;
    private String button1Text;
    private String button2Text;
    /**
     * One Intent reused for item navigation; each click sets its target class and overwrites the
     * id extras.
     */
    private Intent intent;
    private EmptyLayout emptyLayout;
    private RecyclerView recyclerView;
    private FollowAssessmentAdapter adapter;
    /**
     * Host activity cast in initViews, so the fragment must be hosted by MyAssessmentListActivity
     * or the cast throws.
     */
    private MyAssessmentListActivity listActivity;
    private NormalChangeBtnAlertDialog alertDialog;
    private GifDrawable refreshDrawable;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Every request casts presenter to MultiRequestPresenter, which is what this factory returns.
     */
    protected MultiRequestPresenter newPresenter() {
        return new MultiRequestPresenter(new DraftReportRepository());
    }

    public static AssessmentListFragment newInstance() {
        AssessmentListFragment fragment = new AssessmentListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assessment_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        intent = new Intent();
        // activity is the inherited host reference.
        listActivity = (MyAssessmentListActivity) activity;
        emptyLayout = (EmptyLayout) findView(R.id.assessment_list_fg_empty);
        recyclerView = (RecyclerView) findView(R.id.assessment_list_fg_rv);
        refreshLayout = (SmartRefreshLayout) findView(R.id.assessment_list_fg_refresh);
        emptyLayout.bindView(recyclerView);
        initAdapter();
        // The first load shows the progress indicator. dataLoaded then marks that it started,
        // which cancelRequests checks before reloading.
        loadPage(pageNum, PAGE_SIZE);
        dataLoaded = true;
        //初始化默认数据
        windowWords = context.getResources().getString(R.string.sure_delete_text);
        button1Text = context.getResources().getString(R.string.cancel);
        button2Text = context.getResources().getString(R.string.delete_text);
        requestWindowInfo();
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // SmartRefreshLayout's own load-more is disabled because paging is driven by the adapter's
        // load-more listener.
        refreshLayout.setEnableLoadMore(false);
        // The header follows the finger at half speed, rebounds in 300 ms, stretches to at most
        // twice its height and triggers a refresh at its full height.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        ImageView refHead = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView textTv = refreshLayout.findViewById(R.id.smartrefresh_tv);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A next-page reply is still pending, so the refresh is deferred; showInfo starts
                // it once that page is in.
                if (loadingMore) {
                    refreshPending = true;
                    return;
                }
                pageNum = 1;
                // No progress dialog here, because the pull-down header already shows the refresh.
                loadPage(pageNum, PAGE_SIZE, false);
            }
        });
        try {
            // If loading the GIF throws, the header keeps its default image and refreshDrawable
            // stays null when it is handed to RefreshGifListener.
            refreshDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            refHead.setImageDrawable(refreshDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        RefreshGifListener refreshGifListener = new RefreshGifListener(context, refreshDrawable, textTv);
        refreshLayout.setOnMultiPurposeListener(refreshGifListener);
    }

    private void initAdapter() {
        adapter = new FollowAssessmentAdapter(R.layout.item_follow_list_layout, new ArrayList<>(), 0);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Set before the 500 ms delay, so a refresh pulled during the wait is deferred
                // too.
                loadingMore = true;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pre-increments the field, e.g. from 2 to 3, and loadPage stores the same
                        // value again.
                        loadPage(++pageNum, PAGE_SIZE, false);
                    }
                }, 500);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads this fragment's adapter field, which the callback's adapter parameter
                // shadows.
                List<DataListBean> data = AssessmentListFragment.this.adapter.getData();
                DataListBean bean = data.get(position);
                if (view.getId() == R.id.item_follow_list_default_parent_cl) {
                    // Edit mode 2 turns a card tap into a selection toggle. Otherwise the tap
                    // opens a report: AssessmentReportActivity with isFormMine=1 when getOldData()
                    // is 0, else FollowDetailActivity. The dub id and the course id are passed
                    // under classType.
                    if (listActivity != null && (listActivity.getEditMode() == 2)) {
                        toggleItemChecked(bean, data);
                    } else {
                        if (bean.getOldData() == 0) {
                            intent.setClass(context, AssessmentReportActivity.class);
                            intent.putExtra("isFormMine", 1);//测评历史页面跳到测评报告页面
                        } else {
                            intent.setClass(context, FollowDetailActivity.class);
                        }
                        intent.putExtra("chapterUserDubId", bean.getChapterUserDubId());
                        intent.putExtra("classType", bean.getCourseId());
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.item_follow_list_default_check) {
                    // The checkbox toggles whenever the host activity exists, whatever the edit
                    // mode.
                    if (listActivity != null)
                        toggleItemChecked(bean, data);
                }
            }
        });
    }

    /**
     * Adjusts the activity's checked count by one and keeps its select-all flag in step with the
     * loaded items. For example, with 10 items loaded and 9 checked, checking one gives 10 == 10,
     * so editing becomes true; unchecking any item then gives 9 < 10 and clears it.
     */
    private void toggleItemChecked(DataListBean bean, List<DataListBean> data) {
        if (bean.isChecked()) {
            bean.setChecked(false);
            checkedCount = listActivity.getCheckedCount() - 1;
            if (checkedCount < data.size()) {
                listActivity.setEditing(false);
                listActivity.updateCheckAll(adapter);
            }
        } else {
            bean.setChecked(true);
            checkedCount = listActivity.getCheckedCount() + 1;
            if (checkedCount == data.size()) {
                listActivity.setEditing(true);
                listActivity.updateCheckAll(adapter);
            }
        }
        listActivity.setCheckedCount(checkedCount);
        adapter.notifyDataSetChanged();
    }

    private void requestWindowInfo() {
        Map<String, String> map = new HashMap<>();
        // Requests the delete-dialog wording; the reply arrives in showWindowConfig.
        map.put("page", "3");
        ((MultiRequestPresenter) presenter).requestWindowConfig(map);
    }


    /**
     * Overload used for the first load and reloads; it shows the progress indicator.
     */
    public void loadPage(int pageNum, int pageSize) {
        loadPage(pageNum, pageSize, true);
    }

    public void loadPage(int pageNum, int pageSize, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // Stored before the request so showInfo knows whether the reply is page 1 or a later page.
        this.pageNum = pageNum;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("draft", String.valueOf(0));
        ((MultiRequestPresenter) presenter).fetchInfo(map);
    }

    @Override
    public void showInfo(DataBean dataBean) {
        // Ends the pull-down animation whether the reply was from a refresh or not, unless a
        // refresh still waits for this page.
        if (refreshLayout != null && !refreshPending)
            refreshLayout.finishRefresh();
        // A reply clears loadingMore, so the next scroll to the bottom can request another page.
        loadingMore = false;
        if (listActivity != null) {
            // Only the first page's data is forwarded to the activity.
            if (pageNum == 1) {
                listActivity.showInfo(dataBean);
            }
        }
        List<DataListBean> lists = dataBean.getLists();
        if (pageNum == 1) {
            if (lists != null && lists.size() != 0) {
                loadedCount = lists.size();
                adapter.setNewData(lists);
                emptyLayout.showContent();
            } else {
                showEmptyView();
            }
            // A short first page ends paging, e.g. 7 of 10 items; a full page of 10 lets the
            // adapter request page 2.
            if (lists == null || lists.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            if (lists != null && lists.size() != 0) {
                loadedCount = lists.size();
                // While select-all is on, newly appended items arrive checked, so the whole list
                // stays selected.
                if (listActivity != null && listActivity.isEditing()) {
                    for (DataListBean bean : lists) {
                        bean.setChecked(true);
                    }
                }
                adapter.addData(lists);
                adapter.loadMoreComplete();
            } else {
                // An empty later page marks the end of the data.
                adapter.loadMoreEnd(true);
            }
            // A refresh deferred during this page request now reloads page 1, without a progress
            // indicator.
            if (refreshPending) {
                refreshPending = false;
                loadPage(1, PAGE_SIZE, false);
            }
        }
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        if (dataLoaded) {
            loadPage(1, PAGE_SIZE);
        }
    }

    @Override
    public void showDubsDeleted(Object o) {
        // Reloads page 1 and returns the activity and adapter to selection mode 1 with select-all
        // off, then passes the result on to the activity.
        loadPage(1, PAGE_SIZE);
        if (listActivity != null) {
            listActivity.setEditing(false);
            listActivity.updateCheckAll(adapter);
            listActivity.setEditMode(1);
            listActivity.showDubsDeleted(o);
        }
        adapter.setSelectionMode(1);
    }

    @Override
    public void showOutcome(Object o) {
    }

    @Override
    public void showWindowConfig(DataBean dataBean) {
        // Each field replaces its default only when it is non-empty, so a partial config keeps the
        // remaining defaults.
        WindowBean window = dataBean.getWindow();
        if (window != null) {
            if (!StringUtils2.isEmpty(window.getWindow_words()))
                windowWords = window.getWindow_words();
            if (!StringUtils2.isEmpty(window.getButton_1()))
                button1Text = window.getButton_1();
            if (!StringUtils2.isEmpty(window.getButton_2()))
                button2Text = window.getButton_2();
        }
    }

    @Override
    public void onFail(int code, String message) {
        super.onFail(code, message);
        // Any failure stops the pull-down header and drops a deferred refresh.
        if (refreshLayout != null)
            refreshLayout.finishRefresh();
        refreshPending = false;
        // A failed next page steps pageNum back so a retry asks for the same page, e.g. page 3
        // fails and pageNum returns to 2, so the next load-more requests 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
            adapter.loadMoreFail();
        }
    }

    private void showEmptyView() {
        // Resizes the empty-state icon from dimension resources before showing the no-records
        // text.
        ImageView iv = emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_128), (int) getResources().getDimension(R.dimen.dp_141));
        ivLp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        iv.setLayoutParams(ivLp);
        emptyLayout.showEmpty("暂无测评报告记录", R.drawable.mine_ic_search_null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before initViews, hence the null checks. Hidden: edit mode is
        // reset, every loaded item is unchecked and the fragment unregisters from the activity.
        // Shown: it registers as the activity's PageCallback.
        if (!isVisibleToUser) {
            if (listActivity != null) {
                listActivity.resetEditMode();//重置为选择模式
                if (adapter != null) {
                    List<DataListBean> data = adapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setChecked(false);
                    }
                    listActivity.updateCheckAll(adapter);
                    adapter.setSelectionMode(1);
                }
                listActivity.setListHandler((PageCallback) null);
            }
        } else {
            if (listActivity != null) {
                listActivity.setListHandler(this);
            }
        }


    }

    @Override
    public void onPageChanged(int what) {
        // Acts only while visible, since the activity broadcasts to its current handler. Mode 1
        // first unchecks every loaded item; the mode is then passed to the adapter.
        if (getUserVisibleHint()) {
            if (what == 1) {
                List<DataListBean> data = adapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChecked(false);
                }
                listActivity.updateCheckAll(adapter);
            }
            adapter.setSelectionMode(what);
        }
    }

    @Override
    public void onPrevious() {
        if (getUserVisibleHint()) {
            // Deletion needs at least one checked item; with none, a toast asks for a selection.
            if (listActivity.getCheckedCount() > 0) {
                showDeleteDialog();
            } else {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.select_at_least_one_text));
            }
        }
    }

    @Override
    public void onNext() {
        if (getUserVisibleHint()) {
            // Flips select-all and sets every loaded item's check to the new flag, then refreshes
            // the activity's select-all display.
            listActivity.setEditing(!listActivity.isEditing());
            List<DataListBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(listActivity.isEditing());
                adapter.notifyDataSetChanged();
            }
            listActivity.updateCheckAll(adapter);
        }
    }

    private void showDeleteDialog() {
        // Uses the configured or default texts. The dialog cannot be cancelled from outside, so
        // only its two buttons close it.
        alertDialog = new NormalChangeBtnAlertDialog.Builder(context)
                .setLeftText(button1Text)
                .setRightText(button2Text)
                .setRightColor(R.color.color_FE5252)
                .setContent(windowWords)
                .setTitleShown(false)
                .setAllCancelable(false)
                .setWidthRatio(0.8f)
                .setAllCancelable(false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // Collects the ids of every checked item among the loaded pages and sends
                        // them for deletion. The reply arrives in showDubsDeleted.
                        IdsBean idsBean = new IdsBean();
                        List<DataListBean> data = adapter.getData();
                        List<Integer> ids = new ArrayList<>();
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).isChecked()) {
                                ids.add(data.get(i).getChapterUserDubId());
                            }
                        }
                        idsBean.setIds(ids);
                        deleteIds(idsBean);
                        alertDialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    private void deleteIds(IdsBean idsBean) {
        // Type "0" is set on the bean, which fastjson serialises with the ids into the request
        // body.
        idsBean.setType("0");
        ((MultiRequestPresenter) presenter).deleteDubs(JSONObject.toJSONString(idsBean));
    }
}
