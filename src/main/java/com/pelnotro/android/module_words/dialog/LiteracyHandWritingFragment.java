/*
 * Dialog that lets the user trace one character by hand in a WebView page, then records the
 * finished attempt on the server. newInstance writes the stroke data and ids into the arguments
 * Bundle, and onCreate reads them back. onCreateView builds the views and loads the local
 * handWriting.html page. Once the page has loaded, the WebView client passes the character and its
 * stroke data to the page's quizCharacterWithJSON function. The page reports back through the
 * LiteracyWriting bridge: a wrong stroke vibrates and shows a toast, while a finished drawing
 * sends chapterId, wordId and type through WordProgressPresenterImpl; on success the fragment
 * posts a LiteracyEvent, notifies its CompleteListener and dismisses itself after
 * AUTO_CLOSE_DELAY.
 */
package com.pelnotro.android.module_words.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.zjx.mvp_annotation.MethodName;

import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.pelnotro.android.lib_common.base.BaseDialogFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.LiteracyEvent;
import com.pelnotro.android.lib_common.utils.CountdownTimer;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_words.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 识字手写弹框
 */
public class LiteracyHandWritingFragment extends BaseDialogFragment implements WordProgressContract.WordProgressView {

    /**
     * log日志打印TAG
     */
    private static final String TAG = "LiteracyHandWritingFragment";

    /**
     * 弹框关闭按钮
     */
    private ImageView closeButton;

    /**
     * 共几画几个字展示
     */
    private TextView strokesText;

    /**
     * 写字顺序展示
     */
    private TextView writingOrderText;

    /**
     * webview
     */
    private X5WebView webView;

    /**
     * 弹框对象
     */
    private Dialog dialog;

    /**
     * 笔顺
     */
    private String strokes;

    /**
     * 几画
     */
    private int strokesCount;

    /**
     * 笔顺提示
     */
    private String penAlong;

    /**
     * 生字的文字
     */
    private String word;

    /**
     * 写错了震动
     */
    private Vibrator vibrator;

    /**
     * 本节课id
     */
    private int chapterId;

    /**
     * 生字id
     */
    private int wordId;

    /**
     * 识字题类型
     */
    private int wordType;

    /**
     * 本节课id
     */
    private static final String KEY_CHAPTER_ID = "chapterId";

    /**
     * 生字id
     */
    private static final String KEY_WORD_ID = "wordId";

    /**
     * 识字类型
     */
    private static final String KEY_WORD_TYPE = "wordType";

    /**
     * 生字笔顺几画
     */
    private static final String KEY_STROKES_COUNT = "strokesCount";

    /**
     * 生字笔顺
     */
    private static final String KEY_STROKES = "strokes";

    /**
     * 生字笔顺提示
     */
    private static final String KEY_PEN_ALONG = "penAlong";

    /**
     * 生字文字
     */
    private static final String KEY_WORD = "word";

    /**
     * 自动消失的时间
     */
    private static final long AUTO_CLOSE_DELAY = 2000;

    /**
     * 倒计时定时器
     */
    private CountdownTimer countDownTimer;

    /**
     * 展示完成回调
     */
    private CompleteListener completeListener;

    /**
     * Optional callback that fires only after the progress request succeeds, just before the
     * auto-close countdown starts. It is skipped when it has not been set.
     */
    public interface CompleteListener {
        void onComplete();
    }

    @MethodName(module = "word", method = "wordProgress", type = 3, mode = 2)
    String wordLabel;

    /**
     * Creates the dialog with an empty Bundle, so onCreate reads null strings and zero ints. The
     * header then shows a stroke count of 0, and the page receives the text null for both word and
     * strokes.
     */
    public static LiteracyHandWritingFragment newInstance() {
        LiteracyHandWritingFragment fragment = new LiteracyHandWritingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is built through a protected factory so that a subclass can supply its own
        // WordProgressPresenterImpl. submitResult casts back to that type.
        return createWordProgressPresenter();
    }

    protected WordProgressPresenterImpl createWordProgressPresenter() {
        return new WordProgressPresenterImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every field keeps its default value: null for the strings and 0 for
        // the counts and ids.
        if (getArguments() != null) {
            strokes = getArguments().getString(KEY_STROKES);
            penAlong = getArguments().getString(KEY_PEN_ALONG);
            strokesCount = getArguments().getInt(KEY_STROKES_COUNT);
            word = getArguments().getString(KEY_WORD);
            wordId = getArguments().getInt(KEY_WORD_ID);
            wordType = getArguments().getInt(KEY_WORD_TYPE);
            chapterId = getArguments().getInt(KEY_CHAPTER_ID);
        }
    }

    /**
     * Packs every value under the KEY_ constants that onCreate reads back. count feeds the header
     * text, and pen becomes the writing-order hint.
     */
    public static LiteracyHandWritingFragment newInstance(int count, String strokes, String pen, String word,
                                                          int wordId, int wordType,int chapterId) {
        LiteracyHandWritingFragment fragment = new LiteracyHandWritingFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STROKES, strokes);
        args.putInt(KEY_STROKES_COUNT, count);
        args.putString(KEY_PEN_ALONG, pen);
        args.putString(KEY_WORD, word);
        args.putInt(KEY_WORD_ID, wordId);
        args.putInt(KEY_WORD_TYPE, wordType);
        args.putInt(KEY_CHAPTER_ID, chapterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater infilater, ViewGroup container, Bundle bundle) {
        View rootView = infilater.inflate(R.layout.fragment_literacy_hand_writing_dialog, container, false);
        initViews(rootView);
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window is 85% of the screen width and wraps its content in height. For example, a
        // screen width of 1080 gives (int)(1080 * 0.85) = 918.
        dialog = new Dialog(context, R.style.NormalDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_literacy_hand_writing_dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (ScreenUtils.getScreenWidth(context) * 0.85);
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        return dialog;
    }


    /**
     * Assigns closeButton, both text views and webView from the inflated root before setupWebView
     * runs, because setupWebView uses all four.
     */
    private void initViews(View inflate) {
        closeButton = inflate.findViewById(R.id.literacy_dialog_close);
        strokesText = inflate.findViewById(R.id.literacy_dialog_strokes);
        webView = inflate.findViewById(R.id.literacy_dialog_tzg_web);
        writingOrderText = inflate.findViewById(R.id.literacy_dialog_writing_order);
        setupWebView();
    }

    @SuppressLint("CheckResult")
    private void setupWebView() {
        // The Vibrator is kept in a field because the wrong-stroke bridge callback uses it later.
        vibrator = (Vibrator) getBaseActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // throttleFirst passes only the first click in each one-second window, so rapid repeated
        // taps dismiss the dialog once.
        RxView.clicks(closeButton).throttleFirst(1,
                TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                dialog.dismiss();
            }
        });
        //初始化展示文字笔画和提示
        strokesText.setText("共" + strokesCount + "画，按正确笔顺书写");
        writingOrderText.setText(penAlong);
        // The WebView is configured before the page loads. The same asset URL is also handed to
        // the client as its origin URL.
        WebViewConfigurator.configure(webView, context);
        webView.setWebChromeClient(new ProgressWebChromeClient(null));
        webView.loadUrl("file:///android_asset/web/handWriting.html");
        webView.setWebViewClient(new HandWritingWebViewClient(context, "file:///android_asset/web/handWriting.html"));
        // Object exposed to the page as LiteracyWriting. Only methods annotated with
        // JavascriptInterface can be called from JavaScript.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void JSTransferToast(String msg) {
                LogUtils.error(TAG, "JSTransferToast===>" + msg);
            }

            @JavascriptInterface
            public void JSFinishDrawing(String msg) {
                // runOnUiThread moves the submission onto the main thread before the presenter
                // calls showProgress on this view. The msg argument is not used.
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.error(TAG, "手动写的完成绘制的监听");
                        submitResult(chapterId, wordId, wordType);
                    }
                });
            }

            @JavascriptInterface
            public void JSErrorDrawing(String msg) {
                // Each wrong stroke vibrates for 300 ms and shows a reusable toast on the main
                // thread. msg is not used.
                getBaseActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vibrator.vibrate(300);
                        ToastUtils.showReusedToast(context, context.getResources().getString(R.string.please_input_correct_text));
                    }
                });
            }
        }, "LiteracyWriting");
    }

    /**
     * Sends each id as a string under chapterId, wordId and type. For example, chapter 3, word 12
     * and type 1 give {chapterId=3, wordId=12, type=1}. The cast throws a ClassCastException if
     * presenter holds any other type.
     */
    private void submitResult(int chapterId, int wordId, int wordType) {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_CHAPTER_ID, String.valueOf(chapterId));
        params.put(KEY_WORD_ID, String.valueOf(wordId));
        params.put("type", String.valueOf(wordType));
        ((WordProgressPresenterImpl) presenter).requestProgress(params);
    }

    @Override
    public void showProgressResult(Object object) {
        LogUtils.error(TAG, "进度记录完成");
        ToastUtils.showShortToast(context, context.getResources().getString(R.string.complete_hand_writing_text));
        LiteracyEvent event = new LiteracyEvent();
        event.setLiteracyType(1);
        event.setChapterId(chapterId);
        BusManager.getBus().post(event);
        if (getCompleteListener() != null) {
            getCompleteListener().onComplete();
        }
        //倒计时
        startCountdown();
    }

    private void startCountdown() {
        // Creates a new timer on every success. onTick does nothing, so only onFinish matters: it
        // dismisses the dialog once the AUTO_CLOSE_DELAY of 2000 has run out.
        countDownTimer = new CountdownTimer();
        countDownTimer.setDuration(AUTO_CLOSE_DELAY);//倒计时时长
        countDownTimer.setInterval(10);//倒计时间隔
        countDownTimer.setListener(new CountdownTimer.Listener() {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                LogUtils.error(TAG, "时间到了，弹窗关闭");
                // dialog is assigned only in onCreateDialog, so it is null only if that method
                // never ran.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        countDownTimer.start();//启动定时器
    }

    @Override
    public void onDestroy() {
        // Tears the WebView down. It is detached from its parent first, because destroy is meant
        // for a WebView that is no longer in the view tree. Then loading stops, JavaScript is
        // turned off, history and content are cleared, and the WebView is destroyed. webView is
        // null if onCreateView never ran.
        if (webView != null) {
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 请求失败交由父类处理
     */
    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
    }

    /**
     * 转义后拼入js单引号字符串
     */
    private static String escapeJsString(String value) {
        // Backslashes are doubled before quotes are escaped. With the order reversed, a'b would
        // become a\'b and then a\\'b, which ends the JavaScript string at the quote. In this order
        // a'b becomes a\'b and a\b becomes a\\b. A null value becomes the text null.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Inner client so that it can read word and strokes and reach the fragment's webView. The
     * two-argument constructor passes a null EmptyLayout.
     */
    private class HandWritingWebViewClient extends EmptyLayoutWebViewClient {

        public HandWritingWebViewClient(Context context, EmptyLayout emptyLayout, String originUrl) {
            super(context, emptyLayout, originUrl);
        }

        public HandWritingWebViewClient(Context context, String originUrl) {
            super(context, null, originUrl);
        }

        @Override
        public void onPageFinished(WebView webView, final String s) {
            String cookie = CookieManager.getInstance().getCookie(s);
            LogUtils.error(TAG, "getCookies:" + cookie);
            super.onPageFinished(webView, s);
            // After the page finishes loading, passes word and strokes to quizCharacterWithJSON as
            // two single-quoted JavaScript strings. The value returned by the call is only logged.
            LiteracyHandWritingFragment.this.webView.evaluateJavascript("javascript:quizCharacterWithJSON('"
                            + escapeJsString(word) + "','" + escapeJsString(strokes) + "')",
                    new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object o) {
                            onDrawFinished((String) o);
                        }

                        public void onDrawFinished(String value) {
                            LogUtils.error(TAG, "JSTransferToast===>描完了");
                        }
                    });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // http and https links load inside this same WebView and are reported as handled. Any
            // other scheme returns false and keeps the default handling.
            if (s.startsWith("http://") || s.startsWith("https://")) {
                webView.loadUrl(s);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Logs the error code and description after the superclass has handled the error.
            LogUtils.error("errorCode = " + i + ",description=" + s);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    public CompleteListener getCompleteListener() {
        return completeListener;
    }

    /**
     * The listener is read only when the save succeeds, so it must be set before then to be
     * notified.
     */
    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }
}
