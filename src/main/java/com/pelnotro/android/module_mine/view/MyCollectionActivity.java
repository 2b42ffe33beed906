/*
 * Shows the user's collected videos in a two-column paged grid, with pull-to-refresh, load-more
 * and an edit mode for deleting several items at once. Pages of ten are requested through the
 * presenter. showList either replaces the adapter data (page one) or appends to it, and sets the
 * adapter's load-more footer from the page size. Selection lives in each bean's checked flag plus
 * mCheckedCount and mCheckedState, which refreshCheckState reconciles to pick the select-all icon.
 * After showVideosDeleted reports a deletion, the screen reloads page one, leaves edit mode, and
 * finish later posts a RemindEvent.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.WindowBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.adapter.MyCollectionListAdapter;
import com.pelnotro.android.module_mine.bean.DelVideo;
import com.pelnotro.android.module_mine.contract.VideoDeleteContract;
import com.pelnotro.android.module_mine.model.CollectionModel;
import com.pelnotro.android.module_mine.presenter.MineVideoPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity implements VideoDeleteContract.View2 {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRv;
    private SmartRefreshLayout mRefresh;
    private EmptyLayout mEmpty;
    private TextView mTvRightText;
    private LinearLayout mLlBottom;
    private TextView mTvAllCheck;
    private TextView mTvDelete;
    /**
     * Holds whichever select-all icon refreshCheckState last chose, with its bounds set.
     */
    private Drawable mDrawableCheck;
    private NormalChangeBtnAlertDialog alertDialog;

    MyCollectionListAdapter mAdapter;
    private boolean mHasNextPage;

    /**
     * Pull-refresh GIF shared by the header image and RefreshGifListener; stays null if decoding
     * fails in initRefresh.
     */
    private GifDrawable mAd;
    /**
     * One-based page most recently requested. Load-more increments it before the request,
     * pull-to-refresh resets it to 1, and onFail steps it back after a failed load-more. showList
     * reads it to tell the first page from later ones.
     */
    private int mPageNum = 1;

    private final static int PAGE_SIZE = 10;
    public final static int MODE_NORMAL = 1;    //正常模式
    public final static int MODE_EDIT = 2;      //编辑模式
    private int mEditMode = MODE_NORMAL;        //编辑状态;默认正常状态MODE_NORMAL
    private int mCheckedCount = 0;              //当前选中个数
    private boolean mCheckedState = false;      //当前全选状态为未全选
    /**
     * Adapter index of the last tapped item, read in onActivityResult to write the returned play
     * progress into that bean.
     */
    private int mItemClickPosition;

    /**
     * Texts of the delete confirmation dialog; initData fills them from resources and
     * showWindowConfig may override them.
     */
    private String mSureDelete;
    private String mCancel;
    private String mDelete;
    /**
     * Set once showVideosDeleted has run; finish reads it to decide whether to post the update
     * event.
     */
    private boolean mIsRefresh = false;

    @Override
    protected BasePresenter createPresenter() {
        // The base class keeps this as presenter, and every cast to MineVideoPresenter in this
        // class relies on it.
        return newPresenter();
    }

    @Override
    protected void setStatusBar() {
        // Adds top margin to the toolbar include so it sits below the status bar, and asks for
        // dark status bar text.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.my_collection_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    //布局文件
    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_connection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views and the adapter must exist before initData, because its first load and its title
        // text both use them.
        getViews();
        initData();
    }

    private void initData() {
        mTvTitle.setText(getResources().getText(R.string.aty_mine_my_collection_text));
        // The first load asks for page 1 with the progress dialog shown.
        loadPage(mPageNum, PAGE_SIZE);
        mSureDelete = mContext.getResources().getString(R.string.sure_delete_text);
        mCancel = mContext.getResources().getString(R.string.cancel);
        mDelete = mContext.getResources().getString(R.string.delete_text);
        // The resource defaults above are assigned first. showWindowConfig replaces each one only
        // with non-empty window text.
        requestWindowConfig();
    }

    private void getViews() {
        mLlBottom = findViewById(R.id.my_collection_bottom_ll);
        mTvAllCheck = findViewById(R.id.my_collection_all_check);
        mTvDelete = findViewById(R.id.my_collection_delete);
        mIvBack = findViewById(R.id.layout_toolbar_back);
        mTvTitle = findViewById(R.id.layout_toolbar_title);
        mRv = findViewById(R.id.my_collection_rv);
        mRefresh = findViewById(R.id.my_collection_refresh);
        mEmpty = findViewById(R.id.my_collection_empty);
        mEmpty.bindView(mRv);
        mTvRightText = findViewById(R.id.layout_toolbar_right_text);
        mTvRightText.setText("编辑");
        //创建适配器
        mAdapter = new MyCollectionListAdapter(R.layout.item_collection_list_layout, new ArrayList<>());
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        //创建布局管理器
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(mContext, 2);
        // Two columns per row.
        mRv.setLayoutManager(gridLayoutManager);
        //给RecyclerView设置适配器
        mRv.setAdapter(mAdapter);
        //设置加载更多监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //延时后再加载下一页
                mRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The prefix increment updates the field before the call, so after page 1
                        // the next request is page 2, and loadCollectionPage stores the same value
                        // again.
                        loadCollectionPage(++mPageNum, PAGE_SIZE, false);
                    }
                }, 500);
            }
        });
        //刷新
        initRefresh();
        //设置某个控件的点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //记录点击位置，返回时更新播放进度
                mItemClickPosition = position;
                // The position is also used to index the adapter data, so the tapped bean and the
                // stored position always agree.
                List<DataListBean> data = mAdapter.getData();
                DataListBean bean = data.get(position);
                // In edit mode a tap on the card does nothing; selection changes only through the
                // check view.
                if (view.getId() == R.id.item_collection_parent) {
                    if (mEditMode != MODE_EDIT) {
                        // Type 2 opens the dub detail page with only the video id. Every other
                        // type opens the full-screen player with request code 1, so
                        // onActivityResult can pick up the returned progress.
                        if (bean.getType() == 2) {
                            ARouter.getInstance().build("/home/DubDetailPlayerActivity")
                                    .withInt("videoId", bean.getVideoId())
                                    .navigation();
                        } else {
                            ARouter.getInstance().build("/home/VideoFullScreenPlayActivity")
                                    .withInt("isCollect", 1)
                                    .withString("path", bean.getVideoUrl())
                                    .withInt("videoId", bean.getVideoId())
                                    .withInt("chapterId", bean.getChapterId())
                                    .withInt("type", bean.getType())
                                    .withInt("from", 4)
                                    .withString("coverImg", bean.getCoverImg())
                                    .withString("videoName", bean.getVideoName())
                                    .withInt("playProgress", bean.getPlayProgress())
                                    .navigation(mActivity, 1);
                        }
                    }
                } else if (view.getId() == R.id.item_collection_check) {
                    // The count changes by one per toggle, and select-all turns on only when the
                    // count reaches the loaded item count. Example: with 4 items and 3 checked,
                    // checking the fourth makes the count 4, equal to size, so mCheckedState
                    // becomes true and refreshCheckState swaps the icon. Unchecking clears
                    // select-all, and refreshCheckState recounts from the beans.
                    if (bean.isChecked()) {
                        //改成未选中状态
                        bean.setChecked(false);
                        mCheckedCount--;
                        if (mCheckedCount < data.size()) {  //全选条件不成立，改回未全选状态
                            mCheckedState = false;
                            refreshCheckState();
                        }
                    } else {
                        //改成选中状态
                        bean.setChecked(true);
                        mCheckedCount++;
                        if (mCheckedCount == data.size()) {  //全选
                            mCheckedState = true;
                            refreshCheckState();
                        }
                    }
                    //刷新布局
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        //点击事件绑定
        bindClicks();
    }

    //刷新
    private void initRefresh() {
        // The layout's own load-more is disabled because paging comes from the adapter's load-more
        // listener; the layout only handles the pull-down refresh.
        mRefresh.setEnableLoadMore(false);
        mRefresh.setDragRate(0.5f);
        mRefresh.setReboundDuration(300);
        mRefresh.setHeaderMaxDragRate(2.0f);
        mRefresh.setHeaderTriggerRate((float) 1);
        // The header image and text come from inside the refresh layout's header and are driven by
        // the GIF listener below.
        ImageView smartRefrenshIv = mRefresh.findViewById(R.id.smartRefrensh_iv);
        TextView smartrefreshTv = mRefresh.findViewById(R.id.smartrefresh_tv);
        mRefresh.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // A refresh goes back to page 1 without the progress dialog. showList then
                // replaces the data and calls finishRefresh.
                mPageNum = 1;
                loadCollectionPage(mPageNum, PAGE_SIZE, false);
            }
        });
        // Decoding the GIF resource can throw IOException; in that case mAd stays null and the
        // listener below receives null.
        try {
            mAd = new GifDrawable(getResources(), R.drawable.pull_refresh);
            smartRefrenshIv.setImageDrawable(mAd);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mRefresh.setOnMultiPurposeListener(new RefreshGifListener(mContext, mAd, smartrefreshTv));
    }

    /**
     * Each of the four click streams uses throttleFirst, so only the first click in any one-second
     * window is handled. The returned subscriptions are not kept.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        //返回
        RxView.clicks(mIvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    public void handleClick(Unit unit) throws Exception {
                        MyCollectionActivity.this.finish();
                    }


                    @Override
                    public void accept(Object o) throws Exception {
                        // The Consumer is raw, so accept casts each emitted click item to Unit
                        // before calling handleClick.
                        Unit unit = (Unit) o;
                        handleClick(unit);
                    }
                });

        //编辑
        RxView.clicks(mTvRightText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    // Entering edit mode clears every bean's check and the select-all flag, and
                    // refreshCheckState then recounts to zero before the bottom bar appears.
                    // Leaving edit mode only hides the bar and does not touch the bean flags.
                    public void handleClick(Unit unit) throws Exception {
                        //切换编辑状态，更新右侧文字
                        if (mEditMode == MODE_NORMAL) {
                            mEditMode = MODE_EDIT;
                            mTvRightText.setText("取消");
                            mCheckedState = false;
                            //将所有条目的勾选状态设置为未勾选
                            List<DataListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                data.get(i).setChecked(mCheckedState);
                                mAdapter.notifyDataSetChanged();
                            }
                            //刷新全选样式
                            refreshCheckState();
                            //底部样式处理
                            mLlBottom.setVisibility(View.VISIBLE);
                        } else if (mEditMode == MODE_EDIT) {
                            mEditMode = MODE_NORMAL;
                            mTvRightText.setText("编辑");
                            //底部样式处理
                            mLlBottom.setVisibility(View.GONE);
                        }
                        // Runs after both branches so the adapter always shows the current mode.
                        mAdapter.setCheckMode(mEditMode);
                    }


                    @Override
                    public void accept(Object o) throws Exception {
                        Unit unit = (Unit) o;
                        handleClick(unit);
                    }
                });

        //全选
        RxView.clicks(mTvAllCheck)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    // Flips select-all and applies it to every loaded bean. refreshCheckState then
                    // sets the count to the data size, or to zero since every bean was just
                    // unchecked.
                    public void handleClick(Unit unit) throws Exception {
                        //切换所有条目的勾选状态
                        mCheckedState = !mCheckedState;
                        List<DataListBean> data = mAdapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).setChecked(mCheckedState);
                            mAdapter.notifyDataSetChanged();
                        }
                        //刷新全选样式
                        refreshCheckState();
                    }


                    @Override
                    public void accept(Object o) throws Exception {
                        Unit unit = (Unit) o;
                        handleClick(unit);
                    }
                });
        //删除
        RxView.clicks(mTvDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    public void handleClick(Unit unit) throws Exception {
                        // The dialog opens only when at least one item is counted as checked;
                        // otherwise a toast asks for a selection.
                        if (mCheckedCount > 0)
                            showDeleteDialog();
                        else
                            ToastUtils.showShortToast(mContext, "至少选中一条");
                    }


                    @Override
                    public void accept(Object o) throws Exception {
                        Unit unit = (Unit) o;
                        handleClick(unit);
                    }
                });
    }

    //请求数据
    private void loadCollectionPage(int pageNum, int pageSize, boolean isShowDialog) {
        // Only loadPage passes true (first load and reload after delete); refresh and load-more
        // load silently.
        if (isShowDialog) {
            showProgress();
        }
        // showList receives no page number, so the requested page is stored here for it to read.
        mPageNum = pageNum;
        // Paging parameters are sent as strings in a map.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));

        ((MineVideoPresenter) presenter).loadCollectionList(map, mContext);
    }

    /**
     * Requests window text; showWindowConfig uses it for the delete confirmation dialog.
     */
    private void requestWindowConfig() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "7");

        ((MineVideoPresenter) presenter).requestWindowConfig(map);
    }

    //重新加载一页数据
    private void loadPage(int pageNum, int pageSize) {
        // Always shows the progress dialog.
        loadCollectionPage(pageNum, pageSize, true);
    }

    protected MineVideoPresenter newPresenter() {
        // Each activity instance builds its own presenter around a new CollectionModel.
        return new MineVideoPresenter(new CollectionModel());
    }

    /**
     * On page 1, an empty or null result hides the edit button, shows the empty view and ends
     * load-more; otherwise it replaces all data. Fewer than PAGE_SIZE items ends paging. Example:
     * 7 items calls loadMoreEnd(true), while exactly 10 calls loadMoreComplete, so one more page
     * is requested and, if that page is empty, it hits the empty branch below.
     */
    @Override
    public void showList(List<DataListBean> mList) {
        //如果是第一页
        if (mPageNum == 1) {
            //判断是否 返回有效数据
            if (mList == null || mList.isEmpty()) {
                // With nothing collected there is nothing to edit, so the edit button is hidden.
                mTvRightText.setVisibility(View.GONE);
                showEmptyView();
                mAdapter.loadMoreEnd(true);
            } else {
                mAdapter.setNewData(mList);
                //判断一页是否满了
                //如果回显数据小于10条，说明没下一页数据了
                if (mList.size() < PAGE_SIZE) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreComplete();    //本次请求完成，下次仍可以回调loadMoreRequest
                }
            }

            // Both the first load and a pull refresh arrive as page 1, so the refresh header is
            // finished here in either case.
            if (mRefresh != null) {
                mRefresh.finishRefresh();
            }
        } else {
            if (mList == null || mList.isEmpty()) {
                mAdapter.loadMoreEnd(true);
                return;
            } else {
                // While select-all is on, a newly appended page arrives already checked, so the
                // visible selection still covers every item.
                if (mCheckedState) {
                    //将所有条目的勾选状态设置为勾选
                    for (DataListBean bean : mList) {
                        bean.setChecked(true);
                    }
                }
                mAdapter.addData(mList);
                //判断一页是否满了
                //如果回显数据小于10条，说明没下一页数据了
                if (mList.size() < PAGE_SIZE) {
                    mAdapter.loadMoreEnd(true);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }
    }

    //更新脚部加载状态
    private void updateLoadMoreState(List<DataListBean> mList) {
        //判断一页是否满了
        //如果回显数据小于10条，说明没下一页数据了
        if (mList == null || mList.isEmpty() || mList.size() < PAGE_SIZE) {
            mAdapter.loadMoreEnd(true);
            mHasNextPage = false;
        } else {
            mAdapter.loadMoreComplete();
            mHasNextPage = true;
        }
    }

    @Override
    public void showVideosDeleted(Object result) {
        // Marks that a deletion happened, so finish will post the update event.
        mIsRefresh = true;
        // Reloads page 1 with the progress dialog. loadCollectionPage sets mPageNum to 1, so
        // showList replaces the list instead of appending.
        loadPage(1, 10);
        mLlBottom.setVisibility(View.GONE);
        // Clears select-all, and refreshCheckState recounts the checked beans still in the old
        // data until the reload replaces it.
        mCheckedState = false;
        refreshCheckState();
        mEditMode = MODE_NORMAL;
        mTvRightText.setText("编辑");
        mAdapter.setCheckMode(mEditMode);
    }

    @Override
    public void showWindowConfig(DataBean dataBean) {
        // A null window keeps all three defaults, and each text is replaced only when its window
        // value is non-empty.
        WindowBean window = dataBean.getWindow();
        if (window != null) {
            if (!StringUtils2.isEmpty(window.getWindow_words())) {
                mSureDelete = window.getWindow_words();
            }
            if (!StringUtils2.isEmpty(window.getButton_1())) {
                mCancel = window.getButton_1();
            }
            if (!StringUtils2.isEmpty(window.getButton_2())) {
                mDelete = window.getButton_2();
            }
        }
    }

    private void showEmptyView() {
        // The empty-state image is given fixed size and bottom margin from dimension resources
        // before the message and icon are shown.
        ImageView emptyIv = mEmpty.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128),
                (int) getResources().getDimension(R.dimen.dp_141));
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        emptyIv.setLayoutParams(layoutParams);
        mEmpty.showEmpty("没有收藏课程哦", R.drawable.mine_ic_collect_null);
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        if (mRefresh != null) {
            mRefresh.finishRefresh();
        }
        // After the base handling and ending any refresh, a failed load-more steps the page back
        // so a retry asks for the same page. Example: loading page 3 fails, mPageNum becomes 2,
        // and the next load-more increments it back to 3.
        if (mAdapter != null && mAdapter.isLoading()) {
            // A refresh in between has set page 1 already.
            if (mPageNum > 1) {
                mPageNum--;
            }
            mAdapter.loadMoreFail();
        }
    }

    /***
     * 刷新全选和单选显示
     * */
    private void refreshCheckState() {
        // When select-all is on, the count is set to the data size without reading the flags;
        // otherwise it is recounted from the beans. Example: 5 items with 2 checked gives a count
        // of 2 and the unchecked icon.
        if (mCheckedState) {
            mCheckedCount = mAdapter.getData().size();
            mDrawableCheck = mContext.getResources().getDrawable(R.drawable.mine_ic_checked_yello);//根据状态返回另外一种图标
        } else {
            mCheckedCount = 0;
            List<DataListBean> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isChecked()) {
                    mCheckedCount++;
                }
            }
            mDrawableCheck = mContext.getResources().getDrawable(R.drawable.mine_ic_uncheck);
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its intrinsic
        // minimum size first.
        mDrawableCheck.setBounds(0, 0, mDrawableCheck.getMinimumWidth(), mDrawableCheck.getMinimumHeight());
        mTvAllCheck.setCompoundDrawables(mDrawableCheck, null, null, null);
    }


    private void showDeleteDialog() {
        // A new dialog is built on each call from the current texts. It ignores back and outside
        // touches, so only its two buttons close it.
        alertDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(mCancel)
                .setRightText(mDelete)
                .setRightColor(R.color.color_FE5252)
                .setContent(mSureDelete)
                .setTitleShown(false)
                .setWidthRatio(0.8f)
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // The selection is read before the dialog closes. The list refresh happens
                        // later in showVideosDeleted.
                        deleteSelected();
                        alertDialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    private void deleteSelected() {
        // Each checked bean in adapter order becomes one DelVideo holding its type and video id as
        // strings, and the whole list goes to the presenter in one call.
        List<DataListBean> data = mAdapter.getData();
        List<DelVideo> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                DelVideo item = new DelVideo();
                item.setType(String.valueOf(data.get(i).getType()));
                item.setVideoId(String.valueOf(data.get(i).getVideoId()));
                list.add(item);
            }
        }
        ((MineVideoPresenter) presenter).deleteVideos(list, mContext);
    }

    @Override
    public void finish() {
        // The event is posted only if showVideosDeleted ran during this screen's lifetime.
        if (mIsRefresh) {
            // Posted on the shared bus before the activity closes.
            BusManager.getBus().post(new RemindEvent().setUpdateHome(2));
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only result code 210 for request code 1, the full-screen player launch. The
        // progress extra defaults to 0 and is written into the bean at the remembered position,
        // then the grid redraws.
        if (requestCode == 1 && resultCode == 210) {
            if (mAdapter != null) {
                ((DataListBean) mAdapter.getData().get(mItemClickPosition)).setPlayProgress(data.getIntExtra("progress", 0));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
