/*
 * Shows a paged list of practice records for the material id passed in the intent, lets the user
 * play each record's audio, select rows and batch-delete them, and shows a storage-usage bar.
 * initView binds the views, builds the adapter over practiceList and asks the presenter for page
 * 1. The presenter answers through onHistoryLoaded, which appends the rows and sets hasMore, and
 * the scroll listener then requests the next page. Edit mode swaps the storage bar for a delete
 * bar; selection lives on the beans together with allChecked and checkedCount. A confirmed delete
 * sends the checked ids as one comma-joined string, and onDeleteSuccess reloads from page 1 and
 * sets dataChanged so that finish returns spacePlenty to the caller.
 */
package com.pelnotro.android.module_study.view.spoken;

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

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.PracticeListBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.HighlightTextUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.recycle.EndlessRecyclerOnScrollListener;
import com.pelnotro.android.lib_common.widget.recycle.LoadMoreWrapper;
import com.pelnotro.android.lib_common.widget.video.AudioPlayer;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.spoken.StudyHistoryScoreAdapter;
import com.pelnotro.android.module_study.contract2.ReportContract.ReportCallback;
import com.pelnotro.android.module_study.practice.PracticeRecordModel;
import com.pelnotro.android.module_study.presenter.quiz.QuizQuestionPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements ReportCallback itself, so the presenter's load and delete results come back to this
 * activity; the video base class supplies the player plumbing, which is pointed at audioPlayer
 * through getVideoPlayer.
 */
public class StudyHistoryScoreActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, ReportCallback, QuizQuestionPresenter> implements ReportCallback {

    /**
     * Used both as the requested page size and as the threshold in onHistoryLoaded: a page with at
     * least this many rows means another page may exist.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Set as the result code in finish, and only after a delete has succeeded.
     */
    public static final int RESULT_CODE_SPACE = 10006;

    private TextView titleView;
    private ImageView backView;
    private TextView editView;
    private TextView checkAllView;
    private RoundTextView deleteButton;
    private LinearLayout bottomLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private StudyHistoryScoreAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;
    private AudioPlayer audioPlayer;
    private RelativeLayout storageProgressLayout;
    private SpringProgressView storageProgress;
    private TextView endTimeView;
    private TextView usageView;

    private NormalChangeBtnAlertDialog deleteDialog;

    int chapterDubPartId;//素材的id
    /**
     * The same object as the base presenter, cast once in initView; it is null until initView
     * runs.
     */
    private QuizQuestionPresenter historyPresenter;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_EDIT = 2;
    /**
     * Changed only by the edit button and by the reset in onDeleteSuccess; the adapter gets a copy
     * through setEditMode.
     */
    private int mode = MODE_NORMAL;

    private String deleteConfirmText;
    private String cancelText;
    private String sureText;
    /**
     * 是否全选
     */
    private boolean allChecked = false;
    /**
     * 选中项目个数
     */
    private int checkedCount = 0;

    /**
     * Last page requested; loadHistory writes it and onHistoryLoaded reads it to tell an empty
     * first page from an empty later page.
     */
    private int pageNum = 1;
    /**
     * Decided by the size of the last response and read by the scroll listener before it asks for
     * another page.
     */
    private boolean hasMore;

    /**
     * Backing list handed to the adapter; cleared when page 1 is requested and appended to when
     * each response arrives.
     */
    private List<PracticeListBean> practiceList = new ArrayList<>();

    private String spaceLabel;
    private int usedSpace;
    private int maxSpace;
    /**
     * Index of the row flagged as playing, so onPlaybackStopped can clear that one row without
     * scanning.
     */
    private int playingPosition;
    public static final String EXTRA_SPACE_PLENTY = "spacePlenty";
    /**
     * Taken from the latest load response and returned by finish once dataChanged is set.
     */
    private boolean spacePlenty = true;

    /**
     * Becomes true on the first successful delete and never goes back to false.
     */
    private boolean dataChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_history_score;
    }

    protected QuizQuestionPresenter newPresenter() {
        return new QuizQuestionPresenter(new PracticeRecordModel());
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();

        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.study_history_score_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        historyPresenter = (QuizQuestionPresenter) presenter;
        // Falls back to 0 when the extra is missing, and that 0 is still sent as
        // chapter_dub_part_id.
        chapterDubPartId = getIntent().getIntExtra("chapterDubPartId", 0);
        bindViews();
        initTexts();
        initClicks();
        //初始化页数
        pageNum = 1;
        loadHistory(pageNum, PAGE_SIZE);
    }

    private void loadHistory(int pageNum, int pageSize) {
        this.pageNum = pageNum;
        // Clearing here, before the request, is what keeps a page-1 reload (for example after a
        // delete) from appending the same rows a second time; the list stays empty until the
        // response arrives.
        if (pageNum == 1) {
            practiceList.clear();
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pageNum", String.valueOf(pageNum));
        paramMap.put("pageSize", String.valueOf(pageSize));
        paramMap.put("chapter_dub_part_id", String.valueOf(chapterDubPartId));
        historyPresenter.loadPracticeRecord(paramMap);
    }

    @SuppressLint("CheckResult")
    private void initClicks() {
        //返回按钮
        RxView.clicks(backView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(unit -> finish());
        //编辑按钮
        RxView.clicks(editView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // Edit mode shows the delete bar and hides the storage bar; leaving edit mode reverses
            // both. Existing check flags on the rows are kept.
            if (mode == MODE_NORMAL) {
                //将普通模式转为编辑模式
                mode = MODE_EDIT;
                editView.setText(mContext.getResources().getString(R.string.cancel));
                bottomLayout.setVisibility(View.VISIBLE);
                storageProgressLayout.setVisibility(View.GONE);
            } else if (mode == MODE_EDIT) {
                //将编辑模式转为普通模式
                mode = MODE_NORMAL;
                editView.setText(mContext.getResources().getString(R.string.edit_text));
                bottomLayout.setVisibility(View.GONE);
                storageProgressLayout.setVisibility(View.VISIBLE);
            }
            // The adapter must learn the mode before the redraw; the wrapper is notified because
            // it is the adapter the RecyclerView actually holds.
            adapter.setEditMode(mode);
            loadMoreWrapper.notifyDataSetChanged();
        });
        //全选/反选
        RxView.clicks(checkAllView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(unit -> {
            // Flipping allChecked sets every loaded row to the new value, and updateCheckAllState
            // then recomputes checkedCount and the icon.
            allChecked = !allChecked;
            List<PracticeListBean> rawList = adapter.getData();
            for (int i = 0; i < rawList.size(); i++) {
                rawList.get(i).setChecked(allChecked);
                loadMoreWrapper.notifyDataSetChanged();
            }
            updateCheckAllState();
        });
        //删除
        RxView.clicks(deleteButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(unit -> showDeleteDialog());
    }

    /**
     * 删除过数据时回传空间是否充足
     */
    @Override
    public void finish() {
        // Without a successful delete no result is set, so the caller gets whatever default result
        // the platform gives.
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SPACE_PLENTY, spacePlenty);
            setResult(RESULT_CODE_SPACE, intent);
        }
        super.finish();
    }

    /**
     * 获取控件
     */
    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.study_history_rv);
        audioPlayer = (AudioPlayer) findViewById(R.id.audio_player);
        emptyLayout = (EmptyLayout) findViewById(R.id.study_history_empty);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        backView = (ImageView) findViewById(R.id.layout_toolbar_back);
        editView = (TextView) findViewById(R.id.layout_toolbar_right_text);
        checkAllView = (TextView) findViewById(R.id.delete_bottom_all_check);
        deleteButton = (RoundTextView) findViewById(R.id.delete_bottom_btn);
        bottomLayout = (LinearLayout) findViewById(R.id.delete_bottom_ll);
        endTimeView = (TextView) findViewById(R.id.ram_end_time);
        usageView = (TextView) findViewById(R.id.ram_tv);
        storageProgress = (SpringProgressView) findViewById(R.id.ram_progress);
        storageProgressLayout = (RelativeLayout) findViewById(R.id.ram_progress_rl);

        editView.setVisibility(View.VISIBLE);
        editView.setText(getResources().getText(R.string.edit_text));
        // Binding lets EmptyLayout take over from the list when showEmpty is called.
        emptyLayout.bindView(recyclerView);
    }

    private void initTexts() {
        deleteConfirmText = mContext.getResources().getString(R.string.history_sure_delete_text);
        cancelText = mContext.getResources().getString(R.string.cancel);
        sureText = mContext.getResources().getString(R.string.sure);

        titleView.setText(mContext.getResources().getString(R.string.study_history_score_text));
        initRecycler();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycler() {
        adapter = new StudyHistoryScoreAdapter(R.layout.item_study_history_score, practiceList, mContext);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        recyclerView.setLayoutManager(new CustomLayoutManager(mContext));
        recyclerView.setAdapter(loadMoreWrapper);
        // onLoadMore with hasMore true moves from page 2 to page 3, for example, and sets load
        // state 1 before the request; with hasMore false it only sets state 3.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    pageNum += 1;
                    loadMoreWrapper.setLoadState(1);
                    loadHistory(pageNum, PAGE_SIZE);
                } else {
                    loadMoreWrapper.setLoadState(3);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is an index into the adapter's data, the same indices as rawList.
                List<PracticeListBean> rawList = StudyHistoryScoreActivity.this.adapter.getData();
                PracticeListBean historyScoreBean = rawList.get(position);
                if (view.getId() == R.id.item_study_history_delete) {
                    //选择按钮
                    if (historyScoreBean.isChecked()) {
                        //从选中到未选中
                        historyScoreBean.setChecked(false);
                        // checkedCount is adjusted on every toggle, and allChecked plus the icon
                        // are updated only when the count drops below or reaches the row total.
                        // For example, with 3 rows and all 3 checked, unchecking one gives 2 < 3
                        // and clears allChecked.
                        checkedCount--;
                        if (checkedCount < rawList.size()) {
                            allChecked = false;
                            updateCheckAllState();
                        }
                    } else {
                        //从未选中到选中
                        historyScoreBean.setChecked(true);
                        checkedCount++;
                        if (checkedCount == rawList.size()) {
                            allChecked = true;
                            updateCheckAllState();
                        }
                    }
                    //编辑状态下，必须把播放状态取消
                    for (int i = 0; i < rawList.size(); i++) {
                        // Any selection toggle clears the playing flag on every row. Only the row
                        // icons change: the player is not paused here.
                        rawList.get(i).setPlaying(false);
                    }
                    loadMoreWrapper.notifyDataSetChanged();
                } else if ((view.getId() == R.id.item_study_history_start_iv
                        || view.getId() == R.id.spoken_history_radio_play_bg) && mode != MODE_EDIT) {
                    //播放按钮，编辑模式下屏蔽播放事件
                    //检查是否时暂停事件
                    if (historyScoreBean.isPlaying()) {
                        //直接暂停
                        pausePlayback();
                    } else {
                        //开始播放,需要重置item数据
                        for (int i = 0; i < rawList.size(); i++) {
                            // Exactly one row ends up flagged as playing, and playingPosition
                            // records it for a later stop.
                            if (i == position) {
                                playingPosition = position;
                                rawList.get(i).setPlaying(true);
                            } else {
                                rawList.get(i).setPlaying(false);
                            }
                        }
                        playAudio(historyScoreBean.getAudioUrl());
                    }
                    loadMoreWrapper.notifyDataSetChanged();
                }
            }
        });
    }

    private void pausePlayback() {
        // Pausing also clears the row's playing flag through onPlaybackStopped, so the icon
        // matches the player.
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
            onPlaybackStopped();
        }
    }

    /**
     * 播放
     */
    private void playAudio(String url) {
        // The previous playback is released before the options for the new URL are built onto the
        // same player.
        audioPlayer.release();
        audioPlayer.restartTimerTask();
        initVideo();
        GSYVideoOptionBuilder gsyOptionBuilder = getVideoOptionBuilder();
        gsyOptionBuilder.setUrl(url)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setCacheWithPlay(false)
                .setLooping(false)
                .setStartAfterPrepared(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1).build(audioPlayer);
        //延迟开始播放
        audioPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The start runs 80 ms after the options are applied; isPrepared is set just
                // before startPlayLogic.
                isPrepared = true;
                audioPlayer.startPlayLogic();
            }
        }, 80);
        // The progress shown here is dismissed by the first status change other than -1; a status
        // of -1 instead resets the playing row.
        showProgress();
        audioPlayer.setStatusListener(new AudioPlayer.StatusListener() {
            @Override
            public void onStatusChanged(int currentState) {
                if (currentState == -1) {
                    onPlaybackStopped();
                } else {
                    dismissProgress();
                }
            }
        });
    }

    @Override
    public void onFullscreenChanged() {

    }

    @Override
    public boolean isRotateEnabled() {
        // Rotation is turned off for this screen in the video base class.
        return false;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // A fresh builder on each call, so no options carry over from the previous URL.
        return new GSYVideoOptionBuilder();
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return audioPlayer;
    }

    /**
     * Resets only the row at playingPosition, and only while that index is still in the loaded
     * list.
     */
    public void onPlaybackStopped() {
        // Clears isPrepared and redraws only the one affected row.
        isPrepared = false;
        List<PracticeListBean> rawList = adapter.getData();
        if (playingPosition < rawList.size()) {
            rawList.get(playingPosition).setPlaying(false);
            loadMoreWrapper.notifyItemChanged(playingPosition);
        }
    }

    /**
     * 删除弹窗
     */
    private void showDeleteDialog() {
        // The dialog is kept in a field so that its own buttons and onDestroy can dismiss it.
        deleteDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(cancelText).setRightText(sureText)
                .setRightColor(R.color.color_FF8210)
                .setContent(deleteConfirmText)
                .setWidthRatio(0.75f)
                .setAllCancelable(true)
                .setTitle(mContext.getResources().getString(R.string.prompt_text))
                .setDividerVisible(false)
                .setCloseIconVisible(false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        List<PracticeListBean> rawList = adapter.getData();
                        // Checked rows with ids 7 and 12 build "7,12,"; the trailing comma is then
                        // removed, giving "7,12".
                        StringBuffer ids = new StringBuffer();
                        for (int i = 0; i < rawList.size(); i++) {
                            if (rawList.get(i).isChecked()) {
                                ids.append(rawList.get(i).getId());
                                ids.append(",");
                            }
                        }
                        // When no row is checked a toast is shown and no request is sent; the
                        // dialog is dismissed either way.
                        if (StringUtils2.isEmpty(ids)) {
                            ToastUtils.showShortToast(mContext, R.string.select_at_least_one_text);
                        } else {
                            ids.deleteCharAt(ids.length() - 1);
                            deleteRecords(ids.toString());
                        }
                        deleteDialog.dismiss();
                    }
                }).create();
        deleteDialog.show();
    }

    /**
     * 删除
     */
    private void deleteRecords(String ids) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ids", ids);
        // The ids travel as a JSON body such as {"ids":"7,12"}, not as a query map like the load
        // request.
        historyPresenter.batchDeletePractice(JSONObject.toJSONString(paramMap));
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window.
        if (deleteDialog != null)
            deleteDialog.dismiss();

        super.onDestroy();
    }

    /**
     * 设置删除按钮全选状态
     */
    private void updateCheckAllState() {

        Drawable allIcon;
        if (allChecked) {
            //全选是选中状态
            checkedCount = adapter.getData().size();
            allIcon = mContext.getResources().getDrawable(R.drawable.delete_checked_round_icon);
        } else {
            checkedCount = 0;
            List<PracticeListBean> rawList = adapter.getData();
            for (int i = 0; i < rawList.size(); i++) {
                if (rawList.get(i).isChecked()) {
                    checkedCount++;
                }
            }
            //全选是未选中状态
            allIcon = mContext.getResources().getDrawable(R.drawable.delete_uncheck_round_icon);
        }
        // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set first
        // or the icon has no size.
        allIcon.setBounds(0, 0, allIcon.getMinimumWidth(), allIcon.getMinimumHeight());
        checkAllView.setCompoundDrawables(allIcon, null, null, null);
    }

    @Override
    public void onHistoryLoaded(DataBean dataBean) {
        // Every response, from any page, overwrites spacePlenty and refreshes the storage bar.
        spacePlenty = dataBean.getSpacePlenty();
        updateSpaceInfo(dataBean);
        // A full page of 10 sets hasMore; a page of 7 or 0 clears it.
        hasMore = dataBean.getPracticeList().size() >= PAGE_SIZE;
        editView.setVisibility(View.VISIBLE);
        // An empty response shows the empty view only for page 1; an empty later page just ends
        // paging.
        if (pageNum == 1 && dataBean.getPracticeList().size() == 0) {
            //空页
            showEmptyView();
            editView.setVisibility(View.GONE);
        } else {
            //数据页
            for (int i = 0; i < dataBean.getPracticeList().size(); i++) {
                PracticeListBean practiceListBean = dataBean.getPracticeList().get(i);
                // The highlighted text is built once per bean here, so the adapter does not
                // rebuild it when binding rows.
                practiceListBean.setSpannableStringBuilder(HighlightTextUtils.getInstance(mContext).buildPracticeSpannable(practiceListBean));
            }
            practiceList.addAll(dataBean.getPracticeList());
        }

        //无更多数
        if (!hasMore) {
            // State 3 is set whenever hasMore is false and state 2 otherwise, after every
            // response.
            loadMoreWrapper.setLoadState(3);
        } else {
            loadMoreWrapper.setLoadState(2);
        }


        loadMoreWrapper.notifyDataSetChanged();
    }

    private void showEmptyView() {
        //重新设置下图标大小
        ImageView dataImage = emptyLayout.findViewById(R.id.tvEmptyIv);
        // The empty-state image gets fixed dimension sizes and a bottom margin before showEmpty.
        int width = (int) getResources().getDimension(R.dimen.dp_128);
        int height = (int) getResources().getDimension(R.dimen.dp_141);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        dataImage.setLayoutParams(layoutParams);
        emptyLayout.showEmpty(mContext.getResources().getString(R.string.no_history_score_text), R.drawable.mine_ic_space_null);
    }

    @Override
    public void onDeleteSuccess(Object data) {
        // Marks the data as changed so that finish reports the space state, then requests page 1,
        // which clears practiceList at once.
        dataChanged = true;
        //重新从第一页加载数据
        loadHistory(1, PAGE_SIZE);

        //恢复初始状态
        bottomLayout.setVisibility(View.GONE);
        storageProgressLayout.setVisibility(View.VISIBLE);
        // allChecked is cleared before updateCheckAllState, which then recounts the checked flags
        // on whatever rows are still loaded.
        allChecked = false;
        updateCheckAllState();
        mode = MODE_NORMAL;
        editView.setText(mContext.getResources().getString(R.string.edit_text));
        adapter.setEditMode(mode);
        loadMoreWrapper.notifyDataSetChanged();
        // This runs right after the page-1 request, before its response; onHistoryLoaded sets the
        // edit button's visibility again when the rows arrive.
        if (loadMoreWrapper.getItemCount() <= 0) {
            editView.setVisibility(View.GONE);
        }
    }

    private void updateSpaceInfo(DataBean dataBean) {
        if (dataBean != null) {
            // The VIP branch shows a fixed bar of 50 out of 100 and a fixed label; the end-time
            // text is written only when the end time is positive.
            if (dataBean.getSpaceVip() == 1) {
                if (dataBean.getSpaceVipEndTime() > 0) {
                    // The stored end time is multiplied by 1000 before being formatted with the
                    // yyyy-MM-dd pattern.
                    String endTime = DateUtils.formatDate(dataBean.getSpaceVipEndTime() * 1000L, "yyyy-MM-dd");
                    endTimeView.setText("截止:" + endTime);
                }
                maxSpace = 100;
                usedSpace = 50;
                spaceLabel = "无限量";
            } else {
                // A total of zero or less falls back to 100 so the bar never gets a zero maximum.
                // The byte counts are scaled down together so they fit in an int.
                double scale = Math.max(1, Math.max(dataBean.getTotalSpace(), dataBean.getUsedSpace()) / Integer.MAX_VALUE);
                maxSpace = dataBean.getTotalSpace() > 0 ? (int) (dataBean.getTotalSpace() / scale) : 100;
                usedSpace = (int) (dataBean.getUsedSpace() / scale);
                endTimeView.setVisibility(View.GONE);
                // In this branch the label is the formatted total, so the text reads used size /
                // total size.
                spaceLabel = AppShareUtils.formatSize(dataBean.getTotalSpace());
            }
            // The used size is formatted from the raw value, not the scaled one.
            usageView.setText("已使用：" + AppShareUtils.formatSize(dataBean.getUsedSpace()) + " / " + spaceLabel);
            storageProgress.setMaxCount(maxSpace);
            storageProgress.setCurrentCount(usedSpace);
        } else {
            // With no data the bar shows 0 out of 100 and the text views keep their old values.
            storageProgress.setMaxCount(100);
            storageProgress.setCurrentCount(0);
        }
    }
}
