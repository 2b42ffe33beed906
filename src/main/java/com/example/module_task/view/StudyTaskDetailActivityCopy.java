/*
 * Shows one task's details and its list of submitted entries, and plays audio clips attached to
 * either. `reloadData` asks the presenter for the detail and for page 1 of the entry list. The
 * answers come back through `showParentTask` and `showParentTaskList`, which fill the header, the
 * "my work" list and the paged list. Scrolling to the bottom asks for further pages while `isMore`
 * holds. One `AudioPlayer` serves both lists: `playingIndex` records which list the current clip
 * came from, and a 100 ms polling runnable pushes its position and duration to that list's
 * adapter. The bottom button opens a revise or submit screen; a success result sets `taskType` to
 * -1 and refreshes, which also makes `finish` return result 1001.
 */
package com.example.module_task.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.R;
import com.example.module_task.adapter.TaskDetailImageAdapter;
import com.example.module_task.adapter.TaskDetialAdapter;
import com.example.module_task.bean.TaskAdapterBean;
import com.example.module_task.bean.TaskDetailBean;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.HandleListBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.EmptyUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.recycle.LoadMoreWrapper;
import com.pelnotro.android.lib_common.widget.video.AudioPlayer;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import pl.droidsonroids.gif.GifDrawable;

@Route(path = "/task/StudyTaskDetailActivityCopy")
public class StudyTaskDetailActivityCopy extends GSYBaseActivityDetail<StandardGSYVideoPlayer, ParentTaskContract.ParentTaskView, ParentTaskPresenterImpl> implements ParentTaskContract.ParentTaskView {

    /**
     * Values of `stateTask` from `computeRedoState`, which returns -1 when no action is offered;
     * REVISE opens `RevisedActivity`, and the other three open `SubmitNewTaskActivity`.
     */
    public static final int STATE_DEFAULT = 0;

    public static final int STATE_READY = 1;

    public static final int STATE_REDO = 2;

    public static final int STATE_REVISE = 3;

    private ImageView returnIv;

    private TextView titleTv;

    private ImageView smartIv;

    private TextView smartText;

    private RecyclerView myRecyclerView;

    private TextView mTaskTitleTv;

    private TextView mTaskOrigin;

    private TextView mTaskSubject;

    private TextView mTaskTime;

    private TextView mTaskCompletion;

    private TextView mTaskIntroduction;

    private RecyclerView detilListRecycler;

    private TextView taskTypeTv;

    /**
     * Wraps `adapter` to add a footer state: it is set to 1 before a page request, 2 when another
     * page may follow and 3 when none will.
     */
    private LoadMoreWrapper loadMoreWrapper;

    private TaskDetialAdapter adapter;

    private RecyclerView myWorkRecycler;
    private TaskDetialAdapter myWorkAdapter;

    private NestedScrollView scrollView;

    /**
     * Backing list shared with `adapter`; page 1 clears it and every page response appends to it,
     * so the adapter sees changes without being rebuilt.
     */
    private List<com.example.module_task.bean.TaskAdapterBean> items;

    private RecyclerView imagesRecyclerView;

    private GifDrawable loadingGif;
    private LinearLayout detailListContainer;
    private TextView listHeaderTip;

    private SmartRefreshLayout refreshLayout;

    private View bottomLine;

    private RoundTextView bottomButton;

    private DataBean taskData;

    private Intent intent;

    @MethodName(module = "parentTask", method = "taskDetail", type = 3)
    String getList;

    @MethodName(module = "parentTask", method = "taskList", type = 3, mode = 1, showLoading = false)
    String getDetailList;

    /**
     * The three autowired fields are overwritten in `initView` from the intent extras, where
     * `taskType` is read from the key "type".
     */
    @Autowired
    int messageId;

    @Autowired
    int taskType;

    @Autowired
    boolean isBackMain; //关闭页面时是否跳转到主页

    /**
     * A page returning fewer rows than this sets `isMore` to false and stops scroll loading.
     */
    private static final int PAGE_SIZE = 10;
    private ParentTaskPresenterImpl presenter;

    private String mContent;

    private SpHelper preferenceHelper;
    /**
     * Receipt flag from the last detail; only 1 shows the lists and can enable the bottom button,
     * and it stays 0 until a detail arrives.
     */
    private int status;
    /**
     * Position in the paged list of the clip being played, or -1 when the clip came from the "my
     * work" list; `resetPlayingState` and the polling runnable branch on it.
     */
    private int playingIndex;

    public static final int REQUEST_CODE_DETAIL = 1002;
    private int stateTask;

    private AudioPlayer audioPlayer;
    private Handler progressHandler;
    private Runnable progressRunnable;
    private View noContentView;

    /**
     * `_pageNum` is reset before the page-1 request so `showParentTaskList` treats the response as
     * a first page.
     */
    private void reloadData() {
        getTaskDetailList();
        _pageNum = 1;
        getTaskPartList(_pageNum, PAGE_SIZE);
    }

    /**
     * 获取任务详情
     */
    private void getTaskDetailList() {
        Map<String, String> map = new HashMap<>();
        map.put("messageId", String.valueOf(messageId));
        presenter.requestParentTask(map);
    }

    private void getTaskPartList(int pageNum, int pageSize) {
        // Page 1 empties the list so a refresh replaces rows instead of appending; on the first
        // call from `initView` the wrapper does not exist yet, hence the null check.
        if (pageNum == 1) {
            items.clear();
            if (loadMoreWrapper != null) {
                loadMoreWrapper.notifyDataSetChanged();
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("messageId", String.valueOf(messageId));
        presenter.requestParentTaskList(map);
    }

    /**
     * True when the last page came back full, e.g. 10 of 10 rows; checked by the scroll listener
     * before asking for the next page.
     */
    private boolean isMore = false;

    private int _pageNum = 1;

    @Override
    protected com.pelnotro.android.lib_common.base.BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_task_detail_copy;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // `createPresenter` returns the object built by `newPresenter`, which is a
        // `ParentTaskPresenterImpl`, so this cast holds unless `newPresenter` is overridden with
        // another type.
        presenter = (ParentTaskPresenterImpl) super.presenter;
        preferenceHelper = new SpHelper(mContext, "zjx_data");
        intent = new Intent();
        // Missing extras fall back to 0 and false, so a `messageId` of 0 is sent to the server if
        // the caller omits it.
        messageId = getIntent().getIntExtra("messageId", 0);
        taskType = getIntent().getIntExtra("type", 0);
        isBackMain = getIntent().getBooleanExtra("isBackMain", false);
        items = new ArrayList<>();

        // The views must be bound before `bindClicks` and `initRefresh` use them, and `items` must
        // exist before `reloadData` clears it.
        bindViews();
        bindClicks();
        initRefresh();
        reloadData();
        // The adapter is built after the requests are sent but shares `items`, so rows appended by
        // a response still show once the wrapper is attached.
        adapter = new TaskDetialAdapter(items, this);

        detilListRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        detilListRecycler.setAdapter(loadMoreWrapper);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Bottom is reached when the scroll offset equals content height minus viewport
                // height, e.g. 3000 − 1800 = 1200; only that exact offset triggers the next page.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (isMore) {
                        _pageNum++;
                        loadMoreWrapper.setLoadState(1);
                        getTaskPartList(_pageNum, PAGE_SIZE);
                    }
                }
            }
        });
        // Tapping a clip in the paged list first clears every playing flag in the "my work" list,
        // so at most one row across both lists shows as playing.
        adapter.setItemClickListener(new TaskDetialAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int type, int position) {
                List<com.example.module_task.bean.TaskAdapterBean> items = adapter.getData();
                if (myWorkAdapter != null) {
                    for (com.example.module_task.bean.TaskAdapterBean taskAdapterBean : myWorkAdapter.getData()) {
                        taskAdapterBean.setAudioPlaying(false);
                    }
                    myWorkAdapter.notifyDataSetChanged();
                }
                com.example.module_task.bean.TaskAdapterBean bean = items.get(position);
                // Pauses only when the tapped row is flagged playing and is also the recorded
                // position; any other tap starts that row's clip.
                if (bean.isAudioPlaying() && playingIndex == position) {
                    pauseAudio();
                    bean.setAudioPlaying(false);
                } else {
                    if (bean.getDataListBean() != null) {
                        playAudio(bean.getDataListBean().getAudio_url(), adapter);
                    }
                    // Flags only the tapped position as playing and clears all others, so
                    // switching clips moves the indicator.
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {
                            items.get(i).setAudioPlaying(true);
                        } else {
                            items.get(i).setAudioPlaying(false);
                        }
                    }
                    playingIndex = position;
                }
                loadMoreWrapper.notifyDataSetChanged();
            }
        });
    }

    protected ParentTaskPresenterImpl newPresenter() {
        return new ParentTaskPresenterImpl();
    }

    /**
     * The refresh layout's own load-more is disabled because paging is driven by the scroll
     * listener; a pull only reloads page 1 and the detail.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1f);
        ImageView smartRefrensh_iv = refreshLayout.findViewById(com.pelnotro.android.module_study.R.id.smartRefrensh_iv);
        TextView smartrefresh_tv = refreshLayout.findViewById(com.pelnotro.android.module_study.R.id.smartrefresh_tv);
        // If the GIF resource fails to load, the stack trace is printed, no image is set, and
        // `loadingGif` stays null when passed to `RefreshGifListener`.
        try {
            loadingGif = new GifDrawable(getResources(), com.pelnotro.android.module_study.R.drawable.pull_refresh);
            smartRefrensh_iv.setImageDrawable(loadingGif);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadData();
            }
        });
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(mContext, loadingGif, smartrefresh_tv));
    }

    /**
     * Looks up every view the other methods use, so it must run before any of them touch the
     * fields.
     */
    private void bindViews() {
        returnIv = findViewById(R.id.layout_toolbar_back);
        titleTv = findViewById(R.id.layout_toolbar_title);
        smartIv = findViewById(R.id.smartRefrensh_iv);
        smartText = findViewById(R.id.smartrefresh_tv);

        mTaskTitleTv = findViewById(R.id.task_detail_title);
        mTaskOrigin = findViewById(R.id.task_detail_origin);
        mTaskSubject = findViewById(R.id.task_detail_subject);
        mTaskTime = findViewById(R.id.task_detail_time);
        mTaskCompletion = findViewById(R.id.task_detail_completion);
        mTaskIntroduction = findViewById(R.id.task_detail_introduction);
        imagesRecyclerView = findViewById(R.id.task_detail_images_rv);

        listHeaderTip = findViewById(R.id.task_detail_rv_header_status);
        detilListRecycler = findViewById(R.id.task_detail_student_completion_list);
        detailListContainer = findViewById(R.id.task_detail_rv_parent);
        refreshLayout = findViewById(R.id.task_detail_refresh);

        bottomLine = findViewById(R.id.task_detail_bottom_line);
        bottomButton = findViewById(R.id.task_detail_bottom_btn);

        myWorkRecycler = findViewById(R.id.task_detail_my_work);
        scrollView = findViewById(R.id.task_detail_scroll);

        titleTv.setText(getResources().getText(R.string.study_details));

        audioPlayer = findViewById(R.id.audio_player);

        noContentView =findViewById(R.id.item_task_detail_list_empty);

    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // `throttleFirst` keeps the first tap in each one-second window and drops the rest, so a
        // double tap cannot open two screens or finish twice.
        RxView.clicks(returnIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit avoid) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(bottomButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit avoid) throws Exception {
                        // Nothing happens until the first detail has arrived. The button hides at
                        // once and is shown again only when the opened screen returns its cancel
                        // code (200003 or 200004).
                        if (taskData != null) {
                            bottomButton.setVisibility(View.GONE);
                            if (stateTask == STATE_REVISE) {
                                intent.setClass(mContext, RevisedActivity.class);
                                Bundle bundle = new Bundle();
                                intent.putExtra("handleType", 1);
                                // Passes the task's nine image fields and its `mtId` to the revise
                                // screen as one serializable object.
                                bundle.putSerializable("imgListBeans", new TaskDetailBean(taskData.getImg1(), taskData.getImg2(), taskData.getImg3(), taskData.getImg4(), taskData.getImg5(), taskData.getImg6(), taskData.getImg7(), taskData.getImg8(), taskData.getImg9(), taskData.getMtId()));
                                intent.putExtras(bundle);
                                ActivityResultHelper helper = new ActivityResultHelper(mActivity);
                                helper.startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                    @Override
                                    public void onResult(int resultCode, Intent data) {
                                        // On the success code the page refreshes with `taskType`
                                        // set to -1, so `computeRedoState` then offers only redo
                                        // or revise, and `finish` reports result 1001.
                                        if (resultCode == 200000){
                                            taskType = -1;
                                            refreshLayout.autoRefresh();
                                        }else if (resultCode == 200003){
                                            bottomButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                            } else {
                                intent.setClass(mContext, SubmitNewTaskActivity.class);
                                // Sends 2 for a redo and 1 for the DEFAULT and READY states.
                                intent.putExtra("redo", stateTask == STATE_REDO ? 2 : 1);
                                intent.putExtra("mtId", taskData.getMtId());
                                ActivityResultHelper helper = new ActivityResultHelper(mActivity);
                                helper.startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                    @Override
                                    public void onResult(int resultCode, Intent data) {
                                        if (resultCode == 200001){
                                            taskType = -1;
                                            refreshLayout.autoRefresh();
                                        }else if (resultCode == 200004){
                                            bottomButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(R.id.task_detail_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Returns result 1001 when the task was changed here (`taskType` -1) or the receipt status is
     * 0, which is also the case if no detail ever loaded.
     */
    @Override
    public void finish() {
        if (taskType == -1 || status == 0) {
            setResult(1001);
        }
        if (isBackMain) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
        super.finish();
    }

    /**
     * When `ClickGuard.isFastClick()` is true the failure is dropped entirely, including finishing
     * the refresh and dismissing the progress dialog.
     */
    @Override
    public void onFail(int code, String error) {
        if (ClickGuard.isFastClick()) return;

        super.onFail(code, error);
        // Any non-success code shows the error and closes the page; `taskType` is set to -1 first
        // so `finish` returns result 1001.
        if (code != BaseRequest.CODE_SUCCESS) {
            ToastUtils.showShortToast(mContext, error);
            taskType = -1;
            finish();
        }
        if (refreshLayout != null)
            refreshLayout.finishRefresh(false);
        dismissProgress();
    }

    @Override
    public void showParentTask(DataBean bean) {
        if (refreshLayout != null)
            refreshLayout.finishRefresh();
        taskData = bean;
        // `buildTaskList` creates a new `myWorkAdapter` each time, so `setWorkStatus` below
        // applies to the adapter built from this detail.
        bindTaskInfo(bean);
        bindPartImages(bean.getPartList());
        buildTaskList(bean);

        String[] labels = {"（学生作品互相可见）", "（上传后互相可见）", "（优秀作品可见）", "（仅老师可见）"};
        int visible = bean.getVisible();
        // Maps `visible` 1–4 to labels[visible − 1], e.g. 3 gives the third label; any other value
        // leaves the previous text.
        if (visible >= 1 && visible <= labels.length) {
            listHeaderTip.setText(labels[visible - 1]);
        }

        status = bean.getReceipt();
        // Also sets the bottom button's text as a side effect, so the visibility set below always
        // follows the new text.
        stateTask = computeRedoState(bean.getRedo(),bean.getFixing(),status);
        detailListContainer.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        myWorkRecycler.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        // -1 表示没有可执行的操作，隐藏底部按钮
        bottomButton.setVisibility(stateTask == -1 ? View.GONE : View.VISIBLE);
        bottomLine.setVisibility(stateTask == -1 ? View.GONE : View.VISIBLE);
        if (myWorkAdapter != null) {
            myWorkAdapter.setWorkStatus(stateTask);
            myWorkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Example: status 1, `taskType` -1, redo 0, fixing 1 gives STATE_REVISE. Any status other than
     * 1 gives -1, `taskType` 0 gives DEFAULT, and any other `taskType` such as 2 gives READY. Redo
     * wins over fixing when both are 1.
     */
    private int computeRedoState(int isRedo, int isFixing, int status) {
        int state = -1;
        if (status == 1) {
            if (taskType == 1 || taskType == -1) {
                if (isRedo == 1) {
                    state = STATE_REDO;
                    bottomButton.setText("重做任务");
                } else if (isFixing == 1) {
                    state = STATE_REVISE;
                    bottomButton.setText("订正任务");
                } else {
                    state = -1;
                }
            } else if (taskType == 0) {
                state = STATE_DEFAULT;
                bottomButton.setText("开始做任务");
            }else {
                state = STATE_READY;
                bottomButton.setText("开始做任务");
            }
        }
        return state;
    }

    private void bindTaskInfo(DataBean bean) {
        mTaskTitleTv.setText(bean.getTitle());
        // `end_time` is in seconds; multiplying by the long 1000L makes the product a long, so a
        // value like 1,700,000,000 does not overflow int.
        mTaskTime.setText("截止：" + DateUtils.format(bean.getEnd_time() * 1000L, "MM-dd HH:mm"));
        SpannableStringBuilder completedText = new SpannableStringBuilder();
        // Builds text like "3/10…" for 3 finished and 7 unfinished, with only the finished count
        // coloured.
        SpannableString finished = new SpannableString(bean.getFinished_no() + "");
        finished.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.pelnotro.android.module_study.R.color.color_FF8210)), 0, finished.length(), 0);
        completedText.append(finished);
        completedText.append("/");
        completedText.append(bean.getFinished_no() + bean.getUnfinished_no() + "");
        completedText.append("人完成");
        mTaskCompletion.setText(completedText);
        mTaskOrigin.setText("来源：" + bean.getTeacher_name() + "老师");
        // Hides the subject when the course name is empty or is the literal text "null"; the text
        // is still set either way.
        if (EmptyUtils.isEmpty(bean.getCourse_name()) || bean.getCourse_name().equals("null")) {
            mTaskSubject.setVisibility(View.GONE);
        } else {
            mTaskSubject.setVisibility(View.VISIBLE);
        }
        mTaskSubject.setText("科目：" + bean.getCourse_name());
    }

    /**
     * An empty or null part list returns at once, leaving the previous introduction and images in
     * place.
     */
    private void bindPartImages(List<PartListBean> list) {
        if (EmptyUtils.isEmpty(list)) return;
        List<String> all = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            PartListBean bean = list.get(i);
            // The introduction comes from the first part only, even when it has no image.
            if (i == 0) mContent = bean.getContent();
            if (!EmptyUtils.isEmpty(bean.getImgUrl())) {
                all.add(bean.getImgUrl());
                // Adds while the list holds 0 to 3 entries, so at most four thumbnails fill the
                // 4-column grid; `all` keeps every URL and its size goes to the adapter as the
                // total count.
                if (urls.size()<=3){
                    urls.add(bean.getImgUrl());
                }
            }
        }
        mTaskIntroduction.setText(mContent);
        imagesRecyclerView.setLayoutManager(new CustomGridLayoutManager(mContext, 4));
        TaskDetailImageAdapter imageAdapter = new TaskDetailImageAdapter(R.layout.item_task_detail_image_layout, urls, all.size());
        imagesRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview gets every image and opens at the tapped index; thumbnails are the
                // first entries of `all` in the same order, so the index matches.
                photopicker.PhotoPreview.builder()
                        .setPhotos((ArrayList<String>) all)
                        .setShowDeleteButton(false)
                        .setCurrentItem(position)
                        .start(StudyTaskDetailActivityCopy.this);
            }
        });
    }

    /**
     * Builds the "my work" list: one type-1 row carrying the detail, then a type-3 row per handled
     * entry, then a type-3 comment row if the teacher commented.
     */
    private void buildTaskList(DataBean bean) {
        List<TaskAdapterBean> items = new ArrayList<>();

        com.example.module_task.bean.TaskAdapterBean mine = new com.example.module_task.bean.TaskAdapterBean(1);
        mine.setDataBean(bean);
        items.add(0, mine);

        List<HandleListBean> myWorkList = bean.getHandleList();
        if (!EmptyUtils.isEmpty(myWorkList)) {
            for (int i = 0; i < myWorkList.size(); i++) {
                com.example.module_task.bean.TaskAdapterBean work = new com.example.module_task.bean.TaskAdapterBean(3);
                work.setHandleListBean(myWorkList.get(i).setTitle("我的任务订正"));
                items.add(work);
            }
        }
        if (!EmptyUtils.isEmpty(bean.getTeacher_comment())) {
            com.example.module_task.bean.TaskAdapterBean commentBean = new com.example.module_task.bean.TaskAdapterBean(3);
            HandleListBean comment = new HandleListBean();
            comment.setComment_time(bean.getComment_time());
            comment.setTeacher_comment(bean.getTeacher_comment());
            comment.setHandleType(3);
            commentBean.setHandleListBean(comment);
            items.add(commentBean);
        }

        myWorkAdapter = new TaskDetialAdapter(items, this);
        myWorkRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        myWorkRecycler.setAdapter(myWorkAdapter);
        // Tapping here clears every playing flag in the paged list, then toggles the tapped row;
        // `playingIndex` -1 marks this list as the clip's source.
        myWorkAdapter.setItemClickListener(new TaskDetialAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int type, int position) {
                List<com.example.module_task.bean.TaskAdapterBean> items = myWorkAdapter.getData();
                if (adapter != null) {
                    for (com.example.module_task.bean.TaskAdapterBean taskAdapterBean : adapter.getData()) {
                        taskAdapterBean.setAudioPlaying(false);
                    }
                    loadMoreWrapper.notifyDataSetChanged();
                }
                com.example.module_task.bean.TaskAdapterBean bean = items.get(position);
                if (bean.isAudioPlaying()) {
                    pauseAudio();
                    bean.setAudioPlaying(false);
                } else {
                    playingIndex = -1;
                    // Only the type-1 row built above was given a `DataBean`, and playback starts
                    // only when `getDataBean()` is non-null.
                    if (bean.getDataBean() != null) {
                        playAudio(bean.getDataBean().getAudio_url(), myWorkAdapter);
                    }
                    bean.setAudioPlaying(true);
                }
                myWorkAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showParentTaskList(List<DataListBean> data) {
        // Only an empty first page shows the placeholder; an empty later page takes the else
        // branch, sets `isMore` false and footer state 3.
        if (_pageNum == 1 && data.size() == 0) {
            noContentView.setVisibility(View.VISIBLE);
            detilListRecycler.setVisibility(View.GONE);
        } else {
            noContentView.setVisibility(View.GONE);
            detilListRecycler.setVisibility(View.VISIBLE);
            if (refreshLayout != null)
                refreshLayout.finishRefresh();
            // Example: 10 entries, one with two handled items and a comment, append 13 rows and
            // set `isMore` true, so the footer goes to state 2.
            isMore = data.size() >= PAGE_SIZE;
            for (int i = 0; i < data.size(); i++) {
                com.example.module_task.bean.TaskAdapterBean bean = new com.example.module_task.bean.TaskAdapterBean(2);
                bean.setDataListBean(data.get(i));
                items.add(bean);

                List<HandleListBean> handleList = data.get(i).getHandleList();
                if (!EmptyUtils.isEmpty(handleList)) {
                    for (int j = 0; j < handleList.size(); j++) {
                        com.example.module_task.bean.TaskAdapterBean handleAdapterBean = new com.example.module_task.bean.TaskAdapterBean(3);
                        handleAdapterBean.setHandleListBean(handleList.get(j).setTitle("学生订正"));
                        items.add(handleAdapterBean);
                    }
                }

                if (!EmptyUtils.isEmpty(data.get(i).getTeacher_comment())) {
                    com.example.module_task.bean.TaskAdapterBean comment = new com.example.module_task.bean.TaskAdapterBean(3);
                    HandleListBean commentBean = new HandleListBean();
                    commentBean.setComment_time(data.get(i).getComment_time());
                    commentBean.setTeacher_comment(data.get(i).getTeacher_comment());
                    commentBean.setHandleType(3);
                    comment.setHandleListBean(commentBean);
                    items.add(comment);
                }
            }
            if (!isMore) {
                loadMoreWrapper.setLoadState(3);
            } else {
                loadMoreWrapper.setLoadState(2);
            }
            loadMoreWrapper.notifyDataSetChanged();

        }
    }

    /**
     * Each call releases the previous clip before building options for the new URL; starting is
     * delayed 80 ms through the player's own `postDelayed`.
     */
    private void playAudio(String url, com.example.module_task.adapter.TaskDetialAdapter adapter) {
        audioPlayer.release();
        audioPlayer.restartTimerTask();
        initVideo();
        getVideoOptionBuilder()
                .setUrl(url)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setCacheWithPlay(false)
                .setLooping(false)
                .setStartAfterPrepared(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1f)
                .build(audioPlayer);
        audioPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                audioPlayer.startPlayLogic();
            }
        }, 80);
        showProgress();
        startProgressUpdates(adapter);
        // A status of -1 stops polling and clears the playing flags of the source list; any other
        // status dismisses the progress dialog opened above.
        audioPlayer.setStatusListener(new AudioPlayer.StatusListener() {
            @Override
            public void onStatusChanged(int error) {
                if (error == -1) {
                    if (progressHandler != null&&progressRunnable!=null) {
                        progressHandler.removeCallbacks(progressRunnable);
                        resetPlayingState();
                    }
                } else {
                    dismissProgress();
                }

            }
        });
    }

    /**
     * Position 0 stands in for -1 so the range update for the "my work" list refreshes its first
     * two rows.
     */
    private void startProgressUpdates(com.example.module_task.adapter.TaskDetialAdapter adapter) {
        int finalPlayingIndex = playingIndex == -1 ? 0 : playingIndex;
        // Cancels any earlier poll first, so switching clips leaves only one runnable writing to
        // an adapter.
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (audioPlayer != null) {
                    boolean ended = false;
                    adapter.setAudioDuration(audioPlayer.getDuration());
                    // Polling ends when the position reaches the duration, but only if the
                    // duration is positive. With position 0 and duration 0 the else branch runs,
                    // `ended` stays false, and it reposts until the clip is prepared.
                    if (audioPlayer.getCurrentPositionWhenPlaying() < audioPlayer.getDuration()) {
                        adapter.setAudioPosition(audioPlayer.getCurrentPositionWhenPlaying());
                    } else {
                        adapter.setAudioPosition(audioPlayer.getDuration());
                        progressHandler.removeCallbacks(progressRunnable);
                        ended = audioPlayer.getDuration() > 0;
                    }
                    // Reads `playingIndex` live on each tick, so the refresh targets whichever
                    // list is the current source.
                    if (playingIndex == -1) {
                        adapter.notifyItemRangeChanged(finalPlayingIndex, 2, adapter.getData());
                    } else {
                        loadMoreWrapper.notifyDataSetChanged();
                    }
                    // While the player exists and playback has not ended, this polls every 100 ms.
                    if (!ended) {
                        progressHandler.postDelayed(this, 100);
                    }
                }
            }
        };
        // The first tick runs synchronously here, so both the adapter's duration and position are
        // set before `playAudio` returns.
        progressRunnable.run();
    }

    private void pauseAudio() {
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
            resetPlayingState();
        }
    }

    /**
     * The base detail activity works through this player, which is the same `audioPlayer` that
     * `playAudio` configures.
     */
    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return audioPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // A fresh builder on each call keeps options from a previous clip from carrying over.
        return new GSYVideoOptionBuilder();
    }

    @Override
    public void onFullscreenChanged() {

    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    /**
     * Clears the flags only in the list that `playingIndex` names as the source; the other list is
     * already cleared by the click handlers.
     */
    public void resetPlayingState() {
        if (playingIndex == -1) {
            if (myWorkAdapter != null) {
                for (com.example.module_task.bean.TaskAdapterBean taskAdapterBean : myWorkAdapter.getData()) {
                    taskAdapterBean.setAudioPlaying(false);
                }
                myWorkAdapter.notifyDataSetChanged();
            }
        } else {
            if (loadMoreWrapper != null && adapter != null) {
                for (com.example.module_task.bean.TaskAdapterBean taskAdapterBean : adapter.getData()) {
                    taskAdapterBean.setAudioPlaying(false);
                }
                loadMoreWrapper.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 100 ms poll so it does not update adapters after the activity is destroyed.
        if (progressHandler!=null&&progressRunnable!=null){
            progressHandler.removeCallbacks(progressRunnable);
        }
    }
}
