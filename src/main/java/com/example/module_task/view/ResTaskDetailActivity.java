/*
 * Shows one message task: its title, score, deadline, sender, subject and completion count, the
 * resources to work through, and a class list of finishers under a header for the current student.
 * initView reads messageId from the launching Intent, then loadData sends two independent
 * presenter requests keyed by that id. The presenter answers through showMessageTask,
 * showFinishMessageTask or onFail, and each of these rebuilds its part of the screen or ends the
 * progress and refresh states. Tapping a resource routes by its type and finish status to another
 * screen, and returning from most of them reloads both requests. Closing always reports
 * RESULT_CODE to the caller.
 */
package com.example.module_task.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.R;
import com.example.module_task.adapter.ResTaskDetailAdapter;
import com.example.module_task.adapter.ResTaskDetailClassAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.ResourceListBean;
import com.pelnotro.android.lib_common.bean.StudentBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.listener.RefreshGifListener;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import pl.droidsonroids.gif.GifDrawable;

public class ResTaskDetailActivity extends BaseActivity implements MessageTaskContract.MessageTaskView {

    /**
     * The annotation ties this field to module messageResource and method getMessageTaskInfo with
     * showLoading set to false; the visible progress on this screen comes from the showProgress
     * call in loadData.
     */
    @MethodName(module = "messageResource", method = "getMessageTaskInfo", type = 3, showLoading = false)
    String messageTaskInfoMethod;
    /**
     * Same pairing as the field above, for the finished-list request that feeds
     * showFinishMessageTask.
     */
    @MethodName(module = "messageResource", method = "getFinishMessageTaskInfo", type = 3, showLoading = false)
    String finishMessageTaskInfoMethod;
    /**
     * finish() sets this code, so the caller gets 1003 however the screen closes, whether from the
     * toolbar back button or the system back action.
     */
    public static final int RESULT_CODE = 1003;
    private ImageView backButton, refreshIcon;
    private TextView toolbarTitle, refreshText, titleView, originView, subjectView, timeView, completionView, introductionView, scoreView;
    private RecyclerView resourceRecycler, classRecycler;
    private SmartRefreshLayout refreshLayout;
    private View classEmptyView;
    private GifDrawable loadingGif;
    /**
     * Read from the "messageId" extra, defaulting to 0 when it is absent; both requests send it as
     * a string.
     */
    private int messageId;
    private ResTaskDetailAdapter resourceAdapter;
    /**
     * One Intent is reused for every resource tap: setClass and putExtra overwrite the target and
     * the keys they set, while extras put by earlier taps under other keys stay on it.
     */
    private Intent intent;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected MessageTaskPresenterImpl newPresenter() {
        return new MessageTaskPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_res_task_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        messageId = getIntent().getIntExtra("messageId", 0);
        intent = new Intent();
        bindViews();
        setupRefreshLayout();
        // The first load passes true so a progress dialog covers the screen while it is still
        // empty.
        loadData(true);
        setupBackButton();
    }

    /**
     * @param isFirst 是否显示加载进度
     */
    private void loadData(boolean isFirst) {
        // Pull-to-refresh calls this with false because the refresh header's GIF already shows
        // activity; both responses call dismissProgress in either case.
        if (isFirst) {
            showProgress();
        }
        // The two requests can answer in either order, and each handler touches only its own
        // views; only showMessageTask and onFail finish the pull-to-refresh header.
        requestDetail();
        requestFinishList();
    }

    @SuppressLint("CheckResult")
    private void setupBackButton() {
        // throttleFirst drops further taps within one second, so a double tap calls finish only
        // once.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    protected void setStatusBar() {
        // Pushes the toolbar down below the status bar and switches to dark status-bar icons;
        // navigationBarEnable(false) keeps the navigation bar out of ImmersionBar's handling.
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(R.id.res_task_detail_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.layout_toolbar_title);
        refreshIcon = (ImageView) findViewById(R.id.smartRefrensh_iv);
        refreshText = (TextView) findViewById(R.id.smartrefresh_tv);
        titleView = findViewById(R.id.res_task_detail_title);
        originView = findViewById(R.id.res_task_detail_origin);
        subjectView = findViewById(R.id.res_task_detail_subject);
        timeView = findViewById(R.id.res_task_detail_time);
        completionView = findViewById(R.id.res_task_detail_completion);
        introductionView = findViewById(R.id.res_task_detail_introduction);
        resourceRecycler = findViewById(R.id.res_task_detail_rv);
        classRecycler = findViewById(R.id.res_task_detail_class_rv);
        refreshLayout = findViewById(R.id.res_task_detail_refresh);
        scoreView = findViewById(R.id.res_task_detail_score);
        classEmptyView = findViewById(R.id.res_task_detail_class_empty);
        toolbarTitle.setText(getResources().getText(R.string.study_details));
    }

    private void setupRefreshLayout() {
        // Only pull-down refresh is used. Drag rate 0.5 moves the header half the finger distance,
        // the header can stretch to twice its height, and a refresh triggers once the header is
        // fully revealed (rate 1.0).
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderMaxDragRate(2f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        // The header views are looked up inside the refresh layout using module_study ids, so they
        // come from that module's header layout.
        ImageView headerImage = (ImageView) refreshLayout.findViewById(com.pelnotro.android.module_study.R.id.smartRefrensh_iv);
        TextView headerText = (TextView) refreshLayout.findViewById(com.pelnotro.android.module_study.R.id.smartrefresh_tv);
        // If the GIF cannot be decoded, the IOException is only printed; loadingGif stays null,
        // the header keeps its default image, and RefreshGifListener receives null.
        try {
            loadingGif = new GifDrawable(getResources(), com.pelnotro.android.module_study.R.drawable.pull_refresh);
            headerImage.setImageDrawable(loadingGif);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        // Hands the GIF and the header label to RefreshGifListener, which receives the refresh
        // layout's drag and state callbacks.
        refreshLayout.setOnMultiPurposeListener(new RefreshGifListener(mContext, loadingGif, headerText));
    }

    /**
     * 请求详情
     */
    private void requestDetail() {
        Map<String, String> params = new HashMap<>();
        // The detail request carries only messageId; the cast works because newPresenter supplies
        // a MessageTaskPresenterImpl.
        params.put("messageId", String.valueOf(messageId));
        ((MessageTaskPresenterImpl) presenter).requestMessageTask(params);
    }

    /**
     * 已完成列表
     */
    private void requestFinishList() {
        Map<String, String> params = new HashMap<>();
        // Same single parameter as requestDetail, sent to the finished-list endpoint.
        params.put("messageId", String.valueOf(messageId));
        ((MessageTaskPresenterImpl) presenter).requestFinishMessageTask(params);
    }

    @Override
    public void showMessageTask(DataBean dataBean) {
        // Ends both the first-load dialog and any pending pull-to-refresh, marking the refresh as
        // successful.
        dismissProgress();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
        }
        // The score row appears only when finishValue is above 0. For example, 85 renders
        // "综合得分：85分" with "85分" in orange; 0 or a negative value hides the row.
        if (dataBean.getFinishValue() > 0) {
            SpannableStringBuilder style = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(dataBean.getFinishValue() + "分");
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.pelnotro.android.module_study.R.color.color_FF8210)), 0, spannableString.length(), 0);
            style.append("综合得分：");
            style.append(spannableString);
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(style);
        } else {
            scoreView.setVisibility(View.GONE);
        }
        titleView.setText(dataBean.getTitle());
        introductionView.setText(dataBean.getMessage());
        // The introduction is hidden when the message is empty, so no blank gap is left.
        introductionView.setVisibility(StringUtils2.isEmpty(dataBean.getMessage()) ? View.GONE : View.VISIBLE);

        // Completion reads finished over total. For example, finishNum 12 and totalNum 30 render
        // "12/30人完成" with only "12" colored.
        SpannableStringBuilder style = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(dataBean.getFinishNum() + "");
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(com.pelnotro.android.module_study.R.color.color_FF8210)), 0, spannableString.length(), 0);
        style.append(spannableString);
        style.append("/");
        style.append(dataBean.getTotalNum() + "");
        style.append("人完成");
        completionView.setText(style);
        // endTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so a
        // value such as 1700000000 does not overflow the way an int product would.
        timeView.setText("截止：" + DateUtils.format(dataBean.getEndTime() * 1000L, "MM-dd HH:mm"));
        originView.setText("来源：" + dataBean.getSender() + "老师");
        // The subject row is hidden when the course name is empty or is the literal text "null";
        // its text is set either way.
        if (StringUtils2.isEmpty(dataBean.getCourseName()) || dataBean.getCourseName().equals("null")) {
            subjectView.setVisibility(View.GONE);
        } else {
            subjectView.setVisibility(View.VISIBLE);
        }
        subjectView.setText("科目：" + dataBean.getCourseName());

        // Each response builds a new adapter and layout manager, so a refresh replaces the whole
        // resource list together with its click listener.
        resourceAdapter = new ResTaskDetailAdapter(R.layout.item_res_task_detail_list_layout, dataBean.getResourceList());
        resourceRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        resourceRecycler.setAdapter(resourceAdapter);
        resourceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickGuard ignores taps in quick succession, so one burst of taps cannot open
                // two screens.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                ResourceListBean resourceListBean = resourceAdapter.getData().get(position);
                // Types "3" and "4" open the video list with the type as an int; parseInt only
                // ever sees "3" or "4" here. Any result code returned from that screen reloads
                // both requests with progress.
                if (resourceListBean.getResourceType().equals("3") || resourceListBean.getResourceType().equals("4")) {
                    intent.setClass(mContext, ResTaskVideoListActivity.class);
                    intent.putExtra("messageId", messageId);
                    intent.putExtra("type", Integer.parseInt(resourceListBean.getResourceType()));
                    new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            loadData(true);
                        }
                    });
                } else if (resourceListBean.getResourceType().equals("2")) {//作业
                    // Homework: status "0" opens the answering page with the question URL, and
                    // status "1" opens the result page with the analysis URL. Both reload the task
                    // on return.
                    if (resourceListBean.getResourceFinishStatus().equals("0")) {//未完成，去作答
                        intent.setClass(mContext, TaskHomeWorkActivity.class);
                        intent.putExtra("taskHomeworkUrl", resourceListBean.getTaskQuestionUrl());
                    } else if (resourceListBean.getResourceFinishStatus().equals("1")) {
                        intent.setClass(mContext, TaskShowResultHtmlActivity.class);
                        intent.putExtra("taskShowResultUrl", resourceListBean.getTaskAnalysisUrl());
                    }
                    new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            loadData(true);
                        }
                    });
                } else if (resourceListBean.getResourceType().equals("1")) {
                    // For type "1", a finished item opens the report through plain startActivity
                    // with no reload on return; any other status opens the assessment and reloads
                    // when it returns.
                    if (resourceListBean.getResourceFinishStatus().equals("1")) {//已完成去看看点评报告
                        intent.setClass(mContext, ResTaskFollowReportActivity.class);
                        intent.putExtra("messageId", messageId);
                        startActivity(intent);
                    } else {//录音测评
                        intent.setClass(mContext, TaskAssessmentActivity.class);
                        intent.putExtra("messageId", messageId);
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                loadData(true);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void showFinishMessageTask(DataBean dataBean) {
        dismissProgress();
        ResTaskDetailClassAdapter adapter = new ResTaskDetailClassAdapter(R.layout.item_res_task_detail_class_list_layout, dataBean.getFinishList());
        createHeaderView(dataBean.getStudent());
        // The header shows the current student's ranking above the class list; with a null student
        // its ranking block is hidden, but the header view is still added.
        adapter.addHeaderView(createHeaderView(dataBean.getStudent()));
        classRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        classRecycler.setAdapter(adapter);
        // An empty finished list shows the placeholder and hides the whole recycler, header
        // included.
        if (StringUtils2.isEmpty(dataBean.getFinishList())) {
            classEmptyView.setVisibility(View.VISIBLE);
            classRecycler.setVisibility(View.GONE);
        } else {
            classEmptyView.setVisibility(View.GONE);
            classRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 头部视图
     */
    private View createHeaderView(final StudentBean studentBean) {
        View headerView = getLayoutInflater().inflate(R.layout.header_res_detail_rv_layout, null);
        ConstraintLayout constraintLayout = headerView.findViewById(R.id.header_res_task_my_ranking);
        if (studentBean != null) {
            constraintLayout.setVisibility(View.VISIBLE);
            ImageView headerIcon = (ImageView) headerView.findViewById(R.id.res_task_detail_header_iv);
            TextView headerRanking = (TextView) headerView.findViewById(R.id.res_task_detail_header_ranking_tv);
            TextView headerName = (TextView) headerView.findViewById(R.id.res_task_detail_header_name);
            TextView headerContent = (TextView) headerView.findViewById(R.id.res_task_detail_header_ranking_content);
            // The rate is inserted exactly as the bean returns it, between "超过班内" and "的同学".
            headerContent.setText("超过班内" + studentBean.getRate() + "的同学");
            ImageLoader.loadImage(studentBean.getHeadImg(), headerIcon);
            headerName.setText(studentBean.getRealName());
            headerRanking.setText(studentBean.getSortNum() + "");
        } else {
            constraintLayout.setVisibility(View.GONE);
        }
        return headerView;
    }

    @Override
    public void onFail(int code, String msg) {
        // Clears progress and marks any pull-to-refresh as failed before deciding on the message.
        dismissProgress();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
        }
        // When offline, only the network toast is shown and super.onFail is skipped. When online,
        // the server message is toasted unless the code equals the success code, and the base
        // class then handles the failure.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(com.pelnotro.android.lib_common.R.string.current_network_not_good_text));
        } else {
            if (code != BaseRequest.CODE_SUCCESS) {
                ToastUtils.showShortToast(mContext, msg);
            }
            super.onFail(code, msg);
        }
    }

    @Override
    public void finish() {
        setResult(RESULT_CODE);
        super.finish();
    }
}
