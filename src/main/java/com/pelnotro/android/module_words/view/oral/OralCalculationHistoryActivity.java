/*
 * Shows the user's oral-calculation practice records in a paged list and lets them select and
 * delete records in an edit mode. initView finds the views first, then initData builds the adapter
 * and asks the presenter for page 1, and only then are the clicks bound. Each reply arrives in
 * showOralRecord, which appends rows to the shared records list; scrolling to the end requests the
 * next page while hasMore holds. Selection lives on each row's checked flag, with allChecked and
 * checkedCount kept in step by updateCheckAllState. A confirmed delete sends the checked ids to
 * the presenter, and showDeleteResult reloads from page 1 and returns to normal mode.
 */
package com.pelnotro.android.module_words.view.oral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.recycle.EndlessRecyclerOnScrollListener;
import com.pelnotro.android.lib_common.widget.recycle.LoadMoreWrapper;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.contract.mentalarithmetic.WordDetailContract.WordDetailContractView;
import com.pelnotro.android.module_words.adapter.oral.OralCalculationHistorydapter;
import com.pelnotro.android.module_words.presentation.mentalarithmetic.WordDetailPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * Acts as the view side of WordDetailContract: the presenter calls back showOralRecord with a page
 * of records and showDeleteResult after a delete.
 */
public class OralCalculationHistoryActivity extends BaseActivity implements WordDetailContractView {

    // 删除弹窗
    private NormalChangeBtnAlertDialog deleteDialog;
    // 返回键
    private ImageView backButton;
    // 标题
    private TextView titleView;
    // 编辑
    private TextView editButton;
    // 列表
    private RecyclerView recyclerView;
    // 空视图
    private EmptyLayout emptyLayout;
    // 列表adpater
    private OralCalculationHistorydapter adapter;

    // 删除取消显示文本
    private String cancelText;
    // 删除确定显示文本
    private String sureText;
    // 删除显示文本
    private String deleteTip;

    // 底部删除操作
    private ConstraintLayout bottomBar;
    // 全选
    private TextView checkAllView;
    // 删除按钮
    private RoundTextView deleteButton;

    // intent
    private Intent intent;

    /**
     * Set by showOralRecord from the size of the last page received and read by the scroll
     * listener to decide whether another page is requested.
     */
    private boolean hasMore;

    /**
     * Wraps the adapter and is what the RecyclerView actually holds, so list refreshes are mostly
     * sent through it so its extra load-state row stays in step.
     */
    private LoadMoreWrapper loadMoreWrapper;

    // 当前页码
    private int pageNum = 1;

    // 每页数量
    private static final int PAGE_SIZE = 10;

    // 练习记录列表
    private List<DataListBean> records = new ArrayList<>();

    // 普通正常模式
    public static final int MODE_NORMAL = 1;
    // 编辑模式
    public static final int MODE_EDIT = 2;
    // 当前模式
    private int mode = MODE_NORMAL;
    // 全选是否被选中
    private boolean allChecked = false;
    // 已经选择了几条
    private int checkedCount = 0;

    /**
     * loadRecords and deleteRecords cast the base presenter to WordDetailPresenter, so whatever
     * createHistoryPresenter returns must be that type or a subclass of it.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createHistoryPresenter();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Pushes the toolbar below the status bar and asks for dark status-bar icons, with 0.2f as
        // the status-bar alpha ImmersionBar uses where dark icons are not supported.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.oral_calculation_history_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected WordDetailPresenter createHistoryPresenter() {
        return new WordDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oral_calculation_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // One Intent is reused for every report launch; each launch overwrites its class and
        // extras before starting it.
        intent = new Intent();
        // Views must be looked up before initData and bindClicks, because both use these fields
        // straight away.
        bindViews();
        initData();
        bindClicks();
    }


    @SuppressLint("CheckResult")
    private void bindClicks() {
        // Back clicks are throttled to one per second so repeated taps call finish only once.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(editButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Entering edit mode clears every row's checked flag, and
                        // updateCheckAllState then recounts checkedCount to 0, so each edit
                        // session starts with nothing selected.
                        if (mode == MODE_NORMAL) {
                            mode = MODE_EDIT;
                            editButton.setText(mContext.getResources().getString(R.string.cancel));
                            bottomBar.setVisibility(View.VISIBLE);
                            allChecked = false;
                            List<DataListBean> records = adapter.getData();
                            for (int i = 0; i <records.size(); i++) {
                                records.get(i).setChecked(allChecked);
                            }
                            adapter.notifyDataSetChanged();
                            updateCheckAllState();
                        } else if (mode == MODE_EDIT) {
                            mode = MODE_NORMAL;
                            editButton.setText(mContext.getResources().getString(R.string.edit_text));
                            bottomBar.setVisibility(View.GONE);
                        }
                        // Reached from both branches; leaving edit mode does not clear the checked
                        // flags, which are reset on the next entry into edit mode instead.
                        adapter.setDisplayMode(mode);
                        loadMoreWrapper.notifyDataSetChanged();
                    }
                });
        RxView.clicks(checkAllView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Flips the select-all flag and copies it onto every loaded row;
                        // updateCheckAllState then sets checkedCount to the row count when true or
                        // recounts the flags (giving 0) when false.
                        allChecked = !allChecked;
                        List<DataListBean> records = adapter.getData();
                        for (int i = 0; i <records.size(); i++) {
                            records.get(i).setChecked(allChecked);
                            loadMoreWrapper.notifyDataSetChanged();
                        }
                        updateCheckAllState();
                    }
                });
        RxView.clicks(deleteButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // checkedCount is the only guard here; with 0 selected a toast is shown
                        // instead of the confirmation dialog.
                        if (checkedCount <= 0) {
                            ToastUtils.showShortToast(mContext, "请选择练习记录");
                        } else {
                            showDeleteDialog();
                        }
                    }
                });
    }

    private void initData() {
        // The edit button starts visible and is hidden again by showOralRecord if the first page
        // comes back empty.
        editButton.setVisibility(View.VISIBLE);
        editButton.setText(getResources().getText(R.string.edit_text));
        emptyLayout.bindView(recyclerView);
        // Dialog texts are read once here and reused each time showDeleteDialog builds a new
        // dialog.
        deleteTip = mContext.getResources().getString(R.string.history_sure_delete_text);
        cancelText = mContext.getResources().getString(R.string.cancel);
        sureText = mContext.getResources().getString(R.string.sure);
        titleView.setText(mContext.getResources().getString(R.string.study_history_test_text));
        setupAdapter();
        pageNum = 1;
        loadRecords(pageNum, PAGE_SIZE);
    }

    private void setupAdapter() {
        // records is handed to the adapter here. showOralRecord appends to it and only notifies,
        // so the adapter must keep showing this same list.
        adapter = new OralCalculationHistorydapter(R.layout.item_oral_calculation_history_layout, records, mContext);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerView.setLayoutManager(new CustomLayoutManager( mContext));
        recyclerView.setAdapter(loadMoreWrapper);
        // Called when the list is scrolled to its end. With hasMore true the page number is
        // advanced (after two full pages, pageNum goes from 2 to 3) and the footer gets state 1
        // before the request; otherwise only state 3 is set and nothing is requested.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(){
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    pageNum = pageNum + 1;
                    loadMoreWrapper.setLoadState(1);
                    loadRecords(pageNum, PAGE_SIZE);
                } else {
                    loadMoreWrapper.setLoadState(3);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickGuard drops rapid repeat taps so a double tap does not toggle a row twice
                // or open two reports.
                if (!ClickGuard.isFastClick()) {
                    // position indexes the adapter's data, which is the same records list this
                    // activity appends to.
                    List<DataListBean> records = OralCalculationHistoryActivity.this.adapter.getData();
                    DataListBean record = records.get(position);
                    // The count is adjusted incrementally. With 10 rows all checked, unchecking
                    // one makes it 9, which is below 10, so allChecked turns false and
                    // updateCheckAllState recounts 9 from the flags; checking the last unchecked
                    // row makes the count equal 10, so allChecked turns true.
                    if (view.getId() == R.id.item_oral_history_delete) {    // 勾选操作
                        if (record.isChecked()) {
                            record.setChecked(false);
                            checkedCount--;
                            if (checkedCount < records.size()) {
                                allChecked = false;
                                updateCheckAllState();
                            }
                        } else {
                            record.setChecked(true);
                            checkedCount ++;
                            if (checkedCount == records.size()) {
                                allChecked = true;
                                updateCheckAllState();
                            }
                        }
                        loadMoreWrapper.notifyDataSetChanged();
                    } else if (mode != MODE_EDIT) {
                        // Any other child click opens the report, but only outside edit mode; the
                        // report receives the record id and a "from" value of "history".
                        intent.setClass(mContext, OralCalculationReportActivity.class);
                        intent.putExtra("recordId", record.getRecordId());
                        intent.putExtra("from", "history");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void loadRecords(int pageNum, int pageSize) {
        // The requested page is stored before the call so that showOralRecord's page-1 check
        // refers to the page that was asked for.
        this.pageNum = pageNum;
        // Page 1 means a fresh list, so old rows are dropped before the request is made. Later
        // pages are appended in showOralRecord.
        if (pageNum == 1) {
            records.clear();
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        ((WordDetailPresenter) presenter).getOralRecord(params);
    }

    private void deleteRecords(String recordIds) {
        Map<String, String> params = new HashMap<>();
        // recordIds is the comma-separated id string built in the delete dialog.
        params.put("idList", recordIds);
        ((WordDetailPresenter) presenter).deleteRecord(params);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        editButton = (TextView) findViewById(R.id.layout_toolbar_right_text);
        recyclerView = (RecyclerView) findViewById(R.id.oral_calculation_history_rv);
        emptyLayout = (EmptyLayout) findViewById(R.id.oral_calculation_history_empty);
        bottomBar = (ConstraintLayout) findViewById(R.id.oral_history_delete_bottom_ll);
        checkAllView = (TextView) findViewById(R.id.oral_history_delete_all_check);
        deleteButton = (RoundTextView) findViewById(R.id.oral_history_delete_btn);
    }

    @Override
    public void showOralRecord(DataBean dataBean) {
        // A full page means more may follow: 10 rows sets hasMore true and 7 rows sets it false,
        // so the next scroll to the end requests nothing.
        if (dataBean.getLists().size() >= PAGE_SIZE) {
            hasMore = true;
        } else {
            hasMore = false;
        }

        editButton.setVisibility(View.VISIBLE);
        // Only an empty first page shows the empty view and hides the edit button; an empty later
        // page just appends nothing.
        if (pageNum == 1 && dataBean.getLists().size() == 0) {
            showEmptyView();
            editButton.setVisibility(View.GONE);
        } else {
            // While select-all is on, newly loaded rows are marked checked as they arrive, so a
            // later delete also includes them.
            if (allChecked) {
                for (int i = 0; i <dataBean.getLists().size(); i++) {
                    DataListBean dataListBean = dataBean.getLists().get(i);
                    dataListBean.setChecked(true);
                    records.add(dataListBean);
                }
            } else {
                records.addAll(dataBean.getLists());
            }
        }
        // The footer's load state follows hasMore, and the single notify below refreshes both the
        // rows and the footer.
        if (!hasMore) {
            loadMoreWrapper.setLoadState(3);
        } else {
            loadMoreWrapper.setLoadState(2);
        }
        loadMoreWrapper.notifyDataSetChanged();
    }
    private void showEmptyView() {
        ImageView emptyImg = emptyLayout.findViewById(R.id.tvEmptyIv);
        // The empty image is resized to the dp_128 by dp_141 dimensions with a dp_19 bottom margin
        // before the empty message and icon are shown.
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.dp_128), (int)getResources().getDimension(R.dimen.dp_141));
        emptyParams.setMargins(0, 0, 0, (int)getResources().getDimension(R.dimen.dp_19));
        emptyImg.setLayoutParams(emptyParams);
        emptyLayout.showEmpty(mContext.getResources().getString(R.string.no_history_for_oral), R.drawable.mine_ic_space_null);
    }

    @Override
    public void showDeleteResult(Object o) {
        // Reloading page 1 clears records before the new request, and the rest of this method puts
        // the screen back into normal mode with nothing selected.
        pageNum = 1;
        loadRecords(pageNum, PAGE_SIZE);
        bottomBar.setVisibility(View.GONE);
        allChecked = false;
        updateCheckAllState();
        mode = MODE_NORMAL;
        editButton.setText(mContext.getResources().getString(R.string.edit_text));
        adapter.setDisplayMode(mode);
        loadMoreWrapper.notifyDataSetChanged();
        // The item count is read right after the reload request is sent, before the reply has
        // arrived.
        if (loadMoreWrapper.getItemCount() <= 0) {
            editButton.setVisibility(View.GONE);
        }
    }

    private void updateCheckAllState() {
        Drawable drawable;
        if (allChecked) {
            // With select-all on, the count is taken straight from the number of loaded rows;
            // otherwise the checked flags are scanned and counted.
            checkedCount = adapter.getData().size();
            drawable = mContext.getResources().getDrawable(R.drawable.delete_checked_round_icon);
        } else {
            checkedCount = 0;
            List<DataListBean> records = adapter.getData();
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).isChecked()) {
                    checkedCount++;
                }
            }
            drawable = mContext.getResources().getDrawable(R.drawable.delete_uncheck_round_icon);
        }
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        checkAllView.setCompoundDrawables(drawable, null, null, null);
    }

    private void showDeleteDialog() {
        // The dialog cannot be dismissed by back or an outside touch, so it closes only through
        // one of its two buttons.
        deleteDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(cancelText)
                .setRightText(sureText)
                .setRightColor(R.color.color_FF8210)
                .setContent(deleteTip)
                .setWidthRatio(0.75f)
                .setTitleShown(true)
                .setTitle(mContext.getResources().getString(R.string.prompt_text))
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // Joins the ids of the checked rows with commas: checked ids 5 and 9 give
                        // "5,9," and the trailing comma is removed below, so "5,9" is sent.
                        List<DataListBean> records = adapter.getData();
                        StringBuffer idList = new StringBuffer();
                        for (int i = 0; i <records.size(); i++) {
                            if (records.get(i).isChecked()) {
                                idList.append(records.get(i).getRecordId());
                                idList.append(",");
                            }
                        }
                        // If no row is checked the buffer stays empty, so a toast is shown and no
                        // request is made.
                        if (StringUtils2.isEmpty(idList)) {
                            ToastUtils.showShortToast(mContext, R.string.select_at_least_one_text);
                        } else {
                            idList.deleteCharAt(idList.length() - 1);
                            deleteRecords(idList.toString());
                        }
                        // The dialog is dismissed whether or not a delete request was sent.
                        deleteDialog.dismiss();


                    }
                }).create();
        deleteDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        super.onDestroy();
    }
}
