/*
 * Shows the user's own dubbing works in a paged two-column grid, with pull-to-refresh, a storage
 * usage bar and an edit mode for deleting several works at once. Requests go out through
 * DubMyPresenter for the list, the dialog texts, deletion and a notice. Replies come back through
 * showDubList, applyWindowConfig, onDeleteSuccess, onSendSuccess and onFail. The click handlers,
 * load callbacks and updateCheckIcon all share pageNum, editMode, allChecked and checkedCount, so
 * each mode switch resets them together. Any change to the list sets needRefresh, and finish then
 * reports result code 110 to the caller.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.WindowBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.Instance.ReleasedDubEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.MultiContract;
import com.pelnotro.android.module_home.adapter.dub.DubMyAdapter;
import com.pelnotro.android.module_home.api.DubMyModel;
import com.pelnotro.android.module_home.bean.IdsBean;
import com.pelnotro.android.module_home.presenter.DubMyPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import pl.droidsonroids.gif.GifDrawable;

@Route(path = "/home/MyDubActivity")
public class MyDubActivity extends BaseActivity implements MultiContract.DubMyView {

    /**
     * Sent as pageSize, and also compared with the size of each returned page: a page shorter than
     * 10 items ends load-more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * These two modes are passed to adapter.setCheckMode; the toolbar edit button toggles between
     * them.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_EDIT = 2;
    /**
     * 返回按钮
     */
    private ImageView backButton;
    private TextView titleView;
    private TextView editButton;
    private RecyclerView recyclerView;
    /**
     * 没有作品布局
     */
    private EmptyLayout emptyLayout;
    private RelativeLayout progressLayout;
    /**
     * 到期时间布局
     */
    private TextView endTimeView;
    private TextView spaceUsedText;
    /**
     * 已使用容量进度条
     */
    private SpringProgressView spaceProgressView;
    private DubMyAdapter adapter;
    private CustomGridLayoutManager gridLayoutManager;
    /**
     * Set in loadPage before each request, so showDubList can tell the first page (replace the
     * data) from later pages (append). onFail decrements it when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * 下拉刷新布局
     */
    private SmartRefreshLayout refreshLayout;
    private GifDrawable loadingGif;
    /**
     * 底部布局
     */
    private LinearLayout bottomLayout;
    /**
     * 删除操作
     */
    private TextView deleteButton;
    /**
     * 全选控制
     */
    private TextView allCheckView;

    private NormalChangeBtnAlertDialog deleteDialog;

    /**
     * In MODE_EDIT, tapping an item card no longer opens the detail screen; only the checkbox
     * reacts.
     */
    private int editMode = MODE_NORMAL;
    /**
     * 全选与取消全选
     */
    private boolean allChecked = false;
    private String confirmDeleteText;
    private String cancelText;
    private String deleteText;
    /**
     * 全选数量
     */
    private int checkedCount = 0;

    /**
     * These are the values given to the progress bar: fixed at 100 and 50 for a space VIP,
     * otherwise the scaled storage totals.
     */
    private int maxSpace;
    private int usedSpace;

    /**
     * One Intent is reused for every detail launch; each click overwrites all of its extras before
     * startActivity.
     */
    private Intent intent;

    /**
     * 防止编辑后列表不刷新问题
     */
    private boolean needRefresh = false;
    /**
     * Kept in a field so that its own button listener can dismiss it.
     */
    private NormalChangeBtnAlertDialog spaceFullDialog;
    private String spaceLimitText;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dub;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before initViews because the item click listener set up there writes into it.
        intent = new Intent();
        initViews();
        // initViews has already stored the default dialog texts, so the window config reply
        // overrides those defaults rather than being overwritten by them.
        loadPage(pageNum, PAGE_SIZE);
        fetchWindowConfig();
    }


    /**
     * 获取提示弹窗
     */
    private void fetchWindowConfig() {
        // The reply to this request arrives in applyWindowConfig.
        Map<String, String> params = new HashMap<>();
        params.put("page", "4");
        ((DubMyPresenter) presenter).getWindowConfig(params);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.my_dub_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void loadPage(int pageNum, int pageSize) {
        // This overload always shows the progress overlay; it is used for the first load, after a
        // deletion and when a child screen or release event asks for a reload.
        loadPage(pageNum, pageSize, true);
    }

    private void loadPage(int pageNum, int pageSize, boolean progress) {

        if (progress) {
            showProgress();
        }
        // Stored before the request goes out, so showDubList reads the page this response belongs
        // to. Pull-to-refresh and load-more pass progress false because they have their own
        // indicators.
        this.pageNum = pageNum;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(1));
        ((DubMyPresenter) presenter).getDubList(params);
    }

    protected DubMyPresenter newPresenter() {
        return new DubMyPresenter(new DubMyModel());
    }

    private void initViews() {
        MobclickAgent.onEvent(this, "app_myDub_click");
        deleteButton = findViewById(R.id.my_dub_delete);
        allCheckView = findViewById(R.id.my_dub_all_check);
        bottomLayout = findViewById(R.id.my_dub_bottom_ll);
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        titleView.setText(mContext.getResources().getString(R.string.my_dub_text));
        editButton = findViewById(R.id.layout_toolbar_right_text);
        editButton.setText(mContext.getResources().getString(R.string.edit_text));
        recyclerView = findViewById(R.id.my_dub_rv);
        emptyLayout = findViewById(R.id.my_dub_empty);
        progressLayout = findViewById(R.id.dub_ram_progress_rl);
        endTimeView = findViewById(R.id.dub_end_time);
        spaceUsedText = findViewById(R.id.dub_ram_tv);
        spaceProgressView = findViewById(R.id.dub_ram_progress);
        refreshLayout = findViewById(R.id.my_dub_refresh);

        emptyLayout.bindView(recyclerView);
        adapter = new DubMyAdapter(R.layout.item_my_dub_list_layout, new ArrayList<>());
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        gridLayoutManager = new CustomGridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // Waits 500 ms, then moves to the next page and requests it without the overlay. If that
        // request fails, onFail steps pageNum back.
        adapter.setOnLoadMoreListener(() -> {
            recyclerView.postDelayed(() -> {
                ++pageNum;
                this.loadPage(pageNum, PAGE_SIZE, false);
            }, 500);
        });

        // Two child views react. The card opens the detail screen only outside edit mode. The
        // checkbox flips the bean and keeps checkedCount and allChecked in step. For example, with
        // 4 items and 3 checked, checking the fourth makes checkedCount 4, which equals the size,
        // so allChecked turns true and the icon switches.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {

            List<DataListBean> datas = adapter.getData();
            final DataListBean bean = datas.get(position);
            if (view.getId() == R.id.item_dub_list_default_parent_cl) {
                if (editMode != MODE_EDIT) {
                    // Every detail value is passed as an extra; createTime goes through
                    // StringUtils.capitalize first.
                    intent.setClass(mActivity, MyDubDetailActivity.class);
                    intent.putExtra("videoId", bean.getUserDubId());
                    intent.putExtra("videoUrl", bean.getVideoUrl());
                    intent.putExtra("isShowDelete", 0);
                    intent.putExtra("shareUrl", bean.getShare_url());
                    intent.putExtra("coverImg", bean.getCoverImg());
                    intent.putExtra("headImg", bean.getHeadImg());
                    intent.putExtra("videoName", bean.getVideoName());
                    intent.putExtra("releaseStatus", bean.getReleaseStatus());
                    intent.putExtra("nickName", bean.getNickname());
                    intent.putExtra("createTime", StringUtils.capitalize(bean.getCreateTime()));
                    intent.putExtra("desc", bean.getDescription());
                    intent.putExtra("classType", bean.getCourseId());
                    startActivity(intent);
                }
            } else if (view.getId() == R.id.item_dub_list_default_check) {
                if (bean.isChecked()) {
                    bean.setChecked(false);
                    --checkedCount;
                    // Unchecking any item clears allChecked. updateCheckIcon then recounts
                    // checkedCount from the beans themselves.
                    if (checkedCount < datas.size()) {
                        allChecked = false;
                        updateCheckIcon();
                    }
                } else {
                    bean.setChecked(true);
                    ++checkedCount;
                    if (checkedCount == datas.size()) {
                        allChecked = true;
                        updateCheckIcon();
                    }
                }
                // A full redraw refreshes the checkbox drawn on every card.
                adapter.notifyDataSetChanged();
            }

        });

        bindClicks();

        //默认提示文案
        confirmDeleteText = mContext.getResources().getString(R.string.sure_delete_text);
        // These defaults are used by the delete dialog until applyWindowConfig replaces them with
        // non-empty server texts.
        cancelText = mContext.getResources().getString(R.string.cancel);
        deleteText = mContext.getResources().getString(R.string.delete_text);
        //下拉刷新
        initRefresh();
    }

    private void initRefresh() {
        // Footer load-more on the refresh layout is off because paging is driven by the adapter's
        // own load-more listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        ImageView headerIv = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView textView = refreshLayout.findViewById(R.id.smartrefresh_tv);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes showDubList replace the list and update the storage
                // bar again.
                pageNum = 1;
                loadPage(pageNum, PAGE_SIZE, false);
            }
        });

        // If the GIF fails to load, the error is only printed, and loadingGif is passed to
        // RefreshGifListener without having been assigned.
        try {
            loadingGif = new GifDrawable(getResources(), R.drawable.pull_refresh);
            headerIv.setImageDrawable(loadingGif);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //设置文字内容
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(mContext, loadingGif, textView));
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {

        // Back, select-all and delete take only the first click in each second, so a double tap
        // cannot finish twice, toggle twice or stack dialogs. The edit button is not throttled.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        // Entering edit mode hides the storage bar, shows the bottom bar and clears every
        // selection on the loaded pages. Leaving edit mode restores the bars and leaves the check
        // flags as they are. Either way, the new mode is then passed to the adapter.
        RxView.clicks(editButton)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        //编辑按钮
                        if (editMode == MODE_NORMAL) {
                            //切换为编辑模式
                            editMode = MODE_EDIT;
                            editButton.setText(mContext.getResources().getString(R.string.cancel));
                            bottomLayout.setVisibility(View.VISIBLE);
                            progressLayout.setVisibility(View.GONE);
                            allChecked = false;
                            List<DataListBean> datas = adapter.getData();
                            for (int i = 0; i < datas.size(); i++) {
                                //批量设置所有item都为未选中
                                datas.get(i).setChecked(allChecked);
                            }
                            adapter.notifyDataSetChanged();
                            updateCheckIcon();
                        } else if (editMode == MODE_EDIT) {
                            //切换为正常模式
                            editMode = MODE_NORMAL;
                            editButton.setText(mContext.getResources().getString(R.string.edit_text));
                            bottomLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.setCheckMode(editMode);
                    }
                });

        //全选选择
        RxView.clicks(allCheckView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        //allChecked来控制全选和取消全选，每次点击收都取反操作
                        allChecked = !allChecked;
                        List<DataListBean> dubList = adapter.getData();
                        for (int i = 0; i < dubList.size(); i++) {
                            //全选切换所有item样式
                            dubList.get(i).setChecked(allChecked);
                            adapter.notifyDataSetChanged();
                        }
                        //根据allChecked切换图标
                        updateCheckIcon();
                    }
                });

        RxView.clicks(deleteButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showDeleteDialog();
                    }
                });
    }

    /**
     * The dialog is built fresh on each tap so it uses the latest texts from applyWindowConfig. It
     * cannot be closed by back or an outside touch, only by its two buttons.
     */
    private void showDeleteDialog() {
        //弹窗删除
        deleteDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(cancelText)
                .setRightText(deleteText)
                .setRightColor(R.color.color_FE5252)
                .setContent(confirmDeleteText)
                .setWidthRatio(0.8f)
                .setAllCancelable(false)
                .setSingleButtonShown(false)
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // Collects the userDubId of every checked bean across all loaded pages.
                        // With nothing checked, an empty id list is still sent.
                        List<DataListBean> dataList = adapter.getData();
                        IdsBean idsBean = new IdsBean();
                        List<Integer> selectList = new ArrayList<>();
                        for (int i = 0; i < dataList.size(); i++) {
                            //集合中取出被选中的进行删除操作，提交删除请求
                            if (dataList.get(i).isChecked()) {
                                selectList.add(dataList.get(i).getUserDubId());
                            }
                        }
                        idsBean.setIds(selectList);
                        deleteDubs(idsBean);
                        deleteDialog.dismiss();
                    }
                })
                .create();
        deleteDialog.show();
    }

    /**
     * The IdsBean is serialized with fastjson into a JSON string for the request. The result comes
     * back in onDeleteSuccess or onFail.
     */
    private void deleteDubs(IdsBean idsBean) {
        ((DubMyPresenter) presenter).deleteDubs(JSONObject.toJSONString(idsBean), mContext);
    }

    @Override
    public void showDubList(DataBean dataBean) {
        //刷新列表
        List<DataListBean> dataList = dataBean.getDataListBeans();
        // Called for every response, so the pull-to-refresh header stops whether the page is the
        // first or a later one.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // Page 1 replaces the data and refreshes the storage info; any later page is appended.
        if (pageNum == 1) {
            //更新存储空间
            updateSpaceInfo(dataBean);
            //更新列表
            if (dataList == null || dataList.isEmpty()) {
                // When the first page is empty, the edit button is hidden, so edit mode cannot be
                // entered with nothing to select.
                editButton.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                showEmptyView();
            } else {
                adapter.setNewData(dataList);
                // For example, 7 items is less than 10, so load-more ends. Exactly 10 keeps it
                // enabled, and the next page is requested; if that comes back empty, load-more
                // ends then.
                if (dataList.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
                editButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.showContent();
            }
        } else {
            if (dataList == null || dataList.isEmpty()) {
                adapter.loadMoreEnd(true);
            } else {
                // 当前页全选后，下一页的状态跟着全选
                if (allChecked) {
                    for (DataListBean dataListBean : dataList) {
                        dataListBean.setChecked(true);
                    }
                }
                adapter.addData(dataList);
                if (dataList.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateSpaceInfo(DataBean dataBean) {
        if (dataBean != null) {
            // A space VIP gets a fixed half-full bar and an unlimited label. The end time is
            // multiplied by 1000 before formatting, and it is set only when positive.
            if (dataBean.getSpaceVip() == 1) {
                if ((dataBean.getSpaceVipEndTime() > 0l)) {
                    endTimeView.setText("截止:" + DateUtils.formatDate(dataBean.getSpaceVipEndTime() * 1000, "yyyy-MM-dd"));
                }
                //此处需要VIP无线量刷新界面
                maxSpace = 100;
                usedSpace = 50;
                spaceLimitText = "无限量";
            } else {
                // A total of zero or less falls back to 100, which keeps the ratio below from
                // dividing by zero; both values are cast to int, scaled down together past an int.
                double scale = Math.max(1, Math.max(dataBean.getTotalSpace(), dataBean.getUsedSpace()) / Integer.MAX_VALUE);
                // For example, a total of 1000 and used of 850 give scale 1, maxSpace 1000 and
                // usedSpace 850, a ratio of 0.85.
                maxSpace = dataBean.getTotalSpace() <= 0 ? 100 : (int) (dataBean.getTotalSpace() / scale);
                usedSpace = (int) (dataBean.getUsedSpace() / scale);
                //不显示到期时间
                endTimeView.setVisibility(View.GONE);
                spaceLimitText = AppShareUtils.formatSize(dataBean.getTotalSpace());
                // 检查是否需要弹窗
                if (dataBean.getIsBindParent() == 1 && ((float) usedSpace / (float) maxSpace) >= 0.8){
                    showSpaceFullDialog();
                }

            }
            // The text shows the unscaled used value formatted by AppShareUtils.formatSize, while
            // the bar uses the scaled values.
            spaceUsedText.setText("已使用：" + AppShareUtils.formatSize(dataBean.getUsedSpace()) + " / " + spaceLimitText);
            spaceProgressView.setMaxCount(maxSpace);
            spaceProgressView.setCurrentCount(usedSpace);
        } else {
            // Without data, the bar is drawn empty out of 100.
            spaceProgressView.setMaxCount(100);
            spaceProgressView.setCurrentCount(0);
        }
    }



    private void showSpaceFullDialog() {
        // A single-button dialog that cannot be cancelled. Its button sends a notice with empty
        // params, and onSendSuccess shows the toast when it succeeds.
        spaceFullDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true)
                .setSingleText("发送通知")
                .setAllCancelable(false)
                .setContent("小朋友，你的存储空间快达到上限了，为了不影响存储自己的作品，赶快通知家长在家长端开通更多空间吧")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 发送通知
                        ((DubMyPresenter) presenter).sendNotice(new HashMap<>());
                        spaceFullDialog.dismiss();
                    }
                })
                .create();
        spaceFullDialog.show();
    }

    @Override
    public void onDeleteSuccess(Object object) {
        //删除成功后再刷新列表
        loadPage(1, PAGE_SIZE);
        bottomLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        allChecked = false;
        updateCheckIcon();
        editMode = MODE_NORMAL;
        editButton.setText(mContext.getResources().getString(R.string.edit_text));
        adapter.setCheckMode(editMode);
        needRefresh = true;
    }

    @Override
    public void onSendSuccess(Object object) {
        ToastUtils.showShortToast(mContext, "发送成功");
    }

    @Override
    public void applyWindowConfig(DataBean dataBean) {
        // Each non-empty field replaces its default text; empty fields keep the resource strings.
        // Only dialogs built after this reply use the new texts.
        WindowBean windowBean = dataBean.getWindow();
        if (windowBean != null) {
            if (!StringUtils2.isEmpty(windowBean.getWindow_words())) {
                confirmDeleteText = windowBean.getWindow_words();
            }
            if (!StringUtils2.isEmpty(windowBean.getButton_1())) {
                cancelText = windowBean.getButton_1();
            }
            if (!StringUtils2.isEmpty(windowBean.getButton_2())) {
                deleteText = windowBean.getButton_2();
            }
        }
    }

    /**
     * This is also where checkedCount is recomputed: the full data size when allChecked is true,
     * otherwise the number of checked beans. For example, 5 beans with 2 checked gives 2.
     */
    private void updateCheckIcon() {
        Drawable allCheckDra;
        Drawable drawable;
        if (allChecked) {
            checkedCount = adapter.getData().size();
            drawable = mContext.getResources().getDrawable(R.drawable.mine_ic_checked_yello);
        } else {
            checkedCount = 0;
            List<DataListBean> dataListBeans = adapter.getData();
            for (int i = 0; i < dataListBeans.size(); i++) {
                //判断当前checkbox选中的数量
                if (dataListBeans.get(i).isChecked()) {
                    ++checkedCount;
                }
            }
            drawable = mContext.getResources().getDrawable(R.drawable.mine_ic_uncheck);
        }
        allCheckDra = drawable;
        // setCompoundDrawables draws nothing without bounds, so bounds are set from the drawable's
        // minimum size.
        allCheckDra.setBounds(0, 0, allCheckDra.getMinimumWidth(), allCheckDra.getMinimumHeight());
        allCheckView.setCompoundDrawables(allCheckDra, null, null, null);
    }

    private void showEmptyView() {
        //显示空布局
        ImageView tvEmptyIv = (ImageView) emptyLayout.findViewById(R.id.tvEmptyIv);
        // The empty image is resized and given a bottom margin before showEmpty displays the
        // no-works text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128), (int) getResources().getDimension(R.dimen.dp_141));
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        tvEmptyIv.setLayoutParams(layoutParams);
        emptyLayout.showEmpty(mContext.getResources().getString(R.string.no_work_yet_text), R.drawable.mine_ic_search_null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the result code shared with finish. A child screen returning it means the list
        // changed, so page 1 is reloaded and the change is passed up through needRefresh.
        if (resultCode == 110) {
            needRefresh = true;
            loadPage(1, PAGE_SIZE);
        }
    }

    @Subscribe
    public void onDubReleased(ReleasedDubEvent event) {
        // Only a successful release triggers a reload. The presenter check comes first because
        // loadPage casts and calls the presenter.
        if (event.getReleaseSuccess() == 1) {
            needRefresh = true;
            if (presenter != null) {
                loadPage(1, PAGE_SIZE);
            }
        }
    }

    @Override
    public void finish() {
        // The caller gets result 110 only when something in this list changed during the visit.
        if (needRefresh) {
            setResult(110);
        }
        super.finish();
    }

    @Override
    public void onFail(int requestCode, String msg) {
        // The refresh header is stopped on every failure. adapter.isLoading tells a failed
        // load-more apart from other failed requests.
        super.onFail(requestCode, msg);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        // A failed load-more steps its page back and offers a retry.
        if (adapter != null && adapter.isLoading()) {
            pageNum--;
            adapter.loadMoreFail();
        }
    }
}
