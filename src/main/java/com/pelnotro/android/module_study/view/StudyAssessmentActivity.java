/*
 * Hosts a two-tab speech-assessment screen that swaps an exercise fragment and a test fragment
 * inside R.id.study_assessment_fg, keeps the screen on, and starts the RECORD_AUDIO permission
 * request whenever a launch intent is parsed. parseIntent reads the launch extras and, for a
 * positive videoId, asks the presenter for the dub parts. showDubParts stores those parts, opens
 * the exercise tab and, depending on the report and draft flags, either restores a draft or calls
 * checkDubStatus. showDetail branches on the returned status to restore draft scores into the test
 * tab, offer the remaining attempts, or forward to AssessmentReportActivity. The hasEvaluate and
 * hasRecord flags, set from AssessmentUpdateEvent, put finish() and tab switches behind confirm
 * dialogs.
 */
package com.pelnotro.android.module_study.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DraftPartListBean;
import com.pelnotro.android.lib_common.bean.FollowUpLoadStringBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.bean.WindowBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.Instance.AssessmentUpdateEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract.ContextContract;
import com.pelnotro.android.module_study.fragment.StudyExerciseFragment;
import com.pelnotro.android.module_study.fragment.StudyTestFragment;
import com.pelnotro.android.module_study.presenter.StudyAssessmentActivityPresenter;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class StudyAssessmentActivity extends BaseActivity implements ContextContract.View2 {


    private final static String LOG_TAG = "StudyAssessmentActivity";
    private final static String VIDEO_ID_EXTRA = "videoId";

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Captured in setWindow so that onDestroy can clear the keep-screen-on flag added there; it
     * stays null until setWindow runs.
     */
    public Window window;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private TextView titleView;
    private ImageView exerciseBtn;
    private ImageView testBtn;
    private int videoId;
    private int classType;
    private String chapterName;
    private boolean hasNextItem;
    /**
     * Read with a default of -1. Only the value 1, together with isAssessmentReport 1, makes
     * showDubParts restore draft scores from the intent's draftPartList extra.
     */
    private int hasDraft;
    /**
     * Created fresh in every parseIntent and used only by showDetail to open
     * AssessmentReportActivity. Extras put on it pile up across showDetail calls until the next
     * parseIntent.
     */
    private Intent intent;
    /**
     * Once this is non-null, finish() stops closing directly and goes through the unsaved-work
     * checks.
     */
    private StudyExerciseFragment exerciseFragment;
    private StudyTestFragment testFragment;
    /**
     * Holds the parts from the last showDubParts and is null before that. While it is empty,
     * showExercise and the chance dialog only log.
     */
    private ArrayList<PartListBean> partList;
    private AlertDialog rationaleDialog;
    private AlertDialog deniedDialog;
    private AlertDialog neverAskAgainDialog;
    /**
     * showTestFragment builds a test fragment only when this response from showDubParts is
     * present.
     */
    private DataBean dataBean;
    private NormalChangeBtnAlertDialog noChanceDialog;
    private NormalChangeBtnAlertDialog chanceDialog;
    private NormalChangeBtnAlertDialog saveDraftExitDialog;
    private NormalChangeBtnAlertDialog recordExitDialog;
    /**
     * hasEvaluate and hasRecord are set by onAssessmentUpdate. The value 1 means work is
     * unsubmitted and makes finish() and clickExciseFragment show a confirm dialog. Any other
     * value, such as -2 after the user chose to leave or 2 from finishAssessment, lets them pass.
     */
    private int hasEvaluate;
    private int hasRecord;
    private int isAssessmentReport;
    /**
     * The dub id handed to the test fragment and the report screen. It is set to an empty string
     * when showDubParts or showDetail find that no existing dub applies.
     */
    private String chapterUserDubId;
    /**
     * Read with a default of -1. When it is 1, a status-2 answer in showDetail opens the report
     * only when no attempts remain.
     */
    private int isFromAssessmentReport;
    private boolean isFromDraft;

    /**
     * Dialog texts taken from the last status-2 or status-3 answer. showChancesDialog falls back
     * to string resources for any field that is empty.
     */
    private WindowBean windowBean;
    /**
     * clickExciseFragment compares only against TEST_TAB, so any other value, EXERCISE_TAB
     * included, takes the guarded path.
     */
    public static final int TEST_TAB = 2;
    public static final int EXERCISE_TAB = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_assessment;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.study_assessment_toolbar).navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // findViews has to run before parseIntent, because parseIntent writes to the title view
        // and the two tab icon views.
        findViews();
        bindClicks();
        parseIntent(getIntent());
    }

    /**
     * The returned presenter must be a StudyAssessmentActivityPresenter, because parseIntent,
     * checkDubStatus and showDubParts cast presenter to that type. An override has to keep to
     * this.
     */
    protected StudyAssessmentActivityPresenter buildPresenter() {
        return new StudyAssessmentActivityPresenter(mContext);
    }

    @Override
    protected void setWindow() {
        super.setWindow();
        //设置屏幕常亮
        window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    private void parseIntent(Intent intent) {
        // A fresh navigation intent is made on every parse, including from onNewIntent, so report
        // extras from an earlier launch are dropped.
        this.intent = new Intent();
        // Missing extras fall back to 0, null, false or -1. The -1 flags only change behaviour
        // when they equal 1.
        videoId = intent.getIntExtra(VIDEO_ID_EXTRA, 0);
        classType = intent.getIntExtra("classType", 0);
        chapterName = intent.getStringExtra("chapterName");
        hasNextItem = intent.getBooleanExtra("hasNextItem", false);
        isFromDraft = intent.getBooleanExtra("isFromDraft", false);
        hasDraft = intent.getIntExtra("hasDraft", -1);
        isAssessmentReport = intent.getIntExtra("isAssessmentReport", -1);
        isFromAssessmentReport = intent.getIntExtra("isFromAssessmentReport", -1);
        ((StudyAssessmentActivityPresenter) presenter).clearDubCache();
        // The presenter's dub cache and LanSong's default directory are both cleared on every
        // parse, before any parts are requested.
        LanSongFileUtil.deleteDefaultDir();
        titleView.setText(chapterName);
        // With no videoId extra, which gives 0, no parts are requested, so partList keeps its
        // earlier value and is null on a first launch.
        if (videoId > 0) {
            Map<String, String> map = new HashMap();
            map.put("videoId", String.valueOf(videoId));
            ((StudyAssessmentActivityPresenter) presenter).loadDubParts(map);
        }
        // The outcome of this request comes back through the annotated rationale, denied and
        // never-ask-again methods below.
        StudyAssessmentPermissions.requestPermission(this);
        ImageLoader.loadResourceOriginalSize(R.drawable.study_exercise_icon_select, exerciseBtn);
        ImageLoader.loadResourceOriginalSize(R.drawable.study_test_icon_normal, testBtn);
    }

    private void findViews() {
        titleView = findViewById(R.id.layout_toolbar_title);
        exerciseBtn = findViewById(R.id.study_assessment_exercise_btn);
        testBtn = findViewById(R.id.study_assessment_test_btn);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst passes the first click and drops any further click within the next 800 ms,
        // so a double tap triggers only one action.
        RxView.clicks(exerciseBtn)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit obj) throws Exception {
                        handleClick(obj);
                    }

                    public void handleClick(Unit obj) throws Exception {
                        showExercise();
                    }
                });

        RxView.clicks(testBtn)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit obj) throws Exception {
                        handleClick(obj);
                    }

                    public void handleClick(Unit obj) throws Exception {
                        // The test tab is not opened here. If it is not showing, only the dub
                        // status is requested, and the tab is opened later from the showDetail
                        // branches or the chance dialog.
                        if (testFragment == null || !testFragment.isVisible()) {
                            checkDubStatus();
                        }
                    }
                });


    }


    /**
     * TEST_TAB goes straight to the exercise tab. Any other value first checks for unsubmitted
     * work, and the save-draft dialog (hasEvaluate 1) takes priority over the recording dialog
     * (hasRecord 1). Leaving from either dialog reopens the exercise tab.
     */
    @Override
    public void clickExciseFragment(int tabType) {
        if (tabType == TEST_TAB) {
            showExercise();
        } else {
            if (hasEvaluate == 1) {
                showSaveDraftDialog(true);
            } else if (hasRecord == 1) {
                showRecordExitDialog(true);
            } else {
                showExercise();
            }

        }
    }

    /**
     * Once an exercise fragment exists, calls to finish() are intercepted: a flag equal to 1 shows
     * a dialog instead of closing. The dialogs' leave buttons set the flags to -2 and call
     * finish() again, so that second call closes. showDetail calls super.finish() directly to skip
     * this guard.
     */
    @Override
    public void finish() {
        if (exerciseFragment == null) {
            super.finish();
        } else {
            if (hasEvaluate == 1) {
                showSaveDraftDialog(false);
            } else if (hasRecord == 1) {
                showRecordExitDialog(false);
            } else {
                if (isFromDraft) {
                    // Set only for screens opened from a draft. As the last setResult before
                    // closing, it overrides any 210 set by onAssessmentUpdate.
                    setResult(1001);
                }
                super.finish();
            }
        }

    }

    @Override
    public void finishAssessment() {
        // Setting both flags to 2, which is not 1, lets the finish() that follows close the screen
        // without a confirm dialog.
        hasEvaluate = 2;
        hasRecord = 2;
        finish();
    }

    public void showExercise() {
        // When no parts are loaded yet, either because videoId was missing or the response has not
        // arrived, nothing is shown and the call is only logged.
        if (StringUtils2.isEmpty(partList)) {
            LogUtils.error("StudyAssessmentActivity", "暂无数据");
        } else {
            showExerciseFragment(partList);
        }
    }

    private void showExerciseFragment(ArrayList<PartListBean> partList) {

        // If the exercise fragment is already visible, nothing happens, so repeated taps do
        // nothing. If the field is null, a new instance is added; otherwise the stored instance,
        // including one just created by showDubParts, is put in with replace.
        if (exerciseFragment == null || !exerciseFragment.isVisible()) {
            if (exerciseFragment == null) {
                exerciseFragment = StudyExerciseFragment.newInstance(partList);
                addNoBackFragment(exerciseFragment, R.id.study_assessment_fg);
            } else {
                replaceNoBackFragment(exerciseFragment, R.id.study_assessment_fg);
            }
            // The test fragment is removed but its reference is kept, so the test-button check
            // sees it as not visible and asks for the status again.
            if (testFragment != null) {
                removeFragment(testFragment);
            }
            ImageLoader.loadResourceOriginalSize(R.drawable.study_exercise_icon_select, exerciseBtn);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_test_icon_normal, testBtn);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because showDubParts later reads the draftPartList extra through
        // getIntent().
        setIntent(intent);
        parseIntent(intent);
    }

    /**
     * returnToExercise is true for a tab switch and false for closing the screen. The right button
     * only dismisses, leaving the user on the current tab.
     */
    private void showSaveDraftDialog(final boolean returnToExercise) {
        saveDraftExitDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(false)
                .setTitleShown(false)
                .setContent("您还没有完成测评，是否继续测评")
                .setContentColor(R.color.color_030303)
                .setLeftText("保存草稿退出")
                .setWidthRatio(0.8f)
                .setLeftColor(R.color.color_ff666666)
                .setRightText("继续测评")
                .setRightColor(R.color.color_FFC910)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        // The guards test for 1, so -2 clears the unsubmitted state and the
                        // finish() below is not intercepted again.
                        hasEvaluate = -2;
                        hasRecord = -2;
                        saveDraftExitDialog.dismiss();
                        if (returnToExercise) {
                            showExercise();

                        } else {
                            // The local per-part score rows are deleted only when the screen
                            // closes; switching to the exercise tab keeps them.
                            AppDataManager.getInstance().getDatabase().recordDao().deleteAll();
                            finish();
                        }


                    }

                    @Override
                    public void onRightClick(View view) {
                        saveDraftExitDialog.dismiss();
                    }
                })
                .create();
        saveDraftExitDialog.show();
    }

    /**
     * Works like the save-draft dialog but resets only hasRecord. It is shown only when
     * hasEvaluate is not 1, so the finish() that follows passes both guards.
     */
    private void showRecordExitDialog(final boolean returnToExercise) {
        recordExitDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(false)
                .setTitleShown(false)
                .setContent("未提交的录音，不会打分并保存草稿箱哦！")
                .setContentColor(R.color.color_030303)
                .setLeftText("退出")
                .setLeftColor(R.color.color_ff666666)
                .setRightText("继续")
                .setRightColor(R.color.color_FFC910)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        recordExitDialog.dismiss();
                        hasRecord = -2;
                        if (returnToExercise) {
                            showExercise();

                        } else {
                            AppDataManager.getInstance().getDatabase().recordDao().deleteAll();
                            finish();
                        }


                    }

                    @Override
                    public void onRightClick(View view) {
                        recordExitDialog.dismiss();
                    }
                })
                .create();
        recordExitDialog.show();
    }

    /**
     * The icons always switch to the test tab, and the exercise fragment is removed when one
     * exists. A new test fragment is built only when dataBean is present. draftPartList carries
     * the restored scores and is empty for a fresh attempt.
     */
    private void showTestFragment(ArrayList<PartListBean> partList, ArrayList<DraftPartListBean> draftPartList) {
        if (dataBean != null) {
            // chapterUserDubId is passed as text, and an empty string (also for null) means no
            // existing dub.
            testFragment = StudyTestFragment.newInstance(partList, classType, videoId, draftPartList, StringUtils.objectToString(chapterUserDubId), hasNextItem, isFromDraft);
            if (testFragment == null) {
                addNoBackFragment(testFragment, R.id.study_assessment_fg);
            } else {
                replaceNoBackFragment(testFragment, R.id.study_assessment_fg);
            }
        }

        if (exerciseFragment != null) {
            removeFragment(exerciseFragment);
        }
        ImageLoader.loadResourceOriginalSize(R.drawable.study_exercise_icon_normal, exerciseBtn);
        ImageLoader.loadResourceOriginalSize(R.drawable.study_test_icon_select, testBtn);
    }

    /**
     * This request is keyed by chapterVideoId, while loadDubParts uses videoId.
     */
    private void checkDubStatus() {
        Map<String, String> map = new HashMap();
        map.put("chapterVideoId", String.valueOf(videoId));
        ((StudyAssessmentActivityPresenter) presenter).fetchInfoWithContext(map, mContext);

    }

    /**
     * Keeps the response for showTestFragment and opens the exercise tab on the new list. With
     * isAssessmentReport 1 and hasDraft 1 it restores the draft and jumps to the test tab. With
     * isAssessmentReport 1 and no draft, it clears the dub id and checks the status. Otherwise it
     * checks the status only for draft launches. Example: isAssessmentReport -1 with isFromDraft
     * false stops at the exercise tab. Finally the list goes to the presenter's saveParts.
     */
    @Override
    public void showDubParts(DataBean dataBean) {
        this.dataBean = dataBean;
        // This cast needs getPartList to return an ArrayList or null; any other List type throws
        // ClassCastException here.
        partList = (ArrayList<PartListBean>) dataBean.getPartList();
        if (partList != null) {
            // A new part list gets a new exercise fragment, which replaces any earlier one.
            exerciseFragment = StudyExerciseFragment.newInstance(partList);
            showExerciseFragment(partList);
            if (isAssessmentReport == 1) {
                if (hasDraft == 1) {
                    // Read through getIntent(), which onNewIntent keeps current. A missing extra
                    // gives null, and applyDraftScores needs a non-null list.
                    ArrayList<DraftPartListBean> draftParList = (ArrayList<DraftPartListBean>) getIntent().getSerializableExtra("draftPartList");
                    applyDraftScores(partList, draftParList);
                } else {
                    chapterUserDubId = "";
                    checkDubStatus();

                }

            } else {
                if (isFromDraft) {
                    checkDubStatus();
                }

            }
            ((StudyAssessmentActivityPresenter) presenter).saveParts(partList);
        }

    }

    /**
     * Status 1 keeps the returned dub id and restores draft scores into the test tab. Status 2
     * opens AssessmentReportActivity, except for report launches that still have attempts. Status
     * 3 clears the dub id and lets the remaining chances decide. Any other status changes nothing.
     */
    @Override
    public void showDetail(DataBean dataBean) {
        if (dataBean.getStatus() == 1) {
            chapterUserDubId = String.valueOf(dataBean.getChapterUserDubId());
            LogUtils.error("StudyAssessmentActivity", "onDetectDubSuccess");
            if (StringUtils2.isEmpty(partList)) {
                LogUtils.error("StudyAssessmentActivity", "暂无数据");
            } else {
                ArrayList<DraftPartListBean> draftParList = (ArrayList<DraftPartListBean>) dataBean.getDraftPartList();
                applyDraftScores(partList, draftParList);
            }

        } else if (dataBean.getStatus() == 2) {
            if (isFromAssessmentReport == 1) {
                // Example: leftNo 0 with noLimit 0 opens the report. leftNo 2, or noLimit 1, goes
                // through handleLeftChances instead, just like status 3.
                if (dataBean.getLeftNo() <= 0 && dataBean.getNoLimit() != 1) {
                    chapterUserDubId = String.valueOf(dataBean.getChapterUserDubId());
                    intent.setClass(mContext, AssessmentReportActivity.class);
                    intent.putExtra("chapterUserDubId", dataBean.getChapterUserDubId());
                    intent.putExtra("hasNextItem", hasNextItem);
                    intent.putExtra("classType", classType);
                    if (isFromDraft) {
                        intent.putExtra("isFormMine", 1);
                    }
                    startActivity(intent);
                    // super.finish() skips this class's finish() guard, so no save or recording
                    // dialog interrupts the move to the report.
                    super.finish();
                } else {
                    chapterUserDubId = "";
                    windowBean = dataBean.getWindow();
                    handleLeftChances(dataBean.getNoLimit(), dataBean.getLeftNo());
                }
            } else {
                chapterUserDubId = String.valueOf(dataBean.getChapterUserDubId());
                intent.setClass(mContext, AssessmentReportActivity.class);
                intent.putExtra("chapterUserDubId", dataBean.getChapterUserDubId());
                intent.putExtra("hasNextItem", hasNextItem);
                intent.putExtra("classType", classType);
                if (isFromDraft) {
                    intent.putExtra("isFormMine", 1);
                }
                startActivity(intent);
                super.finish();
            }

        } else if (dataBean.getStatus() == 3) {
            chapterUserDubId = "";
            windowBean = dataBean.getWindow();
            handleLeftChances(dataBean.getNoLimit(), dataBean.getLeftNo());
        }
    }

    /**
     * Pairs drafts with parts by index, up to the shorter of the two lists. Example: 3 drafts and
     * 2 parts write scores into parts 0 and 1, insert two rows with positions 0 and 1, and pass
     * those two drafts on. draftParList must be non-null, and accuracy, complete and fluency must
     * be numeric strings, or Double.parseDouble throws. The test tab opens afterwards even when no
     * pair matched.
     */
    private void applyDraftScores(ArrayList<PartListBean> partList, ArrayList<DraftPartListBean> draftParList) {
        ArrayList<DraftPartListBean> realDraftParList = new ArrayList<>();
        if (draftParList.size() != 0) {
            for (int i = 0; i < draftParList.size() && i < partList.size(); i++) {
                partList.get(i).setSuggestScore(draftParList.get(i).getScore());
                FollowUpLoadStringBean bean = new FollowUpLoadStringBean();
                bean.setSuggestedScore(draftParList.get(i).getScore());
                bean.setPronAccuracy(Double.parseDouble(draftParList.get(i).getAccuracy()));
                bean.setPosition(i);
                bean.setPronCompletion(Double.parseDouble(draftParList.get(i).getComplete()));
                bean.setPronFluency(Double.parseDouble(draftParList.get(i).getFluency()));
                // Rows are added without clearing the table first; it is emptied only by the
                // deleteAll calls in the exit dialogs.
                AppDataManager.getInstance().getDatabase().recordDao().insert(bean);
                realDraftParList.add(draftParList.get(i));
            }
        }
        showTestFragment(partList, realDraftParList);
    }

    /**
     * noLimit 1 ignores the count and opens the test tab. Otherwise a leftNo of 0 or less shows
     * the no-chance dialog, and for example leftNo 3 shows a dialog with 3 in colour.
     */
    private void handleLeftChances(int noLimit, int leftNo) {
        if (noLimit == 1) {
            showTestFragment(partList, new ArrayList<DraftPartListBean>());
        } else if (leftNo <= 0) {
            showNoChanceDialog();
        } else {
            showChancesDialog(leftNo);
        }
    }

    /**
     * Button texts and the message default to string resources, and any non-empty windowBean field
     * overrides them. A custom message is followed directly by the coloured count, without the
     * chance_text suffix. The left button only dismisses; the right one starts a fresh attempt
     * with an empty draft list.
     */
    private void showChancesDialog(int chances) {
        String leftText = mContext.getResources().getString(R.string.go_practice_text);
        String rightText = mContext.getResources().getString(R.string.confidence_assessment_text);
        CharSequence text1 = TextUtils.concat(mContext.getResources().getString(R.string.this_text_have_text), buildRedSpan(String.valueOf(chances)), mContext.getResources().getString(R.string.chance_text));
        if (windowBean != null) {
            if (!StringUtils2.isEmpty(windowBean.getButton_1())) {
                leftText = windowBean.getButton_1();
            }
            if (!StringUtils2.isEmpty(windowBean.getButton_2())) {
                rightText = windowBean.getButton_2();
            }
            if (!StringUtils2.isEmpty(windowBean.getWindow_words())) {
                text1 = TextUtils.concat(windowBean.getWindow_words(), buildRedSpan(String.valueOf(chances)));
            }
        }


        chanceDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(leftText)
                .setLeftColor(R.color.color_ff666666)
                .setRightText(rightText)
                .setRightColor(R.color.color_FFC910)
                .setTitleShown(false)
                .setSingleButtonShown(false)
                .setContent(text1)
                .setAllCancelable(false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        chanceDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        chanceDialog.dismiss();
                        LogUtils.error("StudyAssessmentActivity", "onDetectDubSuccess");
                        if (StringUtils2.isEmpty(partList)) {
                            LogUtils.error("StudyAssessmentActivity", "暂无数据");
                        } else {
                            showTestFragment(partList, new ArrayList<DraftPartListBean>());
                        }

                    }
                })
                .create();
        chanceDialog.show();
    }

    /**
     * Colours the whole string, from index 0 to its length, with one fixed ARGB colour.
     */
    private SpannableString buildRedSpan(String text) {
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFFE5252"));
        ss.setSpan(span, 0, ss.length(), 0);
        return ss;
    }

    /**
     * Its single button only dismisses the dialog, and the screen stays on its current tab.
     */
    private void showNoChanceDialog() {
        String rightText = mContext.getResources().getString(R.string.ok_text);
        CharSequence text1 = mContext.getResources().getString(R.string.no_chance_to_evaluate_text);
        noChanceDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleText(rightText)
                .setContent(text1)
                .setTitleShown(false)
                .setSingleButtonShown(true)
                .setAllCancelable(false)
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noChanceDialog.dismiss();

                    }
                }).create();
        noChanceDialog.show();

    }


    //评测录音权限
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startRecordAudio() {
    }

    /**
     * Forwards the results to the permission helper, which calls the annotated RECORD_AUDIO
     * callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StudyAssessmentPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The dialog is built once and reused. Agree calls proceed() to show the system prompt; reject
     * calls cancel(), which PermissionsDispatcher routes to onRecordAudioDenied.
     */
    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRecordAudioRationale(final PermissionRequest request) {
        if (rationaleDialog == null) {
            rationaleDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setTitle(R.string.warmPrompt)
                    .setMessage(R.string.record_audio_permission_text)
                    .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rationaleDialog.dismiss();
                            request.proceed();
                        }
                    })
                    .setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rationaleDialog.dismiss();
                            request.cancel();
                        }
                    })
                    .create();
        }

        rationaleDialog.show();
        // Reflection into AppCompat's private alert controller turns the message text black. It
        // runs after show(), when the dialog's views exist. Only missing-field and access errors
        // are caught and printed, and in that case the text keeps its styled colour.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(rationaleDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built once and shown only if it is not already on screen. Confirm closes
     * through finish(), so the unsaved-work dialogs can still step in; cancel starts the
     * permission request again.
     */
    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void onRecordAudioDenied() {
        if (deniedDialog == null) {
            deniedDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deniedDialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deniedDialog.dismiss();
                            StudyAssessmentPermissions.requestPermission(StudyAssessmentActivity.this);
                        }
                    })
                    .setCancelable(false)
                    .setMessage(R.string.RejectionWillNotBeSavedLocally)
                    .create();
        }
        if (!deniedDialog.isShowing()) {
            deniedDialog.show();
        }
        // Uses the same reflective black-text change as the rationale dialog, with the same two
        // exceptions caught.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(deniedDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new dialog is created on every call. Confirm opens the permission settings page through
     * PermissionPageUtils and shows a long toast if that throws; cancel closes through finish().
     */
    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void onRecordAudioNeverAskAgain() {
        neverAskAgainDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                .setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        neverAskAgainDialog.dismiss();
                        try {
                            new PermissionPageUtils(mContext).openPermissionPage();
                        } catch (Exception el) {
                            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.allow_record_permission_text));
                        }

                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        neverAskAgainDialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.record_audio_permission_never_text)
                .create();
        neverAskAgainDialog.show();
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(neverAskAgainDialog);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the two flags that guard finish() and tab switches, and sets result 210 on every
     * non-null event. finish() may later override that result with 1001.
     */
    @Subscribe
    public void onAssessmentUpdate(AssessmentUpdateEvent event) {
        if (event != null) {
            hasRecord = event.getUpdateHasRecord();
            hasEvaluate = event.getUpdateHasEvaluate();
            LogUtils.error("StudyAssessmentActivity", "updatehasRecord:" + hasRecord + "updateHasEvaluate:" + hasEvaluate);
            setResult(210);
        }
    }

}
