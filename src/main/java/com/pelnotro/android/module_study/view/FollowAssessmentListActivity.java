/*
 * Shows records in a paged two-column grid, with a storage-usage bar and an edit mode for deleting
 * several records at once. initView builds the views and calls loadPage, which sends the page
 * number, size and a fixed type through MultiRequestPresenter. Replies arrive in showInfo, where
 * page 1 replaces the list and refreshes storage info, and later pages are appended. The scroll,
 * click and reply handlers all read and change pageNum, lastPageSize, mode, checkedCount and
 * allChecked. A confirmed delete sends the checked ids, and showDubsDeleted then reloads page 1,
 * returns to normal mode and sets dataChanged so that finish reports the change to the caller.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.FollowAssessmentAdapter;
import com.pelnotro.android.module_study.bean.IdsBean;
import com.pelnotro.android.module_study.contract.StringContract;
import com.pelnotro.android.module_study.impl.DraftReportRepository;
import com.pelnotro.android.module_study.presenter.MultiRequestPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class FollowAssessmentListActivity extends BaseActivity implements StringContract.View2 {
    /**
     * Sent with every request; the load-more listener treats a reply shorter than this as the last
     * page.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page last requested, starting at 1. loadPage sets it, load-more increments it before
     * requesting, and onFail steps it back. showInfo uses it to tell a first page from an appended
     * one.
     */
    private int pageNum = 1;
    private FollowAssessmentAdapter adapter;
    private RecyclerView listRv;
    /**
     * Size of the last non-empty page received; an empty page leaves it unchanged.
     */
    private int lastPageSize;
    private ImageView backIv;
    private EmptyLayout emptyLayout;
    private RelativeLayout progressLayout;
    private TextView endTimeTv;
    private LinearLayout bottomLayout;
    private TextView selectAllTv;
    private TextView deleteTv;
    private TextView rightTextView;//拣选
    private TextView titleTv;
    private boolean allChecked;//是否全选
    /**
     * Rebuilt from the item flags by refreshSelectAllState and adjusted by one per checkbox tap;
     * the delete button needs it above zero.
     */
    private int checkedCount;     //已选中的个数
    private Drawable checkDrawable;
    public static final int MODE_NORMAL = 1;    //普通模式
    public static final int MODE_EDITING = 2;  //编辑模式
    /**
     * In MODE_EDITING the storage bar is swapped for the select/delete bar, and tapping a card no
     * longer opens the detail screen.
     */
    private int mode = MODE_NORMAL;
    private  NormalChangeBtnAlertDialog deleteDialog;
    private NormalChangeBtnAlertDialog spaceFullDialog;
    /**
     * Set after a successful delete so that finish returns result code 110.
     */
    private boolean dataChanged = false;
    private TextView spaceTv;
    private SpringProgressView spaceProgress;
    /**
     * For space VIP accounts these are fixed at 50 of 100; otherwise they are scaled from the
     * reported byte counts to fit in an int.
     */
    private int usedSpace;
    private String totalSpaceText;
    private int totalSpace;
    /**
     * Filled from the "courseId" extra by the router-generated injector; initView reads the extra
     * again with -1 as the default.
     */
    @Autowired
    int courseId;
    @Override
    protected BasePresenter createPresenter() {
        // The rest of the class casts presenter to MultiRequestPresenter, so an override of
        // buildPresenter must return that type.
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow_assessment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views and the adapter must exist before the first request, because showInfo writes to
        // them.
        initViews();
        courseId = getIntent().getIntExtra("courseId",-1);
        loadPage(pageNum, PAGE_SIZE);
    }

    @Override
    protected void setStatusBar() {
         ImmersionBar.with(this).titleBarMarginTop(R.id.follow_assessment_list_include)
                 .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected MultiRequestPresenter buildPresenter() {
        return new MultiRequestPresenter(new DraftReportRepository());
    }

    @Override
    public void showInfo(DataBean dataBean) {
        List<DataListBean> beans = dataBean.getLists();
        // An empty first page hides the edit button, ends load-more and shows the empty view. An
        // empty later page only ends load-more.
        if (pageNum == 1) {
            updateSpaceInfo(dataBean);//更新内存
            if (beans == null || beans.size() == 0) {
                rightTextView.setVisibility(View.GONE);
                adapter.loadMoreEnd(true);
                showEmptyView();
            } else {
                lastPageSize = beans.size();
                adapter.setNewData(beans);
                adapter.loadMoreComplete();
                emptyLayout.showContent();
            }
        } else {
            if (beans != null && beans.size() != 0) {
                lastPageSize = beans.size();
                adapter.addData(beans);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd(true);
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private void updateSpaceInfo(DataBean dataBean) {
        if (dataBean != null) {
            if (dataBean.getSpaceVip() == 1) {
                // The end time is in seconds; multiplying by 1000L gives milliseconds in long
                // arithmetic, and the date is only shown when positive.
                if (dataBean.getSpaceVipEndTime() > 0) {
                    endTimeTv.setText("截止:" + DateUtils.formatDate(dataBean.getSpaceVipEndTime() * 1000L, "yyyy-MM-dd"));
                }
                totalSpace = 100;
                usedSpace = 50;
                totalSpaceText = "无限量";
            } else {
                // A total of 0 or less falls back to 100, which keeps the ratio below from
                // dividing by zero. The cast truncates, so 99.9 becomes 99. Byte counts past an
                // int are scaled down together.
                double scale = Math.max(1, Math.max(dataBean.getTotalSpace(), dataBean.getUsedSpace()) / Integer.MAX_VALUE);
                totalSpace = dataBean.getTotalSpace() > 0.0 ? (int) (dataBean.getTotalSpace() / scale) : 100;
                usedSpace = (int) (dataBean.getUsedSpace() / scale);
                endTimeTv.setVisibility(View.GONE);
                totalSpaceText = AppShareUtils.formatSize(dataBean.getTotalSpace());
                // The prompt appears only for accounts bound to a parent at 80% use or more. For
                // example, a total of 1,000,000 and used of 850,000 give a scale of 1 and a ratio
                // of 0.85, so the dialog opens. This check runs on every page-1 reply.
                if (dataBean.getIsBindParent() == 1 && ((float) usedSpace / totalSpace >= 0.8)) {
                    showSpaceFullDialog();//弹框咨询
                }
            }
            // The label uses the raw reported sizes, not the scaled bar values.
            spaceTv.setText("已使用：" + AppShareUtils.formatSize(dataBean.getUsedSpace()) + " / " + totalSpaceText);
            spaceProgress.setMaxCount(totalSpace);
            spaceProgress.setCurrentCount(usedSpace);
        } else {
            // With no data the bar shows 0 of 100, and the text views keep their earlier content.
            spaceProgress.setMaxCount(100);
            spaceProgress.setCurrentCount(0);
        }
    }

    private void showSpaceFullDialog() {
        spaceFullDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true)
                .setSingleText("发送通知")
                .setAllCancelable(false)
                .setContent("小朋友，你的存储空间快达到上限了，为了不影响存储自己的作品，赶快通知家长在家长端开通更多空间吧")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MultiRequestPresenter) presenter).submitInfo(new HashMap<>());
                        // The field is already assigned when this click can happen, because
                        // create() returns before show() is called.
                        spaceFullDialog.dismiss();
                    }
                }).create();
        spaceFullDialog.show();
    }

    @Override
    public void showDubsDeleted(Object result) {
        // A delete restarts the list at page 1 and returns the screen to normal mode with the
        // storage bar visible.
        loadPage(1, PAGE_SIZE);
        bottomLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        allChecked = false;
        // With allChecked false, this recounts the checks from the data currently held until the
        // reload arrives.
        refreshSelectAllState();
        mode = MODE_NORMAL;
        rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
        adapter.setSelectionMode(mode);
        dataChanged = true;
    }
    @Override
    public void showOutcome(Object result) {
        ToastUtils.showShortToast(mContext,"发送成功");
    }

    @Override
    public void showWindowConfig(DataBean dataBean) {

    }



    private void loadPage(int pageNum, int pageSize) {
        loadPage(pageNum,pageSize,true);
    }
    private void loadPage(int pageNum, int pageSize,boolean showProgress) {
        if (showProgress) showProgress();
        // Stored before the request is sent, so showInfo and onFail can tell which page a reply or
        // failure belongs to.
        this.pageNum = pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(2));
        ((MultiRequestPresenter) presenter).fetchInfo(params);
    }


    private void initViews() {
        backIv = findViewById(R.id.layout_toolbar_back);
        titleTv = findViewById(R.id.layout_toolbar_title);
        rightTextView = findViewById(R.id.layout_toolbar_right_text);
        rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
        titleTv.setText(mContext.getResources().getString(R.string.follow_test_text));
        listRv = findViewById(R.id.follow_list_rv);
        emptyLayout = findViewById(R.id.follow_list_empty);
        emptyLayout.bindView(listRv);
        bottomLayout = findViewById(R.id.follow_list_bottom_ll);
        selectAllTv = findViewById(R.id.follow_list_all_check);
        deleteTv = findViewById(R.id.follow_list_delete);
        progressLayout = findViewById(R.id.follow_ram_progress_rl);
        endTimeTv = findViewById(R.id.follow_end_time);
        spaceTv = findViewById(R.id.follow_ram_tv);
        spaceProgress = findViewById(R.id.follow_ram_progress);


        adapter = new FollowAssessmentAdapter(R.layout.item_follow_list_layout, new ArrayList<DataListBean>(), 0);
        // The adapter starts empty; the first reply fills it through setNewData.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext, 2);
        listRv.setLayoutManager(gridLayoutManager);
        listRv.setAdapter(adapter);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a 500 ms delay, loading stops if the previous page was short, and
                // otherwise the next page is requested without the progress view. For example,
                // with pages of 10, 10 and 4 items, lastPageSize becomes 4 and the next trigger
                // ends loading.
                listRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lastPageSize < PAGE_SIZE) {
                            adapter.loadMoreComplete();
                            adapter.loadMoreEnd(true);
                        } else {
                            // ++pageNum raises the field before loadPage stores it again; onFail
                            // undoes this if the request fails.
                            loadPage(++pageNum, PAGE_SIZE, false);
                        }

                    }
                }, 500);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the activity's adapter, because the callback parameter of the same name
                // shadows the field.
                List<DataListBean> lists = FollowAssessmentListActivity.this.adapter.getData();
                DataListBean bean = lists.get(position);
                if (view.getId() == R.id.item_follow_list_default_parent_cl) {
                    // In edit mode only the checkbox reacts; tapping the card does nothing.
                    if (mode == MODE_EDITING) {
                        return;
                    } else {
                        Intent intent = new Intent(mContext, FollowDetailActivity.class);
                        intent.putExtra("chapterUserDubId",bean.getChapterUserDubId());
                        // The item's course id is passed under the key "classType".
                        intent.putExtra("classType",bean.getCourseId());
                        startActivity(intent);
                    }
                } else if (view.getId() == R.id.item_follow_list_default_check) {
                    // Each tap moves checkedCount by one. The select-all state is refreshed only
                    // when the list crosses the all-checked boundary, and refreshSelectAllState
                    // then rebuilds the count from the item flags.
                    if (bean.isChecked()) {
                        bean.setChecked(false);
                        checkedCount--;
                        if (checkedCount < lists.size()) {
                            allChecked = false;
                            refreshSelectAllState();
                        }
                    } else {
                        bean.setChecked(true);
                        checkedCount++;
                        if (checkedCount == lists.size()) {
                            allChecked = true;
                            refreshSelectAllState();
                        }
                    }
                    FollowAssessmentListActivity.this.adapter.notifyDataSetChanged();
                }
            }
        });

        bindListeners();
    }

    @SuppressLint("CheckResult")
    private void bindListeners() {
        // throttleFirst keeps only the first click in each one-second window.
        RxView.clicks(backIv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(rightTextView)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Entering edit mode clears every check. Leaving it keeps the item flags,
                        // but the next entry clears them again.
                        if (mode == MODE_NORMAL) {
                            mode = MODE_EDITING;
                            rightTextView.setText(mContext.getResources().getString(R.string.cancel));
                            allChecked = false;//全选
                            List<DataListBean> lists = adapter.getData();
                            for (int i = 0; i < lists.size(); i++) {
                                lists.get(i).setChecked(allChecked);
                            }
                            adapter.notifyDataSetChanged();
                            refreshSelectAllState();//刷新全选按钮
                            progressLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else if (mode == MODE_EDITING) {
                            mode = MODE_NORMAL;
                            rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
                            progressLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.GONE);
                        }
                        // Both branches pass the new mode to the adapter so the item layouts
                        // switch.
                        adapter.setSelectionMode(mode);
                    }
                });
        RxView.clicks(selectAllTv).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Applies to loaded items only; pages fetched later come in with their own
                        // flags.
                        allChecked = !allChecked;
                        List<DataListBean> lists = adapter.getData();
                        for (int i = 0; i < lists.size(); i++) {
                            lists.get(i).setChecked(allChecked);
                        }
                        adapter.notifyDataSetChanged();
                        refreshSelectAllState();//刷新全选按钮
                    }
                });

        RxView.clicks(deleteTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Guards against sending an empty id list.
                        if (checkedCount > 0) {
                            showDeleteDialog();
                        } else {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.select_at_least_one_text));
                        }
                    }
                });
    }


    /**
     * 刷新全选按钮
     */
    private void refreshSelectAllState() {
        if (allChecked) {
            // When all are checked, the count is the size of the loaded list; otherwise it is
            // recounted item by item.
            checkedCount = adapter.getData().size();
            checkDrawable = mContext.getResources().getDrawable(R.drawable.mine_ic_checked_yello);
        } else {
            checkedCount = 0;
            List<DataListBean> lists = adapter.getData();
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).isChecked()) {
                    checkedCount++;
                }
            }
            checkDrawable = mContext.getResources().getDrawable(R.drawable.mine_ic_uncheck);
        }
        // setCompoundDrawables draws nothing unless the drawable's bounds are set first.
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        selectAllTv.setCompoundDrawables(checkDrawable, null, null, null);
    }

    /**
     * 删除确认弹框
     */
    private void showDeleteDialog() {
        // The right button sends the ids of the checked loaded items; the left button only closes
        // the dialog.
        deleteDialog =  new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(mContext.getResources().getString(R.string.cancel))
                .setRightText(mContext.getResources().getString(R.string.delete_text))
                .setRightColor(R.color.color_FE5252)
                .setContent(mContext.getResources().getString(R.string.sure_delete_text))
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
                        IdsBean bean = new IdsBean();
                        List<DataListBean> lists = adapter.getData();
                        List<Integer> selectIds = new ArrayList<>();
                        for (int i = 0; i < lists.size(); i++) {
                            if (lists.get(i).isChecked()) {
                                // These are chapterUserDubId values, the same id that is passed to
                                // the detail screen.
                                selectIds.add(lists.get(i).getChapterUserDubId());
                            }
                        }
                        bean.setIds(selectIds);
                        deleteRecords(bean);
                        deleteDialog.dismiss();
                    }
                }).create();
        deleteDialog.show();
    }
    /**
     * The reply comes back through showDubsDeleted, which reloads the list.
     */
    private void deleteRecords(IdsBean bean) {
        ((MultiRequestPresenter) presenter).deleteDubs(JSONObject.toJSONString(bean));
    }


    private void showEmptyView() {
        ImageView emptyIv = emptyLayout.findViewById(R.id.tvEmptyIv);
        // Replaces the image's layout params outright with sizes from dimension resources,
        // converted from pixels to int.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128),(int) getResources().getDimension(R.dimen.dp_141));
        params.setMargins(0,0,0,(int)getResources().getDimension(R.dimen.dp_19));
        emptyIv.setLayoutParams(params);
        emptyLayout.showEmpty(mContext.getResources().getString(R.string.no_follow_up_evaluation_record_text),R.drawable.mine_ic_search_null);
    }
    @Override
    public void finish(){
        // Without a delete in this visit, the caller gets the default result.
        if(dataChanged)
                setResult(110);
        super.finish();

    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        // A failed load-more steps its page back and offers a retry.
        if (adapter != null && adapter.isLoading()) {
            // For example, a failed request for page 3 sets pageNum back to 2, so the retry's
            // ++pageNum asks for page 3 again.
            pageNum--;
            adapter.loadMoreFail();
        }
    }
}
