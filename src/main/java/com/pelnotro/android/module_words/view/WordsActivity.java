/*
 * Shows the chosen textbook unit and its two practice steps, and opens the practice screens. The
 * unit arrives through WordsUnitLiveData: onChanged picks the selected child unit, stores its ids
 * and labels, draws the header and asks PracticeProgressPresenter for progress.
 * showPracticeProgress then sets the step icons and colors, unlocks the second step only after the
 * first is finished, and stores the word ids each step should resume at. Returning from either
 * practice screen reloads progress, and finish always reports result 110 to the caller.
 */
package com.pelnotro.android.module_words.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.com.zjx.mvp_annotation.MethodName;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.EnglishFollowBean;
import com.pelnotro.android.lib_common.bean.EnglishPictureBean;
import com.pelnotro.android.lib_common.bean.FollowUpBean;
import com.pelnotro.android.lib_common.bean.SeePictureBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.RoundConstraintLayout;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.bean.WordsSelectGradeChildBean;
import com.pelnotro.android.module_words.bean.WordsSelectGradeParentBean;
import com.pelnotro.android.module_words.liveData.WordsUnitLiveData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class WordsActivity extends BaseActivity implements Observer<WordsSelectGradeParentBean>, PracticeProgressContract.View2 {


    /**
     * One Intent reused for every launch; setClass and putExtra overwrite the previous target
     * class and currentWordId before each start.
     */
    private Intent intent;
    @MethodName(module = "english", method = "practiceProgress", type = 3)
    String practiceProgressType;

    private ImageView backButton;
    private TextView titleView;
    private RoundConstraintLayout practiceLayout;
    private View linesView;
    private ImageView selectWordsImage;
    private ImageView selectWordsHeadImage;
    private RoundConstraintLayout selectWordsLayout;
    private ImageView headImage;
    private TextView teacherVersionText;
    private TextView gradeText;
    private ImageView practiceImage;
    private ImageView selectWordsSuccessImage;
    private ImageView practiceSuccessImage;
    private TextView selectWordsText;

    private SeePictureBean seePicture;
    private FollowUpBean followUp;
    /**
     * Progress codes from the server: 1 draws the in-progress icon, 2 the complete icon, and any
     * other value the not-complete icon.
     */
    private int seePictureProgress;
    private int followUpProgress;
    /**
     * Passed as currentWordId to WordsDetailActivity; stays 0 until a response contains an
     * englishFollow bean.
     */
    private int englishFollowWordId;//跟读新内容的englishWordId
    /**
     * Passed as currentWordId to RightWordsSelectActivity; keeps its previous value when a
     * response has no englishPicture bean.
     */
    private int englishPictureWordId;//看图新内容的englishWordId
    private ImageView experienceImage;
    private boolean needsRefresh;
    private int unitId; //单元id
    private String coverImg; //封面图片
    private String gradeUnitName; //年级单元名字
    private String textbookName; //教材版本
    private int gradeId; //年级id
    /**
     * True only while followUpProgress is 2; it gates the select-words card's click handler.
     */
    private boolean followUpComplete;


    @Override
    protected BasePresenter createPresenter() {
        // Built through newPresenter, so loadUnitWords can cast presenter to
        // PracticeProgressPresenter.
        return newPresenter();
    }

    @Override
    public void onChanged(WordsSelectGradeParentBean wordsSelectGradeParentBean) {
        // Called with each value published to WordsUnitLiveData while this activity is active,
        // including a value set by WordsSelectGradeActivity before this activity started.
        applySelectedUnit(wordsSelectGradeParentBean);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_words;
    }

    protected PracticeProgressPresenter newPresenter() {
        return new PracticeProgressPresenter();
    }

    @Override
    protected void setStatusBar() {
        // ImmersionBar is given the included toolbar's id and moves it below the status bar; the
        // status bar is set to dark icons.
        int topOffset = R.id.activity_words_include;
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(topOffset)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered with this activity as lifecycle owner, so LiveData delivers values only while
        // it is started and drops the observer when it is destroyed.
        WordsUnitLiveData.getInstance().observe(this, this);
        intent = new Intent();
        bindViews();
        bindClickListeners();
        titleView.setText(mContext.getResources().getString(R.string.words_text));
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        practiceLayout = findViewById(R.id.aty_words_practice_rcl);
        linesView = findViewById(R.id.aty_words_lines);
        selectWordsImage = findViewById(R.id.aty_words_select_words_img);
        selectWordsHeadImage = findViewById(R.id.aty_words_select_words_head_img);
        selectWordsText = findViewById(R.id.aty_words_select_words_text);
        selectWordsLayout = findViewById(R.id.aty_words_select_words_rcl);
        headImage = findViewById(R.id.aty_words_head_img);
        teacherVersionText = findViewById(R.id.aty_words_teacher_version);
        experienceImage = findViewById(R.id.aty_words_experience_img);
        gradeText = findViewById(R.id.aty_words_grade);
        practiceImage = findViewById(R.id.aty_words_practice_img);
        selectWordsSuccessImage = findViewById(R.id.aty_words_select_words_success);
        practiceSuccessImage = findViewById(R.id.aty_words_practice_success);
    }

    /**
     * 请求练习情况
     */
    private void loadUnitWords() {
        // Before any unit has been applied both ids are 0, so the request carries gradeId "0" and
        // unitId "0"; the answer comes back through showPracticeProgress.
        Map<String, String> params = new HashMap();
        params.put("gradeId", String.valueOf(gradeId));
        params.put("unitId", String.valueOf(unitId));
        ((PracticeProgressPresenter) presenter).loadPracticeProgress(params);
    }

    /**
     * 更新画面
     */
    private void showUnitInfo() {
        // Progress is requested first; the cover, grade-unit label and textbook name come from
        // fields applySelectedUnit has just set, with the cover corners rounded by the dp_5
        // dimension.
        loadUnitWords();
        ImageLoader.loadRoundedImageWithPlaceholder(mContext, coverImg, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5), headImage);
        gradeText.setText(gradeUnitName);
        teacherVersionText.setText(textbookName);
    }


    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // cannot finish twice or start two screens.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(practiceLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The practice step is always open; it starts at the word id saved by the
                        // latest progress response.
                        intent.setClass(mContext, WordsDetailActivity.class);
                        intent.putExtra("currentWordId", englishFollowWordId);
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // Progress is reloaded whatever the result code, so icons and word
                                // ids reflect the work done on the practice screen.
                                loadUnitWords();
                                needsRefresh = true;
                            }
                        });
                    }
                });
        RxView.clicks(selectWordsLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Until the first step reports progress 2, this card only shows a toast
                        // asking the user to finish the previous content first.
                        if (!followUpComplete) {
                            ToastUtils.showShortToast(mContext, "请先完成上个内容哦");
                        } else {
                            intent.setClass(mContext, RightWordsSelectActivity.class);
                            intent.putExtra("currentWordId", englishPictureWordId);
                            new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    loadUnitWords();
                                    needsRefresh = true;
                                }
                            });
                        }
                    }
                });

    }

    @Override
    public void showPracticeProgress(DataBean bean) {
        // Both seePicture and followUp are dereferenced here, so each progress response has to
        // contain them.
        seePicture = bean.getSeePicture();
        followUp = bean.getFollowUp();
        followUpProgress = followUp.getProgress();
        seePictureProgress = seePicture.getProgress();

        // The defaults describe the locked state: both steps not complete, white_50a for the card
        // and line, the alpha head icon and the faded text color; the branches below only override
        // them.
        int followUpsId = R.drawable.aty_words_no_complete_icon;
        int selectWordsId = R.drawable.aty_words_no_complete_icon;
        int buttonColorId = R.color.white_50a;
        int selectWordsHeadId = R.drawable.aty_words_select_alpha_words_icon;
        int selectWordsTextColorId = R.color.color_50333333;

        // Badges and the gate are reset before branching, so a reload that reports less progress
        // does not leave a stale badge or an unlocked card.
        selectWordsSuccessImage.setVisibility(View.GONE);
        practiceSuccessImage.setVisibility(View.GONE);
        followUpComplete = false;
        // The second step is read only when the first is complete. Example: followUp 2 with
        // seePicture 1 gives the practice complete icon and badge, a white card and the
        // in-progress icon on select-words; followUp 1 with seePicture 2 gives the in-progress
        // practice icon and leaves select-words locked with the not-complete icon.
        if (followUpProgress == 1) {
            followUpsId = R.drawable.aty_words_processing_icon;
        } else if (followUpProgress == 2) {
            practiceSuccessImage.setVisibility(View.VISIBLE);
            followUpComplete = true;
            followUpsId = R.drawable.aty_words_complete_icon;
            buttonColorId = R.color.white;
            selectWordsHeadId = R.drawable.aty_words_select_words_icon;
            selectWordsTextColorId = R.color.color_333333;
            if (seePictureProgress == 1) {
                selectWordsId = R.drawable.aty_words_processing_icon;
            } else if (seePictureProgress == 2) {
                selectWordsSuccessImage.setVisibility(View.VISIBLE);
                selectWordsId = R.drawable.aty_words_complete_icon;
            }
        }
        selectWordsText.setTextColor(getResources().getColor(selectWordsTextColorId));
        ImageLoader.loadResourceOriginalSize(followUpsId, practiceImage);
        ImageLoader.loadResourceOriginalSize(selectWordsId, selectWordsImage);
        ImageLoader.loadResourceOriginalSize(selectWordsHeadId, selectWordsHeadImage);
        // The line and the select-words card share one color, so both switch between white_50a and
        // white together.
        linesView.setBackgroundColor(getResources().getColor(buttonColorId));
        selectWordsLayout.getDelegate().setBackgroundColor(getResources().getColor(buttonColorId));
        // Word ids are saved after the UI is updated and are used by the next click on either
        // card.
        saveEnglishWordIds(bean);
    }

    /**
     * 保存新内容的wordId
     */
    public void saveEnglishWordIds(DataBean bean) {
        // Each id changes only when its bean is present; a null bean keeps the id from an earlier
        // response, or 0 if none has arrived.
        EnglishFollowBean englishFollowBean = bean.getEnglishFollow();
        EnglishPictureBean englishPictureBean = bean.getEnglishPicture();
        if (englishFollowBean != null) {
            englishFollowWordId = englishFollowBean.getEnglishWordId();
        }
        if (englishPictureBean != null) {
            englishPictureWordId = englishPictureBean.getEnglishWordId();
        }
    }

    /**
     * 应用选择
     */
    public void applySelectedUnit(WordsSelectGradeParentBean parentBean) {
        // Only the first child marked selected is applied; if none is marked, the fields stay
        // unchanged and no progress request is sent.
        for (WordsSelectGradeChildBean childBean : parentBean.getSubItems()) {
            if (childBean.isSelected()) {
                gradeId = childBean.getGradeId();
                unitId = childBean.getId();
                textbookName = parentBean.getTextbookName();
                coverImg = parentBean.getCoverImg();
                // Grade and unit names are joined with two spaces, so grade name A and unit name B
                // give the label "A  B".
                gradeUnitName = parentBean.getGradeName() + "  " + childBean.getUnitName();
                showUnitInfo();
                break;
            }
        }
    }


    @Override
    public void finish() {
        // Always reports 110, the code WordsSelectGradeActivity checks before reloading its grade
        // list, whenever finish runs.
        setResult(110);
        super.finish();
    }

}
