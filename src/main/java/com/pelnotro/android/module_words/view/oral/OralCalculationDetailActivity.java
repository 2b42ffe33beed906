/*
 * Runs a timed mental-arithmetic quiz screen. Quiz data arrives through OralLiveData, the question
 * list is fetched through the presenter, and a local HTML page in an X5 web view draws each
 * question while a custom on-screen keyboard feeds answers into it through evaluateJavascript. The
 * page reports back through the ZjxAndroidWebView bridge. Correct and error callbacks append a
 * record to answerRecords, getTitleData moves to a new question index and restarts the 15-second
 * per-question countdown, and getCompleteData posts all records with the elapsed seconds before
 * the report screen opens. A second one-second ticker counts total time. Pausing, the back key and
 * the toolbar back button stop both timers, save the elapsed seconds to preferences and show a
 * dialog whose continue button restores them.
 */
package com.pelnotro.android.module_words.view.oral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.com.zjx.mvp_annotation.MethodName;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.CatalogDetailsListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.QuestionDetailsBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.TimerDialogFragment;
import com.pelnotro.android.lib_common.utils.CountdownTimer;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.RxTask;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.audio.SoundPlayer;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundConstraintLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.bean.OralCalculationKeyBoardBean;
import com.pelnotro.android.module_words.bean.OralDataBean;
import com.pelnotro.android.module_words.liveData.OralLiveData;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 口算detail
 */
public class OralCalculationDetailActivity extends BaseActivity implements Observer, OralContract.OralView {

    private static final String TAG = "OralCalculationDetailActivity";

    private ImageView backButton;
    private TextView titleText;
    private TextView timerText;
    private SpringProgressView progressView;
    private X5WebView webView;
    private EditText coefficientInput;
    private EditText numeratorInput;
    private EditText denominatorInput;
    private RoundTextView deleteNoNumButton;
    private View inputLayout;
    private RoundTextView deleteButton;
    private RoundTextView submitButton;
    private View keyboardLayout;
    private RoundTextView moreThanButton;
    private RoundTextView lessThanButton;
    private RoundTextView equalButton;
    private RoundTextView percentButton;
    private RoundTextView keyboard1Button;
    private RoundTextView keyboard2Button;
    private RoundTextView keyboard3Button;
    private RoundConstraintLayout fractionKeyboard;
    private RoundTextView keyboard4Button;
    private RoundTextView keyboard5Button;
    private RoundTextView keyboard6Button;
    private RoundTextView keyboard7Button;
    private RoundTextView keyboard8Button;
    private RoundTextView keyboard9Button;
    private RoundTextView keyboardErrorButton;
    private RoundTextView keyboardCorrectButton;
    private RoundTextView keyboard0Button;
    private RoundTextView keyboardPointButton;
    private RoundTextView keyboardAddButton;
    private RoundTextView keyboardMinusButton;
    private RoundTextView correctToast;
    private RoundTextView errorToast;
    /**
     * Shared by both feedback toasts; a listener attached to it on timeout stays attached for
     * every later correct or error animation.
     */
    private TranslateAnimation toastAnimation;

    /**
     * When true the fraction entry row is shown and keys go into inputBuffer; when false they
     * build userAnswer and are pushed to the page at once.
     */
    boolean isFractionMode = false;
    /**
     * Text of whichever fraction field has focus; each keypress rewrites that field from this
     * buffer, so it is reloaded from the field whenever focus moves.
     */
    private String inputBuffer = "";
    /**
     * 1 = numerator, 2 = denominator, 3 = coefficient, as set by the focus listeners; while it is
     * still 0 a keypress updates no field.
     */
    private int focusedFieldIndex;

    private static final int QUESTION_TIMEOUT_MS = 15000;
    /**
     * Whole-quiz seconds, raised by the total ticker, saved to the "oralCalculation" preferences
     * on every pause and read back when the user continues.
     */
    private int elapsedSeconds;
    /**
     * 1-based question number; every list lookup uses currentIndex - 1.
     */
    private int currentIndex;
    /**
     * Set once the page reports completion; the total ticker's shouldContinue reads it and stops.
     */
    private boolean isCompleted;
    private boolean isFirstResume;
    /**
     * True while the screen is away or the exit dialog is up; getTitleData reads it to decide
     * whether to start the next question timer.
     */
    private boolean isPaused;
    private NormalChangeBtnAlertDialog exitDialog;
    private OralDataBean oralData;
    private CountdownTimer countdownTimer;
    private Disposable timerDisposable;
    private int catalogId;
    private int unitId;
    private int gradeId;
    private SpHelper prefs;

    /**
     * One entry per answered or timed-out question; serialized to JSON as questionDetails when the
     * quiz completes.
     */
    private List<QuestionDetailsBean> answerRecords;
    /**
     * Exact string last sent to the page, in plain or fraction form; a correct or error callback
     * stores this as the user's answer.
     */
    private String lastAnswer;
    /**
     * Plain-mode answer built key by key; a timeout stores it when no page callback has arrived.
     */
    private String userAnswer;
    /**
     * Gates the shared animation's end listener so only a timeout animation advances to the next
     * question; loadNextQuestion clears it again.
     */
    private boolean timedOut;
    private List<DataListBean> questionList;
    private Intent reportIntent;

    @MethodName(method = "mouthQuestion", type = 3, module = "mentalArithmetic")
    String mouthQuestion;
    @MethodName(method = "mouthQuestionRecord", type = 3, module = "mentalArithmetic")
    String mouthQuestionRecord;

    /**
     * currentIndex starts at 1 so the first title reads "1/N" and the first lookup hits index 0.
     */
    public OralCalculationDetailActivity() {
        timedOut = false;
        userAnswer = "";
        isPaused = false;
        isFirstResume = true;
        elapsedSeconds = 0;
        isCompleted = false;
        currentIndex = 1;
    }

    @Override
    protected BasePresenter createPresenter() {
        // requestQuestionList and submitQuestionRecord cast the presenter to OralPresenterImpl, so
        // any override of newPresenter must return that type.
        return newPresenter();
    }

    @Override
    public void onChanged(Object o) {
        // The LiveData must deliver an OralDataBean or this cast throws ClassCastException; each
        // delivery reloads the quiz from scratch.
        setOralData((OralDataBean) o);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.error(TAG, "resume");
        isPaused = false;
        // The first resume follows creation. Every later one means the screen is back from
        // onPause, where both timers were stopped, so the exit dialog offers continuing, which
        // restarts them.
        if (!isFirstResume) {
            showExitDialog(2);
        }
        isFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.error(TAG, "pause");
        // Besides stopping the timers, this flag keeps getTitleData from starting a new question
        // timer while the screen is hidden.
        isPaused = true;
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // Saved so the dialog's continue button can restore the count; -1 is read back as "nothing
        // saved".
        new SpHelper(this, "oralCalculation").putInt("totalCurrentTime", elapsedSeconds);
    }

    @Override
    protected void onDestroy() {
        // Both timers are stopped and the dialog dismissed before the web view is torn down.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        if (webView != null) {
            webView.stopLoading();
            // JavaScript is switched off before destroy so the page can no longer call the bridge
            // object.
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oral_calculation_detail;
    }

    @Override
    protected void setWindow() {
        super.setWindow();
        // Answers come only from the custom key views, so the system keyboard is kept hidden for
        // the whole window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(R.id.oral_calculation_detail_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 显示准备好了
     */
    private void showReadyDialog() {
        // Preferences are created lazily on first use and kept in the field.
        if (prefs == null) {
            prefs = new SpHelper(mContext, "zjx_time_dialog");
        }
        // The flag is written as true right before it is read, so the first branch runs here; the
        // flag is set back to false once the dialog is shown.
        prefs.putBoolean("sp_oarl_timer_key", true);
        if (prefs.getBoolean("sp_oarl_timer_key", false)) {
            // Both quiz timers start only when the ready dialog's countdown ends, so the prompt
            // does not eat into question time or total time.
            TimerDialogFragment timerDialogFragment = TimerDialogFragment.newInstance("准备好了吗", 2, 1000);
            timerDialogFragment.show(getSupportFragmentManager(), "oral_timer");
            timerDialogFragment.setListener(new TimerDialogFragment.OnTimerFinishListener() {
                @Override
                public void onTimerFinish() {
                    startQuestionTimer();
                    startTotalTimer();
                }
            });
            prefs.putBoolean("sp_oarl_timer_key", false);
        } else {
            startQuestionTimer();
            startTotalTimer();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        reportIntent = new Intent();
        bindViews();
        // Observing with this activity as owner ties delivery to its lifecycle; onChanged then
        // starts loading through setOralData.
        OralLiveData.getInstance().observe(this, this);
        setupListeners();
    }

    protected OralPresenterImpl newPresenter() {
        return new OralPresenterImpl();
    }

    private void bindViews() {
        // After binding, the three fraction EditTexts get their soft keyboard suppressed, since
        // their text is set only from inputBuffer.
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleText = (TextView) findViewById(R.id.layout_toolbar_title);
        timerText = (TextView) findViewById(R.id.layout_toolbar_right_text);
        progressView = (SpringProgressView) findViewById(R.id.oral_calculation_detail_progress);
        webView = (X5WebView) findViewById(R.id.oral_calculation_detail_web);
        coefficientInput = (EditText) findViewById(R.id.oral_calculation_detail_score_coefficient);
        numeratorInput = (EditText) findViewById(R.id.oral_calculation_detail_numerator_fraction);
        denominatorInput = (EditText) findViewById(R.id.oral_calculation_detail_denominator_fraction);
        deleteButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_delete);
        submitButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_submit);
        moreThanButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_left_more_than);
        lessThanButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_left_less_than);
        equalButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_left_equal);
        percentButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_left_percent);
        keyboard1Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_1);
        keyboard2Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_2);
        keyboard3Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_3);
        fractionKeyboard = (RoundConstraintLayout) findViewById(R.id.oral_calculation_detail_numerator_denominator_keyboard_rcl);
        keyboard4Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_4);
        keyboard5Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_5);
        keyboard6Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_6);
        keyboard7Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_7);
        keyboard8Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_8);
        keyboard9Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_9);
        keyboardErrorButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_error);
        keyboardCorrectButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_correct);
        keyboard0Button = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_0);
        keyboardPointButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_point);
        keyboardAddButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_add);
        deleteNoNumButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_delete_no_num);
        keyboardMinusButton = (RoundTextView) findViewById(R.id.oral_calculation_detail_keyboard_minus);
        inputLayout = findViewById(R.id.top_layout_have_input);
        correctToast = (RoundTextView) findViewById(R.id.oral_calculation_detail_toast_correct);
        errorToast = (RoundTextView) findViewById(R.id.oral_calculation_detail_toast_error);
        keyboardLayout = findViewById(R.id.oral_calculation_detail_keyboard_cl);
        disableSystemKeyboard(coefficientInput);
        disableSystemKeyboard(numeratorInput);
        disableSystemKeyboard(denominatorInput);
    }

    private void loadQuestionData() {
        // Offline, the keyboard and timer are hidden and no request is made, so the quiz never
        // starts on this screen.
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
            keyboardLayout.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
            return;
        }
        // A fresh record list for each load, so records from an earlier delivery never mix in.
        answerRecords = new ArrayList();
        // position picks the chosen catalog entry; any id equal to -1 skips the request entirely.
        int position = this.oralData.getPosition();
        CatalogDetailsListBean catalogDetailsListBean = this.oralData.getCatalogDetailsListBeans().get(position);
        this.catalogId = catalogDetailsListBean.getId();
        this.unitId = catalogDetailsListBean.getUnitId();
        this.gradeId = this.oralData.getGradeId();
        if (this.catalogId != -1 && this.unitId != -1 && this.gradeId != -1) {
            requestQuestionList(this.catalogId,this.unitId,this.gradeId);
        }
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.oral_timer_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        timerText.setCompoundDrawables(drawable, null, null, null);
        timerText.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5));
        timerText.setTextColor(mContext.getResources().getColor(R.color.color_ff333333));
        timerText.setText("00:00");
        // Matches the 15000 ms countdown duration, so each tick's millisecond value maps straight
        // onto the progress bar.
        this.progressView.setMaxCount(15000.0f);
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void setupListeners() {
        // throttleFirst drops extra taps within one second so the exit dialog is not triggered
        // twice.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((unit) -> {
                    // Offline the screen closes at once; online both timers stop, the elapsed
                    // seconds are saved and the exit dialog asks whether to leave.
                    if (!NetworkUtils.isConnected()){
                        finish();
                    }else{
                        if (countdownTimer != null) {
                            countdownTimer.pause();
                        }
                        if (timerDisposable != null) {
                            timerDisposable.dispose();
                        }
                        new SpHelper(this, "oralCalculation").putInt("totalCurrentTime", elapsedSeconds);
                        showExitDialog(1);
                    }
                });

        // On focus the buffer is reloaded from that field, so later keys append to its existing
        // text; e.g. numerator "12" focused, then key 3 gives "123".
        numeratorInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focusedFieldIndex = 1;
                inputBuffer = numeratorInput.getText().toString().trim();
            }
        });
        denominatorInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focusedFieldIndex = 2;
                inputBuffer = denominatorInput.getText().toString().trim();
            }
        });
        coefficientInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focusedFieldIndex = 3;
                inputBuffer = coefficientInput.getText().toString().trim();
            }
        });

        // Focus listeners are registered regardless of network, but key bindings happen only
        // online; offline the keyboard stays hidden and unbound.
        if (!NetworkUtils.isConnected()){
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
            keyboardLayout.setVisibility(View.GONE);
            return;
        }
        // Each entry pairs a view, a code and a text. bindKeyboardKey branches on codes 4
        // (fraction toggle), 20 and 21 (delete) and 22 (fraction submit), and appends the text for
        // every other code, so comparison, sign and 对/错 keys append their symbols just like
        // digits.
        List<OralCalculationKeyBoardBean> list = new ArrayList<>();
        list.add(new OralCalculationKeyBoardBean(moreThanButton, 0, "＞"));
        list.add(new OralCalculationKeyBoardBean(keyboard1Button, 1, "1"));
        list.add(new OralCalculationKeyBoardBean(keyboard2Button, 2, "2"));
        list.add(new OralCalculationKeyBoardBean(keyboard3Button, 3, "3"));
        list.add(new OralCalculationKeyBoardBean(fractionKeyboard, 4, "/"));
        list.add(new OralCalculationKeyBoardBean(lessThanButton, 5, "＜"));
        list.add(new OralCalculationKeyBoardBean(keyboard4Button, 6, "4"));
        list.add(new OralCalculationKeyBoardBean(keyboard5Button, 7, "5"));
        list.add(new OralCalculationKeyBoardBean(keyboard6Button, 8, "6"));
        list.add(new OralCalculationKeyBoardBean(keyboardAddButton, 9, "+"));
        list.add(new OralCalculationKeyBoardBean(equalButton, 10, "="));
        list.add(new OralCalculationKeyBoardBean(keyboard7Button, 11, "7"));
        list.add(new OralCalculationKeyBoardBean(keyboard8Button, 12, "8"));
        list.add(new OralCalculationKeyBoardBean(keyboard9Button, 13, "9"));
        list.add(new OralCalculationKeyBoardBean(keyboardMinusButton, 14, "-"));
        list.add(new OralCalculationKeyBoardBean(percentButton, 15, "%"));
        list.add(new OralCalculationKeyBoardBean(keyboardErrorButton, 16, "错"));
        list.add(new OralCalculationKeyBoardBean(keyboardCorrectButton, 17, "对"));
        list.add(new OralCalculationKeyBoardBean(keyboard0Button, 18, "0"));
        list.add(new OralCalculationKeyBoardBean(keyboardPointButton, 19, "."));
        list.add(new OralCalculationKeyBoardBean(deleteNoNumButton, 20, "没有分子分母清除"));
        list.add(new OralCalculationKeyBoardBean(deleteButton, 21, "有分子分母清除"));
        list.add(new OralCalculationKeyBoardBean(submitButton, 22, "确定"));
        for (int i = 0; i < list.size(); i++) {
            OralCalculationKeyBoardBean oralCalculationKeyBoardBean = list.get(i);
            bindKeyboardKey(oralCalculationKeyBoardBean.getView(), oralCalculationKeyBoardBean.getResId(), oralCalculationKeyBoardBean.getResString());
        }
    }

    @SuppressLint("CheckResult")
    private void bindKeyboardKey(View view, int keyCode, String keyText) {
        // Each key gets its own click stream; throttleFirst ignores repeat taps on the same key
        // within 500 ms.
        RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe((unit) -> {
                    // 4 toggles fraction input, 20/21 delete, 22 submits the fraction, others append text
                    DataListBean currentQuestion;
                    // Toggling goes through setInputMode, which also clears all three fraction
                    // fields and the buffer.
                    if (keyCode == 4) {
                        isFractionMode = !isFractionMode;
                        setInputMode(isFractionMode);
                    } else if (keyCode == 20 || keyCode == 21) {
                        // Both delete keys trim the buffer; an empty buffer is left as is.
                        if (inputBuffer != null && inputBuffer.length() > 0) {
                            inputBuffer = inputBuffer.substring(0, inputBuffer.length() - 1);
                        }
                        // In plain mode the last answer character is also removed and the shorter
                        // text is re-sent, e.g. "125" becomes "12".
                        if (inputLayout.getVisibility() == View.GONE) {
                            if (userAnswer != null && userAnswer.length() > 0) {
                                userAnswer = userAnswer.substring(0, userAnswer.length() - 1);
                            }
                            sendAnswerToWeb(userAnswer);
                        }
                    } else if (keyCode == 22) {
                        // Builds coefficient**numerator/denominator**, e.g. "1", "2", "3" gives
                        // "1**2/3**"; an empty coefficient gives "**2/3**". A missing numerator or
                        // denominator shows a toast and returns before the field refresh below.
                        String coefficient = coefficientInput.getText().toString().trim();
                        String numerator = numeratorInput.getText().toString().trim();
                        String denominator = denominatorInput.getText().toString().trim();
                        if (StringUtils2.isEmpty(numerator) || StringUtils2.isEmpty(denominator)) {
                            ToastUtils.showShortToast(mContext,"不是完整的分数");
                            return;
                        }
                        String fractionString = coefficient + "**" + numerator + "/" + denominator + "**";
                        LogUtils.error(TAG, "fractionString:" + fractionString);
                        sendAnswerToWeb(fractionString);
                    } else {
                        // Answer keys do nothing until the question list has arrived.
                        if (questionList == null || questionList.isEmpty()) {
                            return;
                        }
                        currentQuestion = questionList.get(currentIndex - 1);
                        if (inputLayout.getVisibility() == View.GONE) {
                            String correctAnswer = currentQuestion.getAnswer();
                            // Appending is refused only once userAnswer is already longer than the
                            // correct answer; with answer "12", "12" still accepts a key and
                            // becomes "123", after which keys are refused.
                            if (userAnswer.length() > correctAnswer.length()) {
                                LogUtils.error(TAG, "超过位数了");
                                return;
                            }
                            userAnswer = userAnswer + keyText;
                            sendAnswerToWeb(userAnswer);
                        } else {
                            // Fraction mode appends to the buffer only; which field shows it is
                            // decided below.
                            inputBuffer = inputBuffer + keyText;
                        }
                    }
                    // Runs after every branch. The focused field is rewritten from the buffer,
                    // capped at 9 characters for numerator and denominator and 5 for the
                    // coefficient, e.g. a 10th digit is cut off again so the field stays at 9.
                    if (focusedFieldIndex == 1) {
                        if (inputBuffer.length() >= 9) {
                            inputBuffer = inputBuffer.substring(0, 9);
                        }
                        numeratorInput.setText(inputBuffer);
                    } else if (focusedFieldIndex == 2) {
                        if (inputBuffer.length() >= 9) {
                            inputBuffer = inputBuffer.substring(0, 9);
                        }
                        denominatorInput.setText(inputBuffer);
                    } else if (focusedFieldIndex == 3) {
                        if (inputBuffer.length() >= 5) {
                            inputBuffer = inputBuffer.substring(0, 5);
                        }
                        coefficientInput.setText(inputBuffer);
                    }
                });
    }

    private void startQuestionTimer() {
        // Each call builds a new countdown and replaces the field; callers cancel or null the
        // previous one first.
        countdownTimer = new CountdownTimer();
        countdownTimer.setDuration(15000L);
        countdownTimer.setInterval(10L);
        countdownTimer.setListener(new CountdownTimer.Listener() {
            @Override
            public void onFinish() {
                // Set before the checks so the animation end listener below knows this feedback
                // came from a timeout.
                timedOut = true;
                // Records a wrong answer only while currentIndex points inside the list; otherwise
                // the countdown is simply discarded.
                if (questionList != null && currentIndex <= questionList.size()) {
                    QuestionDetailsBean questionDetailsBean = new QuestionDetailsBean();
                    questionDetailsBean.setCalculationQuestionId(String.valueOf(questionList.get(currentIndex - 1).getId()));
                    // 2 means wrong, the same code handleJsResult stores for the page's error
                    // callback.
                    questionDetailsBean.setRightWrong(String.valueOf(2));
                    ToastUtils.showShortToast(mContext, "答题超时");
                    if (StringUtils2.isEmpty(userAnswer)) {
                        questionDetailsBean.setUserAnswer("");
                    } else {
                        questionDetailsBean.setUserAnswer(userAnswer);
                    }
                    answerRecords.add(questionDetailsBean);
                    showErrorFeedback();
                    // Keys are locked during the feedback animation; getTitleData unlocks them for
                    // the next question.
                    setButtonsClickable(false);
                    // The listener stays on the shared animation, so later correct or error
                    // animations also reach it; the timedOut check keeps those from advancing the
                    // quiz.
                    toastAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (timedOut) {
                                loadNextQuestion();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            }

            @Override
            public void onTick(long millis) {
                // millis is passed straight to the progress bar, whose maximum was set to 15000 in
                // loadQuestionData.
                progressView.setCurrentCount(millis);
            }
        });
        countdownTimer.start();
    }

    private void startTotalTimer() {
        // Each call starts a new one-second subscription into the field; pause and back paths
        // dispose the old one before the dialog can start another.
        this.timerDisposable = RxTask.startInterval(1000L, new RxTask.IntervalCallback() {
            @Override
            public Boolean shouldContinue() throws Exception {
                // Stops the ticker once completion has been reported.
                return !isCompleted;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick() {
                // elapsedSeconds may have been restored from preferences by the continue button,
                // so counting carries on from the saved value.
                int i = elapsedSeconds + 1;
                elapsedSeconds = i;
                timerText.setText(StringUtils.formatDuration(i));
            }

            @Override
            public void onFinish() {
                timerDisposable.dispose();
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    private void showCorrectFeedback() {
        // Any playing sound is stopped first so quick answers do not overlap their cues.
        SoundPlayer.getInstance().stop();
        correctToast.startAnimation(toastAnimation);
        toastAnimation.start();
        SoundPlayer.getInstance().play(mContext, R.raw.audio_oral_correct);
        // The toast stays visible after the animation until getTitleData or completion hides it.
        correctToast.setVisibility(View.VISIBLE);
    }

    private void showErrorFeedback() {
        SoundPlayer.getInstance().stop();
        errorToast.startAnimation(toastAnimation);
        toastAnimation.start();
        SoundPlayer.getInstance().play(mContext, R.raw.audio_oral_error);
        errorToast.setVisibility(View.VISIBLE);
    }

    private void initToastAnimation() {
        // Slides from one own width to the left into place; REVERSE mode with one repeat slides it
        // back out, about 2 seconds in all.
        toastAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        toastAnimation.setDuration(1000L);
        toastAnimation.setRepeatMode(2);
        toastAnimation.setRepeatCount(1);
    }

    private void requestQuestionList(int catalogId, int unitId, int gradeId) {
        // All ids go to the presenter as strings.
        Map<String, String> params = new HashMap();
        params.put("catalogId", String.valueOf(catalogId));
        params.put("unitId", String.valueOf(unitId));
        params.put("gradeId", String.valueOf(gradeId));
        ((OralPresenterImpl) this.presenter).requestQuestions(params);
    }

    private void submitQuestionRecord(int catalogId, int unitId, int gradeId, int time, String questionDetails) {
        // time is the whole-quiz seconds and questionDetails the JSON array of answer records.
        Map<String, String> params = new HashMap();
        params.put("catalogId", String.valueOf(catalogId));
        params.put("unitId", String.valueOf(unitId));
        params.put("gradeId", String.valueOf(gradeId));
        params.put("time", String.valueOf(time));
        params.put("questionDetails", questionDetails);
        ((OralPresenterImpl) this.presenter).submitQuestionRecord(params);
    }

    @Override
    public void showQuestions(List<DataListBean> questions) {
        titleText.setText(currentIndex + "/" + questions.size());
        questionList = questions;
        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(null));
        // The page loads even for an empty list, but the early return below skips the client that
        // would push questions into it.
        webView.loadUrl("file:///android_asset/web/mathquestion/count.html");
        // With no questions both timers are cancelled and setup stops here, so no bridge or
        // feedback animation is installed.
        if (questions.isEmpty()) {
            ToastUtils.showShortToast(mContext, "暂无数据");
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
                return;
            }
            return;
        }
        // Sets the fraction key state for question 1; getTitleData repeats this for every later
        // question.
        updateClickableForQuestion(questions);
        showReadyDialog();
        webView.setWebViewClient(new QuestionWebViewClient(mContext, "file:///android_asset/web/mathquestion/count.html", questions));
        // The animation is created here; feedback needs it only after a timer expires or a bridge
        // call arrives, both of which come after this method returns.
        initToastAnimation();
        // Bridge calls arrive off the UI thread, so every method posts its view work through
        // runOnUiThread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void JSCorrectData(int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleJsResult(1, i);
                    }
                });
            }

            @JavascriptInterface
            public void JSErrorData(int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleJsResult(2, i);
                    }
                });
            }

            @JavascriptInterface
            public void getCompleteData(String completeData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleCompleteData(completeData);
                    }
                });
            }

            @JavascriptInterface
            public void getTitleData(int idx) {
                LogUtils.error(TAG, "getTitleData===>" + idx);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentIndex = idx;
                        LogUtils.error(TAG, "走回调了：" + currentIndex);
                        isFractionMode = false;
                        setInputMode(isFractionMode);
                        titleText.setText(idx + "/" + questions.size());
                        correctToast.setVisibility(View.GONE);
                        errorToast.setVisibility(View.GONE);
                        setButtonsClickable(true);
                        updateClickableForQuestion(questions);
                        lastAnswer = "";
                        userAnswer = "";
                        inputBuffer = "";
                        denominatorInput.setText("");
                        numeratorInput.setText("");
                        coefficientInput.setText("");
                        // While paused no timer starts; the dialog's continue button starts one,
                        // because handleJsResult or loadNextQuestion already cancelled and nulled
                        // the previous timer.
                        if (isPaused) {
                            LogUtils.error(TAG, "暂停了");
                            isPaused = false;
                        } else {
                            startQuestionTimer();
                        }
                    }
                });
            }
        }, "ZjxAndroidWebView");
    }

    @Override
    public void onQuestionRecordSubmitted(DataBean dataBean) {
        LogUtils.error(TAG, "提交成功");
        reportIntent.setClass(mContext, OralCalculationReportActivity.class);
        reportIntent.putExtra("recordId", dataBean.getRecordId());
        reportIntent.putExtra("from", "oralDetails");
        startActivity(reportIntent);
        answerRecords.clear();
        finish();
    }

    private void loadNextQuestion() {
        // Used only after a timeout; it asks the page to move on and clears the answer state,
        // while the next question's timer is started by getTitleData, not here.
        webView.evaluateJavascript("javascript:nextQuestion()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtils.error(TAG, "JSTransferToast===>调用下一个");
            }
        });
        LogUtils.error(TAG, "list:" + answerRecords.toString());
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        lastAnswer = "";
        userAnswer = "";
        timedOut = false;
        isFractionMode = false;
        setInputMode(isFractionMode);
    }

    private void sendAnswerToWeb(String str) {
        // Stored before sending so a following correct or error callback records exactly what the
        // page received.
        lastAnswer = str;
        // Gson turns the text into a quoted JavaScript string with quotes and backslashes escaped,
        // e.g. 12 becomes javascript:inputAnswer("12").
        webView.evaluateJavascript("javascript:inputAnswer(" + GsonHolder.getGson().toJson(str) + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtils.error(TAG, "JSTransferToast===>答案填入了");
            }
        });
    }

    private synchronized void handleCompleteData(String complete) {
        // Setting isCompleted ends the total ticker at its next check; the question countdown is
        // cancelled directly.
        isCompleted = true;
        LogUtils.error(TAG, "getCompleteData===>" + complete);
        correctToast.setVisibility(View.GONE);
        errorToast.setVisibility(View.GONE);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        LogUtils.error(TAG, "totalTime:" + elapsedSeconds);
        LogUtils.error(TAG, "catalogId:" + catalogId);
        LogUtils.error(TAG, "unitId:" + unitId);
        LogUtils.error(TAG, "gradeId:" + gradeId);
        // All collected records are serialized together with the total elapsed seconds and sent in
        // one submit request.
        String questionDetails = GsonHolder.getGson().toJson(answerRecords);
        LogUtils.error(TAG, "list:" + answerRecords.toString());
        LogUtils.error(TAG, "questionDetails:" + questionDetails);
        submitQuestionRecord(catalogId, unitId, gradeId, elapsedSeconds, questionDetails);
    }

    private void handleJsResult(int type, int msg) {
        // type 1 is correct and 2 is wrong; msg is the question id from the page.
        LogUtils.error(TAG, "JSCallBack===>type:" + 1 + "msg:" + msg);
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (type == 1) {
            showCorrectFeedback();
        } else if (type == 2) {
            showErrorFeedback();
        }
        QuestionDetailsBean questionDetailsBean = new QuestionDetailsBean();
        questionDetailsBean.setCalculationQuestionId(String.valueOf(msg));
        questionDetailsBean.setRightWrong(String.valueOf(type));
        // lastAnswer holds the last text sent to the page, so a fraction answer is stored in its
        // ** form.
        questionDetailsBean.setUserAnswer(lastAnswer);
        answerRecords.add(questionDetailsBean);
        LogUtils.error(TAG, "list:" + answerRecords.toString());
    }

    private void updateClickableForQuestion(List<DataListBean> list) {
        // Uses the 1-based currentIndex, so it must run only with a non-empty list.
        DataListBean currentQuestion = list.get(currentIndex - 1);
        // A stem containing either marker disables and greys the fraction key; any other stem
        // enables it with its normal colour.
        if (currentQuestion.getStem().contains("#$") || currentQuestion.getStem().contains("&$")) {
            fractionKeyboard.setClickable(false);
            fractionKeyboard.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_D4D4D4));
        } else {
            fractionKeyboard.setClickable(true);
            fractionKeyboard.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_FFFFF7DF));
        }
    }

    private void setInputMode(boolean isFraction) {
        // The fraction row and the plain delete key are shown alternately, which is why both
        // delete codes share one branch.
        inputLayout.setVisibility(isFraction ? View.VISIBLE : View.GONE);
        deleteNoNumButton.setVisibility(isFraction ? View.GONE : View.VISIBLE);
        if (isFraction) {
            denominatorInput.setFocusable(true);
            denominatorInput.setFocusableInTouchMode(true);
            // Focusing the denominator fires its focus listener, setting focusedFieldIndex to 2;
            // the buffer and fields are cleared afterwards, so the new mode starts empty.
            denominatorInput.requestFocus();
        } else {
            denominatorInput.setFocusable(false);
            denominatorInput.setFocusableInTouchMode(false);
            denominatorInput.clearFocus();
        }
        inputBuffer = "";
        denominatorInput.setText("");
        numeratorInput.setText("");
        coefficientInput.setText("");
    }

    private void setButtonsClickable(boolean isClickable) {
        // Used to lock every key and the back button during timeout feedback and to unlock them
        // for the next question.
        LogUtils.error(TAG, "isClickAble:" + isClickable);
        backButton.setClickable(isClickable);
        moreThanButton.setClickable(isClickable);
        keyboard1Button.setClickable(isClickable);
        keyboard2Button.setClickable(isClickable);
        keyboard3Button.setClickable(isClickable);
        fractionKeyboard.setClickable(isClickable);
        keyboard4Button.setClickable(isClickable);
        keyboard5Button.setClickable(isClickable);
        keyboard6Button.setClickable(isClickable);
        keyboardAddButton.setClickable(isClickable);
        equalButton.setClickable(isClickable);
        keyboard7Button.setClickable(isClickable);
        keyboard8Button.setClickable(isClickable);
        keyboard9Button.setClickable(isClickable);
        keyboardMinusButton.setClickable(isClickable);
        percentButton.setClickable(isClickable);
        keyboardErrorButton.setClickable(isClickable);
        keyboardCorrectButton.setClickable(isClickable);
        keyboard0Button.setClickable(isClickable);
        keyboardPointButton.setClickable(isClickable);
        deleteNoNumButton.setClickable(isClickable);
        deleteButton.setClickable(isClickable);
        submitButton.setClickable(isClickable);
    }

    /**
     * Public entry from the LiveData observer; each call replaces the data and reloads the
     * question list.
     */
    public void setOralData(OralDataBean oralDataBean) {
        this.oralData = oralDataBean;
        loadQuestionData();
    }

    private void showExitDialog(final int i) {
        // A new dialog is built only when none is showing, so repeated back presses or resumes
        // never stack dialogs.
        if (exitDialog == null || !exitDialog.isShowing()) {
            isPaused = true;
            exitDialog = new NormalChangeBtnAlertDialog.Builder(mContext).setAllCancelable(false).setTitleShown(true).setTitle("提示").setTitleColor(R.color.color_030303)
                    .setTitleTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.sp_17)).setContent("退出后需要重新开始答题而且不会保存练习记录哦！")
                    .setContentColor(R.color.color_030303).setContentTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.sp_13)).setLeftText("退出")
                    .setLeftColor(R.color.color_ff666666).setRightText("继续").setRightColor(R.color.color_ffff8210).setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View view) {
                            // Leaving discards the records, so an abandoned quiz submits nothing.
                            exitDialog.dismiss();
                            if (answerRecords != null) {
                                answerRecords.clear();
                            }
                            finish();
                        }

                        @Override
                        public void onRightClick(View view) {
                            int i;
                            exitDialog.dismiss();
                            // Restores the seconds saved at pause; a missing value (-1) restarts
                            // the count at 0.
                            int totalTime = new SpHelper(OralCalculationDetailActivity.this, "oralCalculation").getInt("totalCurrentTime", -1);
                            if (totalTime == -1) {
                                i = 0;
                            } else {
                                i = totalTime;
                            }
                            elapsedSeconds = i;
                            // A paused timer resumes where it stopped; if it was already cancelled
                            // between questions a fresh 15-second one starts.
                            if (countdownTimer != null) {
                                countdownTimer.resume();
                            } else {
                                startQuestionTimer();
                            }
                            isPaused = false;
                            // The old ticker was disposed before the dialog opened, so a new one
                            // is started here.
                            startTotalTimer();
                        }
                    }).create();
            exitDialog.show();
        }
    }

    private void disableSystemKeyboard(EditText editText) {
        // 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, the same mode setWindow sets.
        getWindow().setSoftInputMode(3);
        String cls;
        // Picks the show-on-focus setter name by API level and calls it by reflection with false;
        // below API 14, or when the method is missing, the field gets input type 0 (TYPE_NULL)
        // instead.
        if (Build.VERSION.SDK_INT >= 16) {
            cls = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= 14) {
            cls = "setSoftInputShownOnFocus";
        } else {
            cls = null;
        }
        if (cls == null) {
            editText.setInputType(0);
            return;
        }
        try {
            Method method = EditText.class.getMethod(cls, new Class[]{Boolean.TYPE});
            method.setAccessible(true);
            method.invoke(editText, new Object[]{false});
        } catch (NoSuchMethodException e) {
            editText.setInputType(0);
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; all other keys get default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Offline the back key keeps its default behaviour, matching the toolbar button closing at
        // once.
        if (!NetworkUtils.isConnected()){
            return super.onKeyDown(keyCode, event);
        }
        if (countdownTimer != null) {
            countdownTimer.pause();
        }
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        new SpHelper(this, "oralCalculation").putInt("totalCurrentTime", elapsedSeconds);
        showExitDialog(1);
        // Not passing the key on keeps the activity open while the exit dialog decides.
        return false;
    }

    /**
     * Web client for the question page: after load it pushes the question list into the page.
     */
    private class QuestionWebViewClient extends EmptyLayoutWebViewClient {

        private List<DataListBean> questionList;

        public QuestionWebViewClient(Context context, EmptyLayout layout, String str) {
            super(context, layout, str);
        }

        /**
         * The EmptyLayout is null here, so this client has no empty layout to drive.
         */
        public QuestionWebViewClient(Context context, String str, List<DataListBean> list) {
            super(context, null, str);
            questionList = list;
        }

        @Override
        public void onPageFinished(WebView webView, String str) {
            String cookie = CookieManager.getInstance().getCookie(str);
            // Only the presence of a cookie is logged, never its value.
            LogUtils.error(TAG, "getCookies:" + (cookie != null ? "present" : "none"));
            super.onPageFinished(webView, str);
            // The list is encoded twice: first to a JSON array text, then that text to a quoted
            // string, so getQuestionList receives one string argument holding the array.
            String questionJson = GsonHolder.getGson().toJson(questionList);
            OralCalculationDetailActivity.this.webView.evaluateJavascript("javascript:getQuestionList(" + GsonHolder.getGson().toJson(questionJson) + ")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogUtils.error(TAG, "加载完成了===>数据加载完成了");
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // http and https links load inside this same view; any other scheme returns false and
            // is left to the web view's default handling.
            if (str.startsWith("http://") || str.startsWith("https://")) {
                webView.loadUrl(str);
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The handler is cancelled before super runs, so a page with a certificate error does
            // not continue loading.
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }
}
