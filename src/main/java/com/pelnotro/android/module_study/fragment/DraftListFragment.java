/*
 * Shows the user's assessment drafts as a paged two-column grid, fetched through
 * MultiRequestPresenter, with pull-down refresh, footer load-more, draft resume and batch delete.
 * It works with the host MyAssessmentListActivity, which holds the edit mode, the checked count
 * and the all-checked "editing" flag, and calls back through PageCallback to switch selection
 * mode, delete or toggle select-all. The fields pageNum, loadingMore and refreshPending coordinate
 * the requests: loadPage records the page, showInfo replaces or appends by it, and a refresh that
 * arrives during load-more waits for that page. A delete sends the ids of the checked items as
 * JSON, then reloads page 1 and resets the activity's editing state.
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
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.callback.PageCallback;
import com.pelnotro.android.module_study.contract.StringContract;
import com.pelnotro.android.module_study.adapter.FollowAssessmentAdapter;
import com.pelnotro.android.module_study.bean.IdsBean;
import com.pelnotro.android.module_study.impl.DraftReportRepository;
import com.pelnotro.android.module_study.presenter.MultiRequestPresenter;
import com.pelnotro.android.module_study.view.MyAssessmentListActivity;
import com.pelnotro.android.module_study.view.StudyAssessmentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * @Desc: 草稿列表
 */
public class DraftListFragment extends BaseFragment implements StringContract.View2, PageCallback {

    /**
     * Both the requested page size and the last-page test: a reply with fewer than 10 items means
     * no further page is requested.
     */
    private static final int PAGE_SIZE = 10;

    private EmptyLayout emptyLayout;
    private RecyclerView recyclerView;
    private FollowAssessmentAdapter adapter;
    private NormalChangeBtnAlertDialog deleteDialog;
    private Intent intent;
    private SmartRefreshLayout refreshLayout;
    private GifDrawable loadingDrawable;
    private MyAssessmentListActivity listActivity;
    /**
     * Set by every loadPage before the request is sent, so showInfo and onFail see the page that
     * is in flight.
     */
    private int pageNum = 1;
    /**
     * Size of the latest non-empty reply; the load-more runnable reads it to decide whether
     * another page can exist.
     */
    private int loadedCount;
    /**
     * True while a next-page request is pending. A pull-down refresh meanwhile sets
     * refreshPending and runs once that page is in.
     */
    private boolean loadingMore;
    /**
     * Set only by the refresh listener while loadingMore is true; cleared by showInfo once the
     * next page has landed, or by onFail.
     */
    private boolean refreshPending;
    private String tipText;
    private String confirmText;
    private String cancelText;
    /**
     * Working copy of the activity's checked count; toggleItemChecked writes it back through
     * setCheckedCount.
     */
    private int checkedCount;
    private NormalChangeBtnAlertDialog spaceFullDialog;
    /**
     * 删除请求是否完成
     */
    private boolean isReady;

    @Override
    protected BasePresenter createPresenter() {
        // Every presenter call in this class casts to MultiRequestPresenter, which depends on this
        // factory.
        return createDraftPresenter();
    }

    public static DraftListFragment newInstance() {
        DraftListFragment fragment = new DraftListFragment();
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

    protected MultiRequestPresenter createDraftPresenter() {
        return new MultiRequestPresenter(new DraftReportRepository());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_assessment_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        intent = new Intent();
        // The host activity must be a MyAssessmentListActivity, otherwise this cast throws.
        listActivity = (MyAssessmentListActivity)this.activity;
        emptyLayout = (EmptyLayout) findView(R.id.assessment_list_fg_empty);
        recyclerView = (RecyclerView) findView(R.id.assessment_list_fg_rv);
        refreshLayout = (SmartRefreshLayout) findView(R.id.assessment_list_fg_refresh);
        emptyLayout.bindView(recyclerView);
        initAdapter();
        // Runs after initAdapter because showInfo fills the adapter; this first load shows the
        // progress dialog.
        loadPage(pageNum, PAGE_SIZE);
        // Registers for the activity's PageCallback events; setUserVisibleHint later removes and
        // restores this registration.
        listActivity.setListHandler(this);
        // Default dialog texts. showWindowConfig replaces each one only when the window config
        // returns a non-empty value.
        tipText = "草稿删除后，就浪费了一次测评机会哦";
        // confirmText labels the left button, which only dismisses; cancelText labels the red
        // right button, which deletes.
        confirmText = context.getResources().getString(R.string.cancel);
        cancelText = context.getResources().getString(R.string.delete_text);
        // The reply is delivered to showWindowConfig.
        loadWindowConfig();
        initRefreshLayout();
    }

    /**
     * 初始化下拉刷新部件
     */
    private void initRefreshLayout() {
        // Footer paging is handled by the adapter, so the refresh layout handles only pull-down.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        final ImageView imageView = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView headTextView = refreshLayout.findViewById(R.id.smartrefresh_tv);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (loadingMore) {
                    refreshPending = true;
                    return;
                }
                pageNum = 1;
                // Passes false for isShow because the refresh header already shows progress.
                loadPage(pageNum, PAGE_SIZE, false);
            }
        });

        //初始化下拉刷新的GIF动画
        try {
            loadingDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            imageView.setImageDrawable(loadingDrawable);
        } catch (IOException e) {
            // On failure the header image is left unset, and loadingDrawable is still null when it
            // is passed to RefreshGifListener below.
            e.printStackTrace();
        }
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(context, loadingDrawable, headTextView));
    }

    /**
     * @Description: 初始化列表
     */
    private void initAdapter() {
        adapter = new FollowAssessmentAdapter(R.layout.item_follow_list_layout, new ArrayList<>(), 1);
        // Two columns, so each row holds two drafts.
        CustomGridLayoutManager manager = new CustomGridLayoutManager(context, 2);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After 500 ms this closes the footer when the last page was shorter than
                // PAGE_SIZE, e.g. 6 items, and otherwise requests the next page.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadedCount < PAGE_SIZE) {
                            adapter.loadMoreComplete();
                            adapter.loadMoreEnd(true);
                        } else {
                            // Set before the request, so a refresh arriving meanwhile is deferred;
                            // loadPage stores pageNum + 1 and showInfo therefore appends the
                            // reply.
                            loadingMore = true;
                            loadPage(pageNum + 1, PAGE_SIZE, false);
                        }
                    }
                }, 500);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the field adapter rather than the listener parameter; both refer to the
                // same list.
                List<DataListBean> dataList = DraftListFragment.this.adapter.getData();
                DataListBean newsItem = dataList.get(position);
                if (view.getId() == R.id.item_follow_list_default_parent_cl) {
                    if (listActivity != null) {
                        // In edit mode 2 a tap toggles the item instead of opening it; in any
                        // other mode a full space blocks opening and shows the notice.
                        if (listActivity.getEditMode() == 2) {
                            toggleItemChecked(newsItem, dataList);
                            return;
                        } else {
                            if (listActivity.isSpaceFull()) {
                                showSpaceFullDialog();
                                return;
                            }
                        }
                    }
                    // The shared intent is reused, and every extra is overwritten on each tap.
                    intent.setClass(context, StudyAssessmentActivity.class);
                    intent.putExtra("videoId", newsItem.getChapterVideoId());
                    intent.putExtra("chapterName", newsItem.getVideoName());
                    intent.putExtra("classType", newsItem.getCourseId());
                    intent.putExtra("hasNextItem", false);
                    intent.putExtra("isFromDraft", true);
                    new ActivityResultHelper(activity).startForResult(intent
                            , new ActivityResultHelper.ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            // Runs for any result code: page 1 is reloaded with progress, and the
                            // activity is asked to refresh its own list.
                            loadPage(1, PAGE_SIZE);
                            if (listActivity != null) {
                                listActivity.refreshList();
                            }
                        }
                    });
                } else if (view.getId() == R.id.item_follow_list_default_check){
                    if (listActivity!= null) {
                        toggleItemChecked(newsItem, dataList);
                    }
                }
            }
        });
    }

    /**
     * 改变列表某项的选中状态
     * @param entity 当前项实例
     * @param dataList 列表list
     */
    private void toggleItemChecked(DataListBean entity, List<DataListBean> dataList) {
        // The new count is the activity's count plus or minus one, compared with the loaded items
        // only: with 4 loaded and 3 checked, checking one gives 4 == 4 and sets editing true;
        // unchecking from 4 gives 3 < 4 and sets it false.
        if (entity.isChecked()) {
            entity.setChecked(false);
            checkedCount = listActivity.getCheckedCount() - 1;
            if (checkedCount < dataList.size()) {
                listActivity.setEditing(false);
                listActivity.updateCheckAll(adapter);
            }
        } else {
            entity.setChecked(true);
            checkedCount = listActivity.getCheckedCount() + 1;
            if (checkedCount == dataList.size()) {
                listActivity.setEditing(true);
                listActivity.updateCheckAll(adapter);
            }
        }
        listActivity.setCheckedCount(checkedCount);
        // Redraws the whole list so every check box matches its item's state.
        adapter.notifyDataSetChanged();
    }

    private void loadWindowConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "8");
        ((MultiRequestPresenter)presenter).requestWindowConfig(params);
    }

    public void loadPage(int pageNum, int pageSize) {
        // Same as the three-argument form, with the progress dialog shown.
        loadPage(pageNum, pageSize, true);
    }

    /**
     * @param pageNum  当前页码
     * @param pageSize 每页显示条数
     * @param isShow   是否需要显示加载框
     * @Description: 加载页面内容
     */
    public void loadPage(int pageNum, int pageSize, boolean isShow) {
        if (isShow) {
            showProgress();
        }
        this.pageNum = pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("draft", String.valueOf(1));
        ((MultiRequestPresenter)presenter).fetchInfo(params);
    }

    @Override
    public void showInfo(DataBean newsDataBean) {
        if (refreshLayout != null && !refreshPending) {
            refreshLayout.finishRefresh();
        }
        // Cleared on every reply, whichever page it carries.
        loadingMore = false;
        // Page-1 data is forwarded to the activity only after a delete has completed; isReady is
        // never set back to false.
        if (listActivity != null && isReady && pageNum == 1) {
            listActivity.showInfo(newsDataBean);
        }
        List<DataListBean> list = newsDataBean.getLists();
        if (pageNum == 1) {
            if (list == null || list.size() == 0) {
                // On an empty first page, loadedCount and the adapter data are left as they were,
                // and only the empty layout is shown.
                showEmptyView();
            } else {
                loadedCount = list.size();
                adapter.setNewData(list);
                emptyLayout.showContent();
            }

            // A short or missing first page closes the footer: 6 items end loading, while 10 lets
            // the footer request page 2.
            if (list == null || list.size() < PAGE_SIZE) {
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            if (list == null || list.size() == 0) {
                adapter.loadMoreEnd(true);
            } else {
                loadedCount = list.size();
                // While the activity is in the all-checked state, new items arrive already checked
                // so select-all stays consistent.
                if (listActivity != null && listActivity.isEditing()) {
                    for (DataListBean bean: list) {
                        bean.setChecked(true);
                    }
                }
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
            if (refreshPending) {
                refreshPending = false;
                // The deferred refresh starts only now, so page 1 cannot be overwritten by a late
                // append.
                loadPage(1, PAGE_SIZE, false);
            }
        }
    }

    @Override
    public void showDubsDeleted(Object o) {
        // From now on, page-1 replies are also passed to the activity.
        isReady = true;
        loadPage(1, PAGE_SIZE);
        if (listActivity != null) {
            listActivity.setEditing(false);
            listActivity.updateCheckAll(adapter);
            // Returns the activity to edit mode 1, and below the adapter to selection mode 1,
            // after the delete.
            listActivity.setEditMode(1);
            listActivity.showDubsDeleted(o);
        }
        adapter.setSelectionMode(1);
    }

    @Override
    public void showOutcome(Object o) {

    }

    @Override
    public void showWindowConfig(DataBean newsDataBean) {
        WindowBean windowBean = newsDataBean.getWindow();
        if (windowBean != null) {
            if (!StringUtils2.isEmpty(windowBean.getWindow_words())) {
                tipText = windowBean.getWindow_words();
            }
            if (!StringUtils2.isEmpty(windowBean.getButton_1())) {
                confirmText = windowBean.getButton_1();
            }
            if (!StringUtils2.isEmpty(windowBean.getButton_2())) {
                cancelText = windowBean.getButton_2();
            }
        }
    }

    /**
     * @Title: showEmptyView
     * @Description: 加载空布局
     */
    private void showEmptyView() {
        // Resizes the empty-state image from dimension resources before showing the empty message.
        ImageView emptyIv = emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_128),
                (int) getResources().getDimension(R.dimen.dp_141));
        param.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        emptyIv.setLayoutParams(param);
        emptyLayout.showEmpty("暂无测评草稿记录", R.drawable.mine_ic_search_null);
    }

    /**
     * 删除确认弹窗
     */
    private void showDeleteDialog() {
        deleteDialog = new NormalChangeBtnAlertDialog.Builder(context)
                .setLeftText(confirmText)
                .setRightText(cancelText)
                .setRightColor(R.color.color_FE5252)
                .setContent(tipText)
                .setAllCancelable(false)
                .setSingleButtonShown(false)
                .setWidthRatio(0.8f)
                .setAllCancelable(false)
                .setButtonListener(new DialogButtonListener() {
            @Override
            public void onLeftClick(View view) {
                deleteDialog.dismiss();
            }

            @Override
            public void onRightClick(View view) {
                IdsBean idsBean = new IdsBean();
                // Only loaded items are scanned, so the ids are those of the checked drafts
                // currently in the adapter.
                List<DataListBean> list = adapter.getData();
                List<Integer> idList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        idList.add(list.get(i).getChapterUserDubId());
                    }
                }
                idsBean.setIds(idList);
                submitDelete(idsBean);
                // The dialog closes once the request is sent; the outcome arrives at
                // showDubsDeleted or onFail.
                deleteDialog.dismiss();
            }
        })
                .create();
        deleteDialog.show();
    }

    /**
     * @Description: 空间不足的提示弹窗
     */
    private void showSpaceFullDialog() {
        spaceFullDialog = new NormalChangeBtnAlertDialog.Builder(context)
                .setSingleButtonShown(true)
                .setTitle("提示")
                .setAllCancelable(false)
                .setContent("你的空间满了，无法再进行测评了")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        spaceFullDialog.dismiss();
                    }
                })
                .create();

        spaceFullDialog.show();
    }

    /**
     * 提交删除
     * @param idsBean 删除的编号ID序列
     */
    private void submitDelete(IdsBean idsBean) {
        // The type is set before fastjson serialises the bean into the request body string.
        idsBean.setType("1");
        ((MultiRequestPresenter)presenter).deleteDubs(JSONObject.toJSONString(idsBean));
    }

    /**
     * When hidden, the fragment clears its selection, resets the activity's edit mode and
     * unregisters itself, so actions on another page do not reach it. When shown, it registers
     * again. Before initViews, listActivity is null and nothing happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
            if (!isVisibleToUser) {
                if (listActivity != null) {
                    listActivity.resetEditMode();
                    if (adapter != null) {
                        List<DataListBean> list = adapter.getData();
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setChecked(false);
                        }
                        listActivity.updateCheckAll(adapter);
                        adapter.setSelectionMode(1);
                    }
                    listActivity.setListHandler(null);
                }
            } else {
                if (listActivity!= null) {
                    listActivity.setListHandler(this);
                }
            }
    }

    @Override
    public void onPageChanged(int mode) {
        // Each callback acts only while this fragment is the visible page, since other pages can
        // share the same activity.
        if (getUserVisibleHint()) {
            if (mode == 1) {
                // Switching to mode 1 first clears every check, and the activity's select-all
                // state is updated from the adapter.
                List<DataListBean> list = adapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChecked(false);
                }
                listActivity.updateCheckAll(adapter);
            }
            adapter.setSelectionMode(mode);
        }
    }

    @Override
    public void onPrevious() {
        if (getUserVisibleHint()) {
            // The delete dialog opens only when the activity counts at least one checked item;
            // otherwise a toast asks for a selection.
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
            // Flips the all-checked flag and sets every loaded item to match: with editing false,
            // all items become checked.
            listActivity.setEditing(!listActivity.isEditing());
            List<DataListBean> list = adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setChecked(listActivity.isEditing());
                adapter.notifyDataSetChanged();
            }
            listActivity.updateCheckAll(adapter);
        }
    }

    @Override
    public void onFail(int resultCode, String message) {
        super.onFail(resultCode, message);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Any failure drops a deferred refresh, and the header is closed even when the failure
        // came from a delete or config request.
        refreshPending = false;
        if (loadingMore) {
            loadingMore = false;
            // A failed next page steps back: a failure on page 3 leaves pageNum at 2, and the
            // footer offers a retry.
            pageNum--;
            adapter.loadMoreFail();
        }
    }
}
