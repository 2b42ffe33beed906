/*
 * Shows the user's collected videos of one videoType in a two-column grid, and lets the hosting
 * CollectionActivity select and delete them. Pages are requested through the presenter, which
 * reports back via onCollectionLoaded, onCollectionDeleted or onFail; currentPage and requesting
 * carry state from the request into those callbacks. The list is replaced or appended depending on
 * the page, with pull-to-refresh and the adapter's load-more as triggers. Selection lives in each
 * bean's checked flag plus the activity's selected count and all-checked flag, and these must be
 * kept in step. The activity reaches only the visible tab, which registers itself as its
 * MineCallback.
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

public class CollectionDubFragment extends BaseFragment implements MineCallback, VideoFavoriteContract.FavoriteView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int PAGE_SIZE = 10;
    private String videoType;
    private String extraParam;

    //删除弹窗
    private NormalChangeBtnAlertDialog dialog;
    RecyclerView recyclerView;
    EmptyLayout emptyLayout;
    SmartRefreshLayout refreshLayout;
    @MethodName(module = "user", method = "myVideoCollection", type = 3, showLoading = false)
    String videoCollectionMethod;

    @MethodName(module = "user", method = "delCollectVideo", type = 3)
    String delCollectMethod;

    private int currentPage = 1;
    private CollectionListAdapter adapter;
    private boolean requesting;
    private GifDrawable loadingGif;

    private CollectionActivity collectionActivity;
    private int checkedCount;


    public CollectionDubFragment() {
        // Required empty public constructor
    }

    /**
     * A subclass can override this to supply the presenter. fetchPage and deleteSelected cast
     * presenter to VideoFavoritePresenterImpl, so any override must return that type or a
     * subclass.
     */
    protected VideoFavoritePresenterImpl lazyLoad() {
        return new VideoFavoritePresenterImpl();
    }
    @Override
    protected BasePresenter createPresenter() {
        return lazyLoad();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The first load always starts from page 1, which makes onCollectionLoaded replace the
        // list rather than append to it.
        loadPage(1, PAGE_SIZE);
    }

    public void loadPage(int page, int size) {
        fetchPage(page, size, true);
    }

    public void fetchPage(int page, int size, boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // currentPage is set before the request goes out, because onCollectionLoaded uses it to
        // choose between replacing and appending, and onFail uses it to roll back.
        currentPage = page;
        // Marks this as a paging request, so onFail knows it may step currentPage back and fail
        // the load-more footer.
        requesting = true;

        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(size));
        // videoType stays null if the fragment was built without arguments, and the null is then
        // sent as-is.
        params.put("videoType", videoType);
        ((VideoFavoritePresenterImpl) presenter).fetchCollection(params);
    }

    /**
     * The type is passed through the arguments Bundle so it survives fragment re-creation.
     * onCreate reads it back into videoType.
     */
    public static CollectionDubFragment newInstance(String type) {
        CollectionDubFragment fragment = new CollectionDubFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, type);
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
        collectionActivity = (CollectionActivity) activity;
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.fragment_collection_rv);
        emptyLayout = (EmptyLayout) findView(R.id.fragment_collection_empty);
        emptyLayout.bindView(recyclerView);

        refreshLayout = (SmartRefreshLayout) findView(R.id.fragment_collection_refresh);

        adapter = new CollectionListAdapter(R.layout.item_collection_list_layout, new ArrayList<>());

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        CustomGridLayoutManager layoutManager = new CustomGridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The 500 ms delay runs before the next page is fetched. The pre-increment asks
                // for the page after the current one: with currentPage 2, page 3 is requested and
                // currentPage becomes 3.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        fetchPage(++currentPage, PAGE_SIZE, false);
                    }
                }, 500);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                List<VideoListBean> datas = CollectionDubFragment.this.adapter.getData();
                VideoListBean item = datas.get(position);
                if (view.getId() == R.id.item_collection_parent) {
                    // Edit mode 2 turns a tap on the item into nothing. In any other mode, or with
                    // no activity, the tap opens a player.
                    if ((collectionActivity == null) || (collectionActivity != null && collectionActivity.getEditMode() != 2)) {
                        //进入播放界面
                        if (item.getType() == 2) {
                            // Type 2 items open the dub detail screen by id alone. Every other
                            // type opens the full-screen player with the URL, cover and name, and
                            // that player is started for result with request code 1 on the
                            // activity.
                            ARouter.getInstance().build("/home/DubDetailPlayerActivity")
                                    .withInt("videoId", item.getVideoId()).navigation();
                        } else {
                            ARouter.getInstance().build("/home/VideoFullScreenPlayActivity").withInt("isCollect", 1)
                                    .withString("path", item.getVideoUrl())
                                    .withInt("videoId", item.getVideoId())
                                    .withInt("chapterId", item.getChapterId())
                                    .withInt("type", item.getType())
                                    .withInt("from", 4)
                                    .withString("coverImg",item.getCoverImg())
                                    .withString("videoName", item.getVideoName())
                                    .navigation(activity, 1);
                        }
                    }
                } else if (view.getId() == R.id.item_collection_check) {
                    if (collectionActivity != null) {
                        // The check box only works when there is a CollectionActivity, because the
                        // selected count and the all-checked flag are kept there.
                        toggleItemChecked(item, datas);
                    }
                }
            }
        });

        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // Load-more is turned off on the refresh layout because paging comes from the adapter's
        // own load-more listener.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);

        ImageView headerView = refreshLayout.findViewById(R.id.smartRefrensh_iv);
        TextView headerTv = refreshLayout.findViewById(R.id.smartrefresh_tv);

        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull resets to page 1 without the progress dialog; the header animation serves
                // as the indicator.
                currentPage = 1;
                fetchPage(currentPage, PAGE_SIZE, false);
            }
        });

        try {
            // If the GIF cannot be decoded, the exception is only logged, the header keeps its
            // layout image, and loadingGif stays null when handed to RefreshGifListener.
            loadingGif = new GifDrawable(getResources(), R.drawable.pull_refresh);
            headerView.setImageDrawable(loadingGif);

        } catch (IOException e) {
            e.printStackTrace();
        }

        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(context, loadingGif, headerTv));
    }

    /**
     * Changes the item's flag, then works out the new total from the activity's count rather than
     * from the list. Example with 10 loaded items and 9 checked: checking one gives 10, which
     * equals the list size, so all-checked turns on. Unchecking one of 10 gives 9, which is below
     * 10, so all-checked turns off.
     */
    private void toggleItemChecked(VideoListBean item, List<VideoListBean> datas) {
        if (item.isChecked()) {
            item.setChecked(false);
            checkedCount = collectionActivity.getSelectedCount();
            checkedCount--;
            if (checkedCount < datas.size()) {
                collectionActivity.setAllChecked(false);
                adapter.notifyDataSetChanged();
            }
        } else {
            item.setChecked(true);
            checkedCount = collectionActivity.getSelectedCount();
            checkedCount++;
            if (checkedCount == datas.size()) {
                collectionActivity.setAllChecked(true);
                adapter.notifyDataSetChanged();
            }
        }
        // The activity's count is updated only after the all-checked decision, since that decision
        // reads the old count.
        collectionActivity.setSelectedCount(checkedCount);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCollectionLoaded(DataBean bean) {
        dismissProgress();
        List<VideoListBean> videoListBeans = bean.getVideoList();

        //如果获取到数据，添加到adapter中
        if (currentPage == 1) {       //如果是第一页数据
            if (videoListBeans != null && !videoListBeans.isEmpty()) {
                // While select-all is on, fresh first-page items arrive already checked, so the
                // list still matches the all-checked flag.
                if(collectionActivity!=null&&collectionActivity.isAllChecked()){
                    for(VideoListBean videoListBean:videoListBeans){
                        videoListBean.setChecked(true);
                    }
                }
                adapter.setNewData(videoListBeans);
                // A short page means the server has run out: with PAGE_SIZE 10, a page of 7 ends
                // load-more. A full page of 10 leaves it open; if the next page is then empty, the
                // else branch below ends it.
                if (videoListBeans.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }

            } else {
                // The adapter is cleared before the empty view is shown, so rows from an earlier
                // refresh do not remain behind it.
                adapter.setNewData(new ArrayList<VideoListBean>());
                showEmptyView();
                adapter.loadMoreEnd(true);
            }
            // Only first-page responses end the pull-to-refresh animation; load-more pages use the
            // adapter footer instead.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {
            if (videoListBeans != null && !videoListBeans.isEmpty()) {
                adapter.addData(videoListBeans);

                if (videoListBeans.size() < PAGE_SIZE) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onCollectionDeleted(DataBean bean) {
        // After a delete the list is fetched again from page 1, and selection and edit mode are
        // reset to mode 1 in the activity and the adapter.
        loadPage(1, PAGE_SIZE);
        if (collectionActivity != null) {
            collectionActivity.setAllChecked(false);
            adapter.notifyDataSetChanged();
            collectionActivity.setEditMode(1);
            collectionActivity.showVideosDeleted(bean);
        }
        adapter.setCheckMode(1);
    }

    //请求无数据
    private void showEmptyView() {
        //修改名称和图片
        View emptyView = emptyLayout;
        ImageView emptyIv = emptyView.findViewById(R.id.tvEmptyIv);
        // The empty-state image is resized to dp_128 by dp_141 with a dp_19 bottom margin before
        // the message is shown.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128),
                (int) getResources().getDimension(R.dimen.dp_141));
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        emptyIv.setLayoutParams(layoutParams);
        emptyLayout.showEmpty("没有收藏课程哦", R.drawable.mine_ic_collect_null);
    }

    @Override
    public void onFail(int responseCode, String msg) {
        super.onFail(responseCode, msg);
        // requesting is true only for page fetches; deleteSelected clears it, so a failed delete
        // leaves paging alone. Example: load-more raised currentPage to 3 and failed, so it drops
        // back to 2 and the next load-more asks for page 3 again.
        if (requesting) {
            if (currentPage > 1) {
                currentPage--;
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
        // Progress and refresh are always closed, whichever request failed.
        dismissProgress();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is hidden, its checks, check mode and the activity's edit state are cleared
        // and it stops being the activity's callback. When it becomes visible it registers itself,
        // so edit, delete and select-all go only to the tab on screen. If collectionActivity has
        // not been set by initViews yet, both branches do nothing.
        if (!isVisibleToUser) {         //当前fragment隐藏时重置数据
            if (collectionActivity != null) {
                collectionActivity.resetEditState();
                if (adapter != null) {
                    List<VideoListBean> datas = adapter.getData();
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                    adapter.setCheckMode(1);
                }
                collectionActivity.setCallback((MineCallback) null);
            }
        } else {
            if (collectionActivity != null) {
                collectionActivity.setCallback(this);
            }
        }
    }

    @Override
    public void onEditModeChanged(int editMode) {
        // Only the visible tab responds. Going back to mode 1 clears every check before the
        // adapter's mode changes.
        if (getUserVisibleHint()) {
            if (editMode == 1) {
                List<VideoListBean> datas = adapter.getData();
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
            adapter.setCheckMode(editMode);
        }
    }

    @Override
    public void onDeleteClicked(String leftBtnMsg, String rightBtnMsg, String removeMsg) {
        if (getUserVisibleHint()) {
            // The dialog appears only when the activity reports at least one selected item;
            // otherwise a toast asks the user to pick one.
            if (collectionActivity.getSelectedCount() > 0) {
                showAlertDialog(leftBtnMsg, rightBtnMsg, removeMsg);
            } else {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.select_at_least_one_text));
            }
        }
    }

    private void showAlertDialog(String leftBtnMsg, String rightBtnMsg, String removeMsg) {
        // The dialog is held in a field so the button callbacks can dismiss it. It cannot be
        // cancelled by back or an outside touch, so one of the two buttons has to be pressed.
        dialog = new NormalChangeBtnAlertDialog.Builder(context)
                .setLeftText(leftBtnMsg)
                .setRightText(rightBtnMsg)
                .setRightColor(R.color.color_FE5252)
                .setContent(removeMsg)
                .setTitleShown(false)
                .setWidthRatio(0.8f)
                .setCancelableAndOutsideTouch(false, false)
                .setAllCancelable(false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // The delete request is sent before the dialog closes; its result arrives
                        // in onCollectionDeleted or onFail.
                        deleteSelected();
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    //取消收藏时删除数据
    private void deleteSelected() {
        List<VideoListBean> datas = adapter.getData();
        List<DelVideo> delVideos = new ArrayList<>();
        // Only loaded items can be deleted; items on pages not yet fetched are never in the list.
        // Each checked item gives a DelVideo holding its type and id as strings.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isChecked()) {
                DelVideo delVideo = new DelVideo();
                delVideo.setType(String.valueOf(datas.get(i).getType()));
                delVideo.setVideoId(String.valueOf(datas.get(i).getVideoId()));
                delVideos.add(delVideo);
            }
        }
        DeleteCollectBean deleteCollectBean = new DeleteCollectBean();
        deleteCollectBean.setDelVideo(delVideos);
        Map<String, String> params = new HashMap<>();
        // The server receives the list as one JSON array string under the single form parameter
        // delVideo.
        params.put("delVideo", JSONObject.toJSONString(delVideos));
        requesting = false;
        ((VideoFavoritePresenterImpl) presenter).deleteCollection(params);
    }

    @Override
    public void onSelectAllClicked() {
        if (getUserVisibleHint()) {
            // The activity's flag is flipped first, and then copied to every loaded item, so the
            // list always ends up fully checked or fully unchecked.
            collectionActivity.setAllChecked(!collectionActivity.isAllChecked());
            List<VideoListBean> datas = adapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                datas.get(i).setChecked(collectionActivity.isAllChecked());
            }
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            // The activity gets the adapter so it can redraw its select-all indicator to match.
            collectionActivity.updateCheckDrawable(adapter);
        }
    }
}
