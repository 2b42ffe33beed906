/*
 * Shows the outcome of a modification and offers two follow-up actions. Experience, score and
 * medal counts come from intent extras and are shown as "x" plus the value. The "hasPractice"
 * extra decides whether the practice button is visible. The "isReportVip" extra sets the result
 * button's text and target: the analysis HTML page, or the parent center route. Every close goes
 * through finish, which always sets RESULT_CODE for the calling screen.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ModifyResultActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleTextView;

    /**
     * Result code that finish sets for the caller on every close.
     */
    public static final int RESULT_CODE = 1000012;

    private String experience;
    private String score;
    private String medal;
    private String exercisesUrl;
    private String questionId;
    private String chapterId;
    private String analysis;
    private String hasPractice;

    private TextView titleText;
    private ImageView resultImage;
    private TextView expText;
    private TextView integralText;
    private TextView flowerText;
    private RoundTextView showResultButton;
    private RoundTextView practiceButton;
    /**
     * One Intent reused by both buttons; extras accumulate, so an intent sent after an earlier
     * click still carries the earlier extras.
     */
    private Intent nextIntent;
    /**
     * 1 means the result button opens the analysis page; other values send the user to the parent
     * center.
     */
    private int reportVip;
    /**
     * Passed on to both follow-up screens.
     */
    private int classType;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_result;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleTextView = findViewById(R.id.layout_toolbar_title);
        titleText = findViewById(R.id.study_modify_result_title);
        resultImage = findViewById(R.id.study_modify_result_img);
        expText = findViewById(R.id.study_modify_result_exp);
        integralText = findViewById(R.id.study_modify_result_integral);
        flowerText = findViewById(R.id.study_modify_result_flower);
        showResultButton = findViewById(R.id.study_show_result);
        practiceButton = findViewById(R.id.study_intensive_practice);
        // Views are bound before initData, which fills them and then wires the clicks.
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        Intent intent = getIntent();
        nextIntent = new Intent();
        // Defaults to 1 when the extra is absent.
        classType = intent.getIntExtra("classType", 1);

        experience = intent.getStringExtra("experience");
        score = intent.getStringExtra("score");
        medal = intent.getStringExtra("medal");
        questionId = intent.getStringExtra("questionId");
        chapterId = intent.getStringExtra("chapterId");
        hasPractice = intent.getStringExtra("hasPractice");
        analysis = intent.getStringExtra("analysis");

        // Each count is shown with an "x" prefix, e.g. "5" becomes "x5"; a missing extra shows as
        // "xnull".
        expText.setText("x" + experience);
        integralText.setText("x" + score);
        flowerText.setText("x" + medal);

        titleTextView.setText("修改结果");
        // exercisesUrl is read only when the value is "1"; otherwise it stays null and the
        // practice button is hidden.
        if (hasPractice.equals("1")) {
            exercisesUrl = intent.getStringExtra("exercisesUrl");
            practiceButton.setVisibility(View.VISIBLE);
        } else {
            practiceButton.setVisibility(View.GONE);
        }

        // The extra arrives as a string and is parsed here, e.g. "1" gives 1.
        reportVip = Integer.valueOf(getIntent().getStringExtra("isReportVip"));
        String tip2 = getIntent().getStringExtra("tip2");
        if (reportVip == 1) {
            showResultButton.setText("查看解析");
        } else {
            // An empty or missing tip2 falls back to the default prompt text.
            tip2 = StringUtils2.isEmpty(tip2) ? "去家长端查看试题解析吧" : tip2;
            showResultButton.setText(tip2);
        }
        // Called last so reportVip, hasPractice and exercisesUrl are set before any click can read
        // them.
        bindClicks();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.study_modify_result_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // Each button is throttled so that only the first click per second acts, preventing double
        // launches.
        RxView.clicks(showResultButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aUnit) throws Exception {
                        // Sends the analysis HTML, not a URL, in the "htmls" extra.
                        if (reportVip == 1) {
                            nextIntent.setClass(ModifyResultActivity.this, CorrectRecordHtmlActivity.class);
                            nextIntent.putExtra("classType", classType);
                            nextIntent.putExtra("htmls", analysis);
                            nextIntent.putExtra("typeName", "查看解析");
                            startActivity(nextIntent);
                        } else {
                            ARouter.getInstance()
                                    .build("/mine/ParentCenterActivity")
                                    .navigation();
                        }
                    }
                });

        RxView.clicks(practiceButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aUnit) throws Exception {
                        // Opens the exercises for a null or "1" value; any other value shows a
                        // toast instead.
                        if (hasPractice == null || hasPractice.equals("1")) {
                            nextIntent.setClass(ModifyResultActivity.this, AfterSchoolExercisesActivity.class);
                            nextIntent.putExtra("exercises", exercisesUrl);
                            nextIntent.putExtra("typeName", "强化练习");
                            nextIntent.putExtra("classType", classType);
                            startActivity(nextIntent);
                        } else {
                            ToastUtils.showShortToast(mContext, "暂无强化练习");
                        }
                    }
                });

        //回退
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aUnit) throws Exception {
                        // Goes through the overridden finish, so RESULT_CODE is still set.
                        finish();
                    }
                });
    }


    @Override
    public void finish() {
        // Set before super.finish so the caller receives the code however this screen is closed,
        // including the system back key.
        setResult(RESULT_CODE);
        super.finish();
    }
}
