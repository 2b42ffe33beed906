/*
 * Shows the error counts for three subjects and lets the user pick one of them. From the picked
 * subject it opens the error list or the correction record as HTML pages. StudyListPresenter,
 * backed by WrongQuestionApi, sends results back through showErrorCounts and onQueryUserBean.
 * showErrorCounts caches the list, fills the subject buttons and calls selectCourse. selectCourse
 * recolours the buttons and picks the HTML links and count for the subject in wrongType. After an
 * eliminate screen returns result code 156, the counts are fetched again.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.RoundConstraintLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract.HistoryContract;
import com.pelnotro.android.module_study.impl.WrongQuestionApi;
import com.pelnotro.android.module_study.presenter.StudyListPresenter;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WrongBookActivity extends BaseActivity implements HistoryContract.View2 {

    /**
     * The result code the eliminate screen's callback compares against before refreshing the
     * counts.
     */
    public static final int REQUEST_CODE_MODIFY = 156;

    private ImageView backButton;
    private TextView titleView;
    private RoundTextView languageBtn;
    private RoundTextView mathBtn;
    private RoundTextView englishBtn;
    private RoundTextView numberText;
    private TextView numberLabel;
    private RoundConstraintLayout numberLayout;
    private RoundTextView eliminateBtn;
    private RoundTextView recordBtn;
    /**
     * Also sets the selected course. selectCourse is given wrongType - 1 as its position, and
     * courseId equals position + 1.
     */
    private int wrongType;  // 1语文  2数学   3英语
    /**
     * Read from the "backType" extra with a default of -1. Only 1 changes how back works.
     */
    private int backType;  // 1 返回首页
    private String languageCourseName;
    private String mathCourseName;
    private String englishCourseName;

    private int languageErrorNo;
    private int mathErrorNo;
    private int englishErrorNo;
    /**
     * These links are set by selectCourse and passed as the "htmls" extra. They stay null when the
     * list has no entry for the course.
     */
    private String errorListHtml;
    private String correctRecordHtml;

    private int languageBgColor;
    private int mathBgColor;
    private int englishBgColor;
    private int languageTextColor;
    private int mathTextColor;
    private int englishTextColor;
    /**
     * These four are colour resource ids. selectedTextColor (white) is also used as the background
     * of unselected buttons, and normalBgColor as their text colour.
     */
    private int selectedBgColor = R.color.color_FEFACB;
    private int selectedTextColor = R.color.white;
    private int normalTextColor = R.color.color_333333;
    private int normalBgColor = R.color.color_999999;
    private int gradeId;
    private String selectedErrorNoText;
    private List<DataListBean> dataList;
    /**
     * One shared Intent serves both buttons. For example, the "type" 0 put by the record button
     * stays on it for later eliminate launches.
     */
    private Intent intent;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wrong_book;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();
        // A local variable shadows the field, so the extras are read from the launch intent and
        // not from the reusable field.
        Intent intent = this.getIntent();
        wrongType = intent.getIntExtra("wrongType", 1);
        backType = intent.getIntExtra("backType", -1);
        // The views are found before the presenter requests are made, because the callbacks write
        // into these views.
        findViews();
        ((StudyListPresenter) presenter).fetchErrorCounts(new HashMap<>());
        ((StudyListPresenter) presenter).queryUser(mContext);
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        if (userBean != null) {
            String chapterGrade = userBean.getChapterGradeId();
            String currentGrade = userBean.getGradeId();
            // chapterGradeId is preferred, with gradeId as the fallback. For example, "3.0"
            // becomes 3. A value that is not a number makes parseFloat throw from this callback.
            if (!StringUtils2.isEmpty(chapterGrade) && Float.parseFloat(chapterGrade) > 0) {
                gradeId = (int) Float.parseFloat(chapterGrade);
            } else if (!StringUtils2.isEmpty(currentGrade) && Float.parseFloat(currentGrade) > 0) {
                gradeId = (int) Float.parseFloat(currentGrade);
            } else {
                // When neither grade is positive, the user is sent to the class setup screen with
                // flag 1 and this screen closes.
                ARouter.getInstance().build("/login/SetClassActivity").withInt("flag", 1).navigation();
                finish();
            }
        } else {
            // A null user is reported through onFail with code 3000.
            onFail(3000, "Token解析错误");
        }
    }

    /**
     * Protected, so a subclass can supply a different presenter to createPresenter.
     */
    protected StudyListPresenter newPresenter() {
        return new StudyListPresenter(new WrongQuestionApi());
    }

    private void findViews() {
        backButton = findViewById(R.id.layout_white_toolbar_back);
        titleView = findViewById(R.id.layout_white_toolbar_title);
        titleView.setText("错题本");
        languageBtn = findViewById(R.id.wrong_book_language_btn);
        mathBtn = findViewById(R.id.wrong_book_math_btn);
        englishBtn = findViewById(R.id.wrong_book_english_btn);
        numberText = findViewById(R.id.wrong_book_number);
        numberLabel = findViewById(R.id.textView);
        numberLayout = findViewById(R.id.wrong_book_number_rl);
        eliminateBtn = findViewById(R.id.wrong_book_eliminate_btn);
        recordBtn = findViewById(R.id.wrong_book_record_btn);
        setupClickListeners();

    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.wrong_book_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // With backType 1, the app routes to the main screen at position 4 without finishing
            // this activity.
            if (backType == 1) {
                ARouter.getInstance().build("/app/MainActivity").withInt("position", 4).navigation();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("CheckResult")
    private void setupClickListeners() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (backType == 1) {
                            ARouter.getInstance().build("/app/MainActivity").withInt("position", 4).navigation();
                        } else {
                            finish();
                        }
                    }
                });
        RxView.clicks(languageBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // wrongType is set before selectCourse, because selectCourse picks the
                        // colours and count from wrongType and the HTML links from the position
                        // argument.
                        wrongType = 1;
                        selectCourse(0);
                    }
                });
        RxView.clicks(mathBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        wrongType = 2;
                        selectCourse(1);
                    }
                });
        RxView.clicks(englishBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        wrongType = 3;
                        selectCourse(2);
                    }
                });
        RxView.clicks(eliminateBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        intent.setClass(mContext, CorrectRecordHtmlActivity.class);
                        intent.putExtra("htmls", errorListHtml);
                        intent.putExtra("typeName", "消灭错题");
                        intent.putExtra("classType", wrongType);
                        // The helper delivers the result through the callback below instead of
                        // through onActivityResult.
                        ActivityResultHelper helper = new ActivityResultHelper(mActivity);
                        helper.startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int code, Intent data) {
                                // The counts are fetched again only when the returned code equals
                                // REQUEST_CODE_MODIFY. Any other code leaves the screen as it is.
                                if (code == REQUEST_CODE_MODIFY) {
                                    ((StudyListPresenter) presenter).fetchErrorCounts(new HashMap<>());
                                }
                            }
                        });
                    }
                });
        RxView.clicks(recordBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        intent.setClass(mContext, CorrectRecordHtmlActivity.class);
                        intent.putExtra("htmls", correctRecordHtml);
                        intent.putExtra("typeName", "改正记录");
                        intent.putExtra("classType", wrongType);
                        intent.putExtra("type", 0);
                        // The record screen is opened without a result callback, so the counts are
                        // not refreshed afterwards.
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void showErrorCounts(List<DataListBean> data) {
        dataList = data;
        // Both containers are shown on every callback, even when data is empty.
        findViewById(R.id.wrong_book_bg_parent_rl).setVisibility(View.VISIBLE);
        findViewById(R.id.wrong_book_btn_ll).setVisibility(View.VISIBLE);
        // courseId 1, 2 and 3 fill the language, math and English fields. Other ids and null
        // entries are skipped, and a repeated id overwrites the earlier entry.
        if (data != null && !StringUtils2.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                DataListBean bean = data.get(i);
                if (bean != null) {
                    if (bean.getCourseId() == 1) {
                        languageCourseName = bean.getCourseName();
                        languageErrorNo = bean.getErrorNo();
                    } else if (bean.getCourseId() == 2) {
                        mathCourseName = bean.getCourseName();
                        mathErrorNo = bean.getErrorNo();
                    } else if (bean.getCourseId() == 3) {
                        englishCourseName = bean.getCourseName();
                        englishErrorNo = bean.getErrorNo();
                    }
                }
            }
            // A course missing from the list leaves its name field null, or at its value from an
            // earlier call.
            languageBtn.setText(languageCourseName);
            mathBtn.setText(mathCourseName);
            englishBtn.setText(englishCourseName);
            // Selects the current subject again so the colours and count match the new data. For
            // example, wrongType 2 gives position 1, which is courseId 2.
            selectCourse(wrongType - 1);
        }
    }

    private void selectCourse(int position) {
        // Before showErrorCounts has stored a list, taps on the subject buttons change only
        // wrongType.
        if (!StringUtils2.isEmpty(dataList)) {
            // The links are cleared first, so a course with no entry does not keep the previous
            // course's links.
            errorListHtml = null;
            correctRecordHtml = null;
            for (DataListBean bean : dataList) {
                // When several entries share a courseId, the last one sets the links.
                if (bean != null && bean.getCourseId() == position + 1) {
                    errorListHtml = bean.getErrorList();
                    correctRecordHtml = bean.getCorrectRecord();
                }
            }
            // The colours follow wrongType, not position. A wrongType outside 1 to 3 leaves the
            // colour fields and the count text unchanged.
            if (wrongType == 1) {
                languageBgColor = selectedBgColor;
                mathBgColor = englishBgColor = selectedTextColor;
                languageTextColor = normalTextColor;
                mathTextColor = englishTextColor = normalBgColor;
                // Converts the int count to text. For example, 5 becomes "5".
                selectedErrorNoText = languageErrorNo + "";
            } else if (wrongType == 2) {
                mathBgColor = selectedBgColor;
                languageBgColor = englishBgColor = selectedTextColor;
                mathTextColor = normalTextColor;
                languageTextColor = englishTextColor = normalBgColor;
                selectedErrorNoText = mathErrorNo + "";
            } else if (wrongType == 3) {
                englishBgColor = selectedBgColor;
                mathBgColor = languageBgColor = selectedTextColor;
                englishTextColor = normalTextColor;
                mathTextColor = languageTextColor = normalBgColor;
                selectedErrorNoText = englishErrorNo + "";
            }
            // The fields hold resource ids, so each one is resolved through getColor before it is
            // applied to the button.
            languageBtn.getDelegate().setBackgroundColor(getResources().getColor(languageBgColor));
            languageBtn.setTextColor(getResources().getColor(languageTextColor));
            mathBtn.getDelegate().setBackgroundColor(getResources().getColor(mathBgColor));
            mathBtn.setTextColor(getResources().getColor(mathTextColor));
            englishBtn.getDelegate().setBackgroundColor(getResources().getColor(englishBgColor));
            englishBtn.setTextColor(getResources().getColor(englishTextColor));
            numberText.setText(selectedErrorNoText);
        }
    }


}
