/*
 * Shows the user's favorited videos of one videoType as a two-column grid, fetched ten per page
 * through VideoFavoritePresenterImpl, with results arriving in onCollectionLoaded or onFail. The
 * pageNum field is shared by the first load, pull-to-refresh, scroll-triggered load-more and the
 * failure rollback, and it decides whether a result replaces the list or is appended to it.
 * Selection state is split: each VideoListBean holds its own checked flag, while the hosting
 * CollectionActivity holds the edit mode, the selected count and the all-checked flag, and calls
 * back into this fragment only after setUserVisibleHint has registered it. Deleting runs from the
 * confirm dialog to deleteSelected, then the presenter, then onCollectionDeleted, which reloads
 * page 1 and leaves edit mode.
 */
package com.pelnotro.android.module_mine.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.VideoListBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_mine.MineCallback;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.adapter.CollectionListAdapter;
import com.pelnotro.android.module_mine.bean.DelVideo;
import com.pelnotro.android.module_mine.bean.DeleteCollectBean;
import com.pelnotro.android.module_mine.view.CollectionActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 视频的收藏--Fragment
 * <p>
 * A simple {@link BaseFragment} subclass.
 */
public class CollectionFragment extends BaseFragment implements MineCallback, VideoFavoriteContract.FavoriteView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bound in initViews, so these are null until the fragment's views exist; onFail and
     * onCollectionLoaded null-check refreshLayout for that reason.
     */
    RecyclerView recyclerView;
    EmptyLayout emptyLayout;
    SmartRefreshLayout refreshLayout;

    /**
     * Annotation data naming the list request in the "user" module; this one sets showLoading to
     * false, while the delete request below does not set it.
     */
    @MethodName(module = "user", method = "myVideoCollection", requestType = 3, showLoading = false)
    String videoCollectMethod;

    @MethodName(module = "user", method = "delCollectVideo", requestType = 3)
    String delCollectMethod;

    /**
     * Sent as the page size on every request and also used as the end-of-list test: a page holding
     * fewer items than this is treated as the last one.
     */
    private final static int PAGE_SIZE = 10;

    private String videoType;
    private CollectionListAdapter adapter;
    private GifDrawable gifDrawable;
    private CollectionActivity collectionActivity;
    private NormalChangeBtnAlertDialog dialog;
    /**
     * Written only by toggleItemChecked; the activity's stored count is the value it starts from
     * each time.
     */
    private int checkedCount;
    /**
     * Page most recently requested; loadPageData, load-more and refresh move it forward, and
     * onFail moves it back after a failed fetch.
     */
    private int pageNum = 1;
    /**
     * True after a list fetch is sent and false after a delete is sent, so onFail can tell a
     * failed page load from a failed delete.
     */
    private boolean isLoading;

    @Override
    protected BasePresenter createPresenter() {
        // loadPageData and deleteSelected cast the presenter to VideoFavoritePresenterImpl, so
        // lazyLoad must keep returning that type.
        return lazyLoad();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first page shows the progress indicator; pages requested by load-more and refresh do
        // not.
        loadPage(1, PAGE_SIZE);
    }

    public void loadPage(int pageNum, int pageSize) {
        loadPageData(pageNum, pageSize, true);
    }

    protected VideoFavoritePresenterImpl lazyLoad() {
        return new VideoFavoritePresenterImpl();
    }

    public void loadPageData(int pageNum, int pageSize, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // The page number is stored before the request goes out because onCollectionLoaded reads
        // this field, not the response, to choose between replacing and appending.
        this.pageNum = pageNum;
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(pageSize));
        // videoType comes from the fragment arguments; without arguments it stays null and is put
        // into the map as null.
        param.put("videoType", videoType);
        isLoading = true;
        ((VideoFavoritePresenterImpl) presenter).fetchCollection(param);
    }

    /**
     * The type travels in the arguments Bundle, which onCreate reads back, so it survives the
     * fragment being recreated by the system.
     */
    public static CollectionFragment newInstance(String videoType) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, videoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoType = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The hosting activity must be a CollectionActivity or this cast throws
        // ClassCastException; setUserVisibleHint does nothing with the activity before this
        // assignment.
        collectionActivity = (CollectionActivity) activity;
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.fragment_collection_rv);
        emptyLayout = (EmptyLayout) findView(R.id.fragment_collection_empty);
        emptyLayout.bindView(recyclerView);
        refreshLayout = (SmartRefreshLayout) findView(R.id.fragment_collection_refresh);

        adapter = new CollectionListAdapter(R.layout.item_collection_list_layout, new ArrayList<VideoListBean>());
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        // Change animations are turned off, so item updates from the check toggles redraw in place
        // without the default cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        adapter.openLoadAnimation(1);
        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //加载更多监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested 500 ms after load-more fires; ++pageNum moves the
                // field before the call, so with pageNum 1 the request asks for page 2 and the
                // field stays 2 unless onFail rolls it back.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPageData(++pageNum, PAGE_SIZE, false);
                    }
                }, 500);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<VideoListBean> data = CollectionFragment.this.adapter.getData();
                // position indexes the adapter's own data list, so the bean changed here is the
                // same object the adapter draws.
                VideoListBean videoListBean = data.get(position);
                // Tapping the card navigates unless the activity reports edit mode 2; with no
                // activity reference it always navigates.
                if (view.getId() == R.id.item_collection_parent) {
                    //编辑状态(2)下不跳转
                    if (collectionActivity == null || collectionActivity.getEditMode() != 2) {
                        // Type 2 opens the dub detail screen with just the video id; every other
                        // type opens the full-screen player with URL, ids, type, cover and name,
                        // flagged isCollect 1 and from 4, started through the activity with
                        // request code 1.
                        if (videoListBean.getType() == 2) {
                            ARouter.getInstance().build("/home/DubDetailPlayerActivity")
                                    .withInt("videoId", videoListBean.getVideoId())
                                    .navigation();
                        } else {
                            ARouter.getInstance()
                                    .build("/home/VideoFullScreenPlayActivity")
                                    .withInt("isCollect", 1)
                                    .withString("path", videoListBean.getVideoUrl())
                                    .withInt("videoId", videoListBean.getVideoId())
                                    .withInt("chapterId", videoListBean.getChapterId())
                                    .withInt("type", videoListBean.getType())
                                    .withInt("from", 4)
                                    .withString("coverImg", videoListBean.getCoverImg())
                                    .withString("videoName", videoListBean.getVideoName())
                                    .navigation(activity, 1);
                        }
                    }
                } else if (view.getId() == R.id.item_collection_check) {
                    // Toggling a check needs the activity, which owns the selected count and the
                    // all-checked flag.
                    if (collectionActivity == null) {
                        return;
                    }
                    toggleItemChecked(videoListBean, data);
                }
            }
        });
        initRefresh();
    }

    private void initRefresh() {
        // The refresh layout's own load-more is switched off; paging comes only from the adapter's
        // load-more listener.
        refreshLayout.setEnableLoadMore(false);//是否开启自动加载下拉框
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1f);
        ImageView smartRefrensh_iv = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView smartRefrensh_tv = refreshLayout.findViewById(R.id.smartrefresh_tv);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh goes back to page 1 so the result replaces the list; no progress
                // indicator is shown for it.
                pageNum = 1;
                loadPageData(pageNum, PAGE_SIZE, false);
            }
        });
        // If the GIF cannot be read the IOException is only printed, the image view is left
        // unchanged, and gifDrawable keeps its earlier value, null on first set-up, when passed to
        // RefreshGifListener.
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.pull_refresh);
            smartRefrensh_iv.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(context, gifDrawable, smartRefrensh_tv));
    }

    /**
     * 编辑模式下, 条目check处理
     */
    private void toggleItemChecked(VideoListBean dubList, List<VideoListBean> data) {
        // The new count is the activity's stored count plus or minus one, not a count of checked
        // beans. Example: 10 loaded items with 9 selected; checking another gives 10, equal to
        // data.size(), so all-checked turns on. Unchecking one then gives 9, below 10, and
        // all-checked turns off.
        if (dubList.isChecked()) {
            dubList.setChecked(false);
            checkedCount = collectionActivity.getSelectedCount() - 1;
            if (checkedCount < data.size()) {
                collectionActivity.setAllChecked(false);
                collectionActivity.updateCheckDrawable(adapter);
            }
        } else {
            dubList.setChecked(true);
            checkedCount = collectionActivity.getSelectedCount() + 1;
            if (checkedCount == data.size()) {
                collectionActivity.setAllChecked(true);
                collectionActivity.updateCheckDrawable(adapter);
            }
        }
        // The count is written back on every toggle, and the full data refresh redraws the tapped
        // cell's check mark.
        collectionActivity.setSelectedCount(checkedCount);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCollectionLoaded(DataBean dataBean) {
        dismissProgress();
        List<VideoListBean> dataList = dataBean.getVideoList();
        // Page 1 replaces the whole list; a null or empty result clears it, shows the empty view
        // and ends load-more.
        if (pageNum == 1) {
            if (null == dataList || dataList.isEmpty()) {
                adapter.setNewData(new ArrayList<VideoListBean>());
                showEmptyView();
                adapter.loadMoreEnd(true);
            } else {
                // While all-checked is on, new beans are checked before they are shown, so items
                // loaded during select-all join the selection.
                if (collectionActivity != null && collectionActivity.isAllChecked()) {
                    for (VideoListBean tempBean : dataList) {
                        tempBean.setChecked(true);
                    }
                }
                //load新数据之前, 判断当前是否是全选状态
                adapter.setNewData(dataList);
                // Example: 7 items is below PAGE_SIZE 10, so load-more ends; exactly 10 keeps it
                // open and the next scroll asks for the following page.
                if (dataList.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {
            // Later pages are appended; an empty page only ends load-more and leaves the loaded
            // items as they are.
            if (dataList == null || dataList.isEmpty()) {
                adapter.loadMoreEnd(true);
            } else {
                if (collectionActivity != null && collectionActivity.isAllChecked()) {
                    for (VideoListBean tempBean : dataList) {
                        tempBean.setChecked(true);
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

    @Override
    public void onCollectionDeleted(DataBean dataBean) {
        // Page 1 is reloaded with progress so the deleted items drop out of the list; this also
        // resets pageNum to 1 and sets isLoading again.
        loadPage(1, PAGE_SIZE);
        if (collectionActivity != null) {
            collectionActivity.setAllChecked(false);
            collectionActivity.updateCheckDrawable(adapter);
            //1: 退出编辑状态
            collectionActivity.setEditMode(1);
            collectionActivity.showVideosDeleted(dataBean);
        }
        // The adapter goes back to check mode 1 even when there is no activity reference.
        adapter.setCheckMode(1);
    }

    private void showEmptyView() {
        // The empty-state image is resized from dimension resources before the message and icon
        // are shown.
        ImageView tvEmptyIv = (ImageView) emptyLayout.findViewById(R.id.tvEmptyIv);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128), (int) getResources().getDimension(R.dimen.dp_141));
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        tvEmptyIv.setLayoutParams(params);
        emptyLayout.showEmpty("没有收藏课程哦", R.drawable.mine_ic_collect_null);
    }

    @Override
    public void onFail(int what, String msg) {
        super.onFail(what, msg);
        // Only a failed list fetch rolls the page back. Example: page 3 fails, pageNum returns to
        // 2, and the next load-more's ++pageNum asks for page 3 again. Page 1 is never lowered.
        if (isLoading) {
            if (pageNum > 1) pageNum -= 1;
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        // The progress indicator and the refresh header are closed for any failed request, fetch
        // or delete.
        dismissProgress();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Going hidden clears the edit state in the activity, unchecks every loaded bean, puts the
        // adapter in check mode 1 and unregisters, so the activity stops calling this fragment.
        if (!isVisibleToUser) {
            if (collectionActivity != null) {
                collectionActivity.resetEditState();
                if (adapter != null) {
                    List<VideoListBean> data = adapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setChecked(false);
                    }
                    collectionActivity.updateCheckDrawable(adapter);
                    adapter.setCheckMode(1);
                }
                collectionActivity.setCallback((MineCallback) null);
            }
        } else {
            if (collectionActivity != null) {
                // Becoming visible makes this fragment the activity's callback target for edit,
                // delete and select-all events.
                collectionActivity.setCallback(this);
            }
        }
    }

    @Override
    public void onEditModeChanged(int editState) {
        //强行判断
        if (getUserVisibleHint()) {
            //1: 退出编辑状态时清空选中
            if (editState == 1) {
                // Leaving edit mode clears every loaded bean's check before the adapter's mode
                // changes.
                List<VideoListBean> dubList = adapter.getData();
                for (int i = 0; i < dubList.size(); i++) {
                    dubList.get(i).setChecked(false);
                }
                collectionActivity.updateCheckDrawable(adapter);
            }
            // Any state, 1 or not, is passed to the adapter as its check mode.
            adapter.setCheckMode(editState);
        }
    }

    @Override
    public void onDeleteClicked(String titleText, String subtitleText, String confirmText) {
        if (getUserVisibleHint()) {
            // The activity's selected count, kept up by toggleItemChecked, decides between the
            // confirm dialog and a toast.
            if (collectionActivity.getSelectedCount() > 0) {
                buildDeleteDialog(titleText, subtitleText, confirmText);
            } else {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.select_at_least_one_text));
            }
        }
    }

    private void buildDeleteDialog(String titleText, String subtitleText, String confirmText) {
        // Back and outside touches cannot close the dialog, and it does not dismiss itself, so
        // each button dismisses it explicitly; the right button deletes first.
        dialog = new NormalChangeBtnAlertDialog
                .Builder(context)
                .setTitle(titleText)
                .setContent(subtitleText)
                .setRightColor(R.color.color_FE5252)
                .setRightText(confirmText)
                .setAllCancelable(false)
                .setWidthRatio(0.8f)
                .setAutoDismiss(false)
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        deleteSelected();
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 收藏的删除
     */
    private void deleteSelected() {
        // Checked beans from every loaded page become DelVideo entries holding type and videoId as
        // strings, and the list is sent as one JSON string under "delVideo".
        List<VideoListBean> originList = adapter.getData();
        List<DelVideo> targetList = new ArrayList<>();
        DelVideo delVideo;
        for (int i = 0; i < originList.size(); i++) {
            if (originList.get(i).isChecked()) {
                delVideo = new DelVideo();
                delVideo.setType(String.valueOf(originList.get(i).getType()));
                delVideo.setVideoId(String.valueOf(originList.get(i).getVideoId()));
                targetList.add(delVideo);
            }
        }
        DeleteCollectBean deleteCollectBean = new DeleteCollectBean();
        deleteCollectBean.setDelVideo(targetList);
        Map<String, String> param = new HashMap<>();
        param.put("delVideo", JSONObject.toJSONString(targetList));
        // Set before the delete goes out, so a failed delete leaves pageNum and the load-more
        // state untouched in onFail.
        isLoading = false;
        ((VideoFavoritePresenterImpl) presenter).deleteCollection(param);
    }

    @Override
    public void onSelectAllClicked() {
        //强行判断
        if (getUserVisibleHint()) {
            //点击全选时, 取反取出的是check模式下的all状态
            collectionActivity.setAllChecked(!collectionActivity.isAllChecked());
            // The flag is flipped first, then copied to every loaded bean, so all loaded items end
            // up matching the activity's new flag.
            List<VideoListBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(collectionActivity.isAllChecked());
            }
            adapter.notifyDataSetChanged();
            collectionActivity.updateCheckDrawable(adapter);
        }
    }
}
