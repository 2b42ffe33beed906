/*
 * Shows the oral-practice chapters for a grade and lets the user open a chapter or switch grade.
 * initView finds the views and then calls loadPracticeData, which asks QuizReviewPresenter for
 * chapters. The reply comes back through the contract callback showSpokenData, which fills the
 * header and merges every practice group's chapters into one list for showChapters. Tapping a
 * chapter either shows the membership dialog or opens SpokenSentenceListActivity; returning with
 * result 10005 reloads the list. The header's right image opens StudySelectClassActivity, and its
 * result updates selectedGradeId and reloads. A single Intent field serves both launches, and its
 * target class is reset before each one.
 */
package com.pelnotro.android.module_study.view.spoken;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.PracticeChapterListBean;
import com.pelnotro.android.lib_common.bean.WindowClickBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract2.ScoreDetailContract;
import com.pelnotro.android.module_study.adapter.spoken.StudyOralPracticeAdapter;
import com.pelnotro.android.module_study.practice.PracticeChapterModel;
import com.pelnotro.android.module_study.presenter.quiz.QuizReviewPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class StudyOralPracticeActivity extends BaseActivity implements ScoreDetailContract.ScoreDetailCallback {

    private ImageView backImg, headImg, headRightImg, experienceImg;
    private TextView titleText, teacherVersion, gradeText;
    /**
     * Shared by the chapter launch and the grade-selection launch; each sets its own target class
     * first, so extras put on it by one launch stay on it for the next.
     */
    private Intent intent;
    private EmptyLayout emptyLayout;
    private RecyclerView recyclerView;
    private StudyOralPracticeAdapter adapter;
    /**
     * Holds -1 until a grade is picked; loadPracticeData sends gradeId only when this is above 0.
     */
    private int selectedGradeId = -1;
    /**
     * Created empty the first time the membership dialog opens while it is null; any text it lacks
     * falls back to a string resource.
     */
    private WindowClickBean windowClickBean;
    private NormalChangeBtnAlertDialog alertDialog;
    /**
     * Created lazily on the first right-button click of the membership dialog.
     */
    private SpHelper h5UrlCache;

    @Override
    protected BasePresenter createPresenter() {
        // loadPracticeData casts presenter to QuizReviewPresenter, so the presenter created here
        // must keep that type.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_oral_practice;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.study_oral_practice_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 初始化Presenter
     */
    protected QuizReviewPresenter newPresenter() {
        return new QuizReviewPresenter(new PracticeChapterModel());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The order matters: the views must be found before initToolbar sets the title and starts
        // the first load.
        initViews();
        initToolbar();
        bindClickListeners();
    }

    private void initViews() {
        backImg = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleText = (TextView) findViewById(R.id.layout_toolbar_title);
        headImg = (ImageView) findViewById(R.id.study_oral_practice_head_img);
        headRightImg = (ImageView) findViewById(R.id.study_oral_practice_head_right_img);
        teacherVersion = (TextView) findViewById(R.id.study_oral_practice_teacher_version);
        experienceImg = (ImageView) findViewById(R.id.study_oral_practice_experience_img);
        gradeText = (TextView) findViewById(R.id.study_oral_practice_grade);
        emptyLayout = (EmptyLayout) findViewById(R.id.study_oral_practice_empty);
        recyclerView = (RecyclerView) findViewById(R.id.study_oral_practice_rv);
        emptyLayout.bindView(recyclerView);
    }

    private void initToolbar() {
        // Created here, before any click handler can use it.
        intent = new Intent();
        titleText.setText(mContext.getResources().getString(R.string.study_oral_practice_text));
        loadPracticeData();
    }

    private void loadPracticeData() {
        Map<String, String> params = new HashMap<>();
        // For example, a selectedGradeId of 7 sends {"gradeId": "7"}, while the initial -1 (or 0)
        // sends an empty map.
        if (selectedGradeId > 0) {
            params.put("gradeId", String.valueOf(selectedGradeId));
        }
        ((QuizReviewPresenter) presenter).loadChapters(params);
    }

    /**
     * An empty list shows the placeholder cover and the empty state. Otherwise, every call builds
     * a new adapter and layout manager, replacing whatever the previous load showed.
     */
    private void showChapters(List<PracticeChapterListBean> data) {
        if (StringUtils2.isEmpty(data)) {
            // Loads the "no grade" cover with corners rounded by dp_5, the same radius
            // showSpokenData uses for the real cover.
            ImageLoader.loadRoundedResource(mContext, R.drawable.spoken_no_grade_icon, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5), headImg);
            showEmptyState();
        } else {
            emptyLayout.showContent();
            adapter = new StudyOralPracticeAdapter(R.layout.item_study_oral_practice, data);
            recyclerView.setLayoutManager(new CustomLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    List<PracticeChapterListBean> mData = StudyOralPracticeActivity.this.adapter.getData();
                    if (view.getId() == R.id.item_study_oral_practice) {
                        // A vipLock of 0 shows the membership dialog instead of opening the
                        // chapter; any other value opens it.
                        if (mData.get(position).getVipLock() == 0) {
                            showVipDialog();
                        } else {
                            intent.setClass(mContext, SpokenSentenceListActivity.class);
                            intent.putExtra("chapterId", mData.get(position).getChapterId());
                            intent.putExtra("chapterName", mData.get(position).getChapterName());
                            // The chapter screen is opened for a result; only result code 10005
                            // triggers a reload, which uses the grade currently selected.
                            new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    if (resultCode == 10005) {
                                        loadPracticeData();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

    }


    /**
     * 会员弹窗
     */
    private void showVipDialog() {
        if(windowClickBean == null){
            windowClickBean = new WindowClickBean();
        }
        String content = windowClickBean.getWindow_words();
        String leftBtnStr = windowClickBean.getButton_1();
        String rightBtnStr = windowClickBean.getButton_2();
        String title = windowClickBean.getWindow_title();
        // Each of the four texts falls back to its own resource on its own, so a bean with only
        // some texts filled in mixes its texts with the defaults.
        if(StringUtils2.isEmpty(content)){
            content = mContext.getResources().getString(R.string.spoken_vip_dialog_content);
        }
        if(StringUtils2.isEmpty(leftBtnStr)){
            leftBtnStr = mContext.getResources().getString(R.string.cancel);
        }
        if(StringUtils2.isEmpty(rightBtnStr)){
            rightBtnStr = mContext.getResources().getString(R.string.goBinding);
        }
        if(StringUtils2.isEmpty(title)){
            title = mContext.getResources().getString(R.string.prompt_text);
        }
        alertDialog = new NormalChangeBtnAlertDialog.Builder(mContext).setLeftText(leftBtnStr).setRightText(rightBtnStr)
                .setLeftColor(R.color.color_666666).setRightColor(R.color.color_ffffc910)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_18)).setAllCancelable(true)
                .setTitle(title).setContent(content).setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        if (h5UrlCache == null){
                            h5UrlCache = new SpHelper(mContext, "sp_h5_urls");
                        }
                        // Reads parentUrl from the sp_h5_urls cache, passing the bean's
                        // second-button link as the default value.
                        String parentUrl = h5UrlCache.getString("parentUrl", windowClickBean.getButton_2_link());
                        // Opens the parent-center screen by its router path and passes the URL as
                        // the string extra parentUrl.
                        ARouter.getInstance().build("/mine/ParentCenterActivity")
                                .withString("parentUrl", parentUrl)
                                .navigation();
                        alertDialog.dismiss();
                    }
                }).create();
        alertDialog.show();

    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst accepts the first click and drops any more clicks within the next second,
        // so a double tap cannot finish the screen or launch it twice.
        RxView.clicks(backImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(headRightImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        intent.setClass(mContext, StudySelectClassActivity.class);
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // Only code 110 from StudySelectClassActivity reloads. If the user
                                // leaves that screen with its back button, no result is set, so
                                // the list is not reloaded.
                                if (resultCode == StudySelectClassActivity.SELECT_CLASS_RESULT_CODE) {
                                    if (data != null) {
                                        // If the gradeId extra is missing, the previous selection
                                        // is kept; the list is still reloaded.
                                        selectedGradeId = data.getIntExtra("gradeId", selectedGradeId);
                                    }
                                    loadPracticeData();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * The empty image is resized to dp_128 by dp_141 with a dp_19 bottom margin, and the empty
     * text is turned white, before the empty message and icon are shown.
     */
    private void showEmptyState() {
        ImageView emptyImg = emptyLayout.findViewById(R.id.tvEmptyIv);
        TextView emptyText = emptyLayout.findViewById(R.id.tvEmptyText);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                (int) (getResources().getDimension(R.dimen.dp_128)),
                (int) (getResources().getDimension(R.dimen.dp_141)));
        layoutParams.setMargins(0, 0, 0, (int) (getResources().getDimension(R.dimen.dp_19)));
        emptyText.setTextColor(mContext.getResources().getColor(R.color.white));
        emptyImg.setLayoutParams(layoutParams);
        emptyLayout.showEmpty(mContext.getResources().getString(R.string.study_oral_practice_null_message_text), R.drawable.study_oral_practice_null_message_icon);
    }

    @Override
    public void showSpokenData(DataBean data) {
        teacherVersion.setText(data.getVersionName());
        gradeText.setText(data.getGradeName());
        ImageLoader.loadRoundedImageWithCorner(mContext, data.getCoverImg(), R.drawable.spoken_no_grade_icon, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5), headImg);
        List<PracticeChapterListBean> chapters = new ArrayList<>();
        // The grade-switch image is shown only when isIsBought is true, so only then can the grade
        // be changed.
        headRightImg.setVisibility(data.isIsBought() ? View.VISIBLE : View.GONE);
        // Merges the groups in order. For example, groups with 3 and 2 chapters give one list of
        // 5, with the first group's chapters first.
        if (!StringUtils2.isEmpty(data.getPracticeList()) && data.getPracticeList().size() > 0) {
            for (int i = 0; i < data.getPracticeList().size(); i++) {
                chapters.addAll(data.getPracticeList().get(i).getPracticeChapterList());
            }
        }
        showChapters(chapters);
    }
}
