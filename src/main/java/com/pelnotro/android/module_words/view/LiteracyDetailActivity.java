/*
 * Shows the detail screen for one character taken from the shared sectioned list in
 * LiteracyListLiveData. When the list arrives, setSections and switchWord pick the entry at
 * sectionIndex, step over header rows, and ask the presenter for that word by id. The presenter
 * answers through showWordList, which fills the text fields, the reading list and the
 * meaning/word-group pager, plays the audio and, once per navigation, loads the local handwriting
 * page, whose page-finished hook animates the current word and strokes. Previous/next move
 * sectionIndex and repeat the request, the trace button opens a handwriting dialog that marks the
 * section complete, finish writes the list back to the LiveData, and onDestroy posts a
 * LiteracyEvent carrying the chapter id.
 */
package com.pelnotro.android.module_words.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.com.zjx.mvp_annotation.MethodName;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.LiteracyEvent;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.widget.CaterpillarIndicator;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.CustomizeViewPager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.text.BaseGridTextView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.adapter.LiteracyDetailPolyAdapter;
import com.pelnotro.android.module_words.adapter.LiteracyDetailVpAdapter;
import com.pelnotro.android.module_words.bean.LiteracyListSection;
import com.pelnotro.android.module_words.dialog.LiteracyHandWritingFragment;
import com.pelnotro.android.module_words.liveData.LiteracyListLiveData;
import com.pelnotro.android.module_words.view.WordListContract.WordListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 识字详情
 *
 */
public class LiteracyDetailActivity extends BaseActivity<WordListView, WordListPresenterImpl>
        implements Observer<List<LiteracyListSection>>, WordListView {

    private static final String TAG = "LiteracyDetailActivity";
    private ImageView backButton;
    private TextView titleView;
    private BaseGridTextView pinyinView;
    private X5WebView webView;
    private RecyclerView polyphoneRecyclerView;
    private ImageView playerButton;
    private ImageView playerGifView;
    private TextView writingOrderView;
    private RoundTextView traceView;
    private TextView radicalView;
    private TextView strokesView;
    private TextView structureView;
    private CaterpillarIndicator indicator;
    private CustomizeViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    @MethodName(module = "word", method = "wordExhibition", type = 3, mode = 1)
    String wordKey;
    /**
     * Index into sections of the entry being shown. It starts from the intent's "position" extra
     * and is moved by previous/next and by switchWord when it lands on a header row.
     */
    private int sectionIndex;
    /**
     * Read from the intent, -1 when absent. The trace button only opens the dialog when it is set,
     * and onDestroy sends it in the LiteracyEvent.
     */
    private int chapterId;

    private RoundTextView nextButton;
    private RoundTextView previousButton;
    private List<LiteracyListSection> sections;
    private String audioUrl;
    private MediaPlayer mediaPlayer;

    /**
     * Decides whether a tap on the play button stops the current audio or starts audioUrl.
     */
    private boolean isPlaying = false;

    /**
     * Set on each previous click; the next handler ignores a click that comes less than 1000 ms
     * after it.
     */
    private long startTime;
    /**
     * Set on each next click; the previous handler compares against it. Example: next at 10,000
     * ms, then previous at 10,400 ms gives 400 < 1000, so the previous click is dropped.
     */
    private long stopTime;
    private String word;
    private String strokes;
    private int strokesCount;
    private String penAlong;
    /**
     * Stays -1 until switchWord reads an id. While it is -1, no detail request is made and the
     * trace dialog cannot open.
     */
    private int currentWordId = -1;
    private int wordType;
    /**
     * Cleared by previous/next so that the next showWordData reloads the handwriting page for the
     * new word. Choosing another reading of the same character does not clear it, so that page is
     * not reloaded.
     */
    private boolean writingInitialized = false;
    private String extraText;

    @Override
    protected WordListPresenterImpl createPresenter() {
        return newPresenter();
    }

    @Override
    public void onChanged(List<LiteracyListSection> literacyListSections) {
        setSections(literacyListSections);
    }

    @Override
    protected void onDestroy() {
        stopAudio();
        // The web view is detached from its parent and stopped, its history and child views are
        // cleared, and then it is destroyed together with the activity.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        // Posted on every destroy with literacy type 1 and the chapter id, so bus subscribers
        // learn which chapter the screen was showing.
        LiteracyEvent event = new LiteracyEvent();
        event.setLiteracyType(1);
        event.setChapterId(chapterId);
        BusManager.getBus().post(event);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_literacy_detail;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Keeps the included toolbar below the status bar, uses dark status-bar text, and leaves
        // the navigation bar out of ImmersionBar's handling.
        ImmersionBar.with(this).titleBarMarginTop(R.id.literacy_detail_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // From here on, every value set on the shared list, including the one finish writes back,
        // reaches setSections and then switchWord.
        LiteracyListLiveData.getInstance().observe(this, this);
        bindViews();
        readIntentExtras();
        setClickListeners();
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);

        pinyinView = findViewById(R.id.literacy_detail_py_tv);
        webView = findViewById(R.id.literacy_detail_tzg_web);
        polyphoneRecyclerView = findViewById(R.id.literacy_detail_polyphone_rv);
        playerButton = findViewById(R.id.literacy_detail_player);
        playerGifView = findViewById(R.id.literacy_detail_player_gif);
        writingOrderView = findViewById(R.id.literacy_detail_writing_order);
        traceView = findViewById(R.id.literacy_detail_trace);
        radicalView = findViewById(R.id.literacy_detail_radical);
        strokesView = findViewById(R.id.literacy_detail_strokes);
        structureView = findViewById(R.id.literacy_detail_structure);
        indicator = findViewById(R.id.literacy_detail_indicator);

        viewPager = findViewById(R.id.literacy_detail_vp);
        previousButton = findViewById(R.id.literacy_detail_previous);
        nextButton = findViewById(R.id.literacy_detail_next);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // switchWord uses this value directly as a list index, so a caller must pass a valid
        // position into the sections list.
        sectionIndex = intent.getIntExtra("position", -1);
        chapterId = intent.getIntExtra("chapterId", -1);
    }

    @SuppressLint("CheckResult")
    private void setClickListeners() {
        // throttleFirst lets the first click in each one-second window through and drops the rest;
        // every button below uses the same guard.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });

        RxView.clicks(playerButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (isPlaying) {
                    stopAudio();
                } else {
                    if (!StringUtils2.isEmpty(audioUrl)) {
                        playAudio(audioUrl);
                    }
                }
            }
        });
        RxView.clicks(traceView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The dialog needs a chapter and a loaded word, so the tap does nothing until
                // switchWord has set currentWordId.
                if (chapterId != -1 && currentWordId != -1) {
                    showHandWritingDialog(strokesCount, strokes, penAlong, word, currentWordId, wordType, chapterId);
                }
            }
        });
        RxView.clicks(previousButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Besides the throttle, this check rejects a previous click that follows a next
                // click by less than a second.
                startTime = System.currentTimeMillis();
                if (startTime - stopTime < 1000) {
                    LogUtils.error(TAG, "操作太频繁了，请稍后再试");
                    return;
                }
                // With no list loaded the click does nothing.
                if (StringUtils2.isEmpty(sections)) {

                } else {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShortToast(mContext, mContext.getResources().getString(com.pelnotro.android.lib_common.R.string.current_network_not_good_text));
                    } else {
                        // Resetting the flag makes showWordData reconfigure the web view for the
                        // word about to load.
                        writingInitialized = false;
                        sectionIndex--;

                        nextButton.setVisibility(sectionIndex < sections.size() - 1 ? View.VISIBLE : View.GONE);

                        // The index has already been decremented. If it drops below 1, previous is
                        // hidden and no word is requested. Example: at index 1 a click moves to 0
                        // and shows nothing new. Otherwise switchWord(2) steps back over a header.
                        if (sectionIndex < 1) {
                            previousButton.setVisibility(View.GONE);
                        } else {
                            previousButton.setVisibility(View.VISIBLE);
                            switchWord(2);
                        }
                    }
                }


            }
        });
        RxView.clicks(nextButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                stopTime = System.currentTimeMillis();
                LogUtils.error(TAG, "start:" + startTime);
                LogUtils.error(TAG, "stop:" + stopTime);
                if (stopTime - startTime < 1000) {
                    LogUtils.error(TAG, "操作太频繁了，请稍后再试");
                    return;
                }
                if (StringUtils2.isEmpty(sections)) {

                } else {
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShortToast(mContext, mContext.getResources().getString(com.pelnotro.android.lib_common.R.string.current_network_not_good_text));
                    } else {
                        writingInitialized = false;
                        // After the increment, an index equal to the list size hides next without
                        // a request. Below that, switchWord(1) loads the entry and steps forward
                        // over a header.
                        sectionIndex++;
                        previousButton.setVisibility(sectionIndex > 1 ? View.VISIBLE : View.GONE);
                        if (sectionIndex >= sections.size()) {
                            nextButton.setVisibility(View.GONE);
                        } else {
                            nextButton.setVisibility(View.VISIBLE);
                            switchWord(1);
                        }
                    }
                }
            }
        });
    }

    private void showHandWritingDialog(int strokesCount, String strokes, String penAlong,
                                       String word, int currentWordId, int wordType, int chapterId) {
        LiteracyHandWritingFragment fragment =
                LiteracyHandWritingFragment.newInstance(strokesCount, strokes, penAlong, word,
                        currentWordId, wordType, chapterId);


        fragment.show(getSupportFragmentManager(), "literacyHandWriting");
        // When writing is completed, the current section's item is marked complete (1). finish
        // later hands that change back through the LiveData.
        fragment.setCompleteListener(new LiteracyHandWritingFragment.CompleteListener() {
            @Override
            public void onComplete() {
                if (sections != null) {
                    if (sections.get(sectionIndex) != null) {
                        sections.get(sectionIndex).t.setIsComplete(1);
                    }
                }
            }
        });
    }

    /**
     * Shows the animated icon in place of the play button and creates a fresh MediaPlayer.
     * Playback starts only once asynchronous preparation ends. Any setup exception releases the
     * player, and stopAudio restores the button.
     */
    public void playAudio(String audioUrl) {
        isPlaying = true;
        //音频播放写法
        ImageLoader.loadResource(R.drawable.study_view_pager_anim, playerGifView);
        playerGifView.setVisibility(View.VISIBLE);
        playerButton.setVisibility(View.INVISIBLE);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // stopAudio may clear the field before preparation finishes, so the player is
                    // started only if it still exists.
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                    LogUtils.error(TAG, "准备播放");
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            stopAudio();
        }
        // The completion listener is attached only when setup succeeded. When the track ends it
        // restores the play button through stopAudio.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                    LogUtils.error(TAG, "完成播放");
                }
            });
        }
    }

    /**
     * Can be called repeatedly: the player is stopped and released only if present, and the icons
     * are always reset. Called on destroy, on the stop tap, on completion and before each new
     * word's audio.
     */
    public void stopAudio() {
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playerGifView.setVisibility(View.INVISIBLE);
        playerButton.setVisibility(View.VISIBLE);
    }

    protected WordListPresenterImpl newPresenter() {
        return new WordListPresenterImpl();
    }

    /**
     * Sends the id as the "wordId" string parameter. The answer arrives through showWordList.
     */
    private void requestWordDetail(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("wordId", String.valueOf(id));
        presenter.requestWordList(map);
    }

    @Override
    public void showWordList(List<DataListBean> lists) {
        // The first entry is shown as the default reading. The full list goes to the reading list,
        // which appears only with more than one entry.
        DataListBean currentDataBean = lists.get(0);

        setupPolyphoneList(lists);
        showWordData(currentDataBean, 1);
    }

    /**
     * Stores the fields the trace dialog and the page script read, then fills the labels and the
     * pager. Any audio playing is stopped and the new word's audio plays at once. word and strokes
     * are set before setupWebView because onPageFinished embeds them in the animation call.
     */
    private void showWordData(DataListBean dataListBean, int i2) {
        audioUrl = dataListBean.getAudioUrl();
        penAlong = dataListBean.getPenAlong();
        strokesCount = dataListBean.getStrokesCount();
        word = dataListBean.getWord();
        titleView.setText(word);
        strokes = dataListBean.getStrokes();
        writingOrderView.setText(penAlong);
        pinyinView.setText(dataListBean.getSpellSound());
        setColoredText(radicalView, "部首：" + dataListBean.getRadicals());
        setColoredText(strokesView, "笔画：" + strokesCount);
        setColoredText(structureView, "结构：" + dataListBean.getStructure());

        setupPhonologyPager(dataListBean);

        stopAudio();

        audioUrl = dataListBean.getAudioUrl();
        playAudio(audioUrl);

        if (!writingInitialized) {
            writingInitialized = true;
            setupWebView();
        }
    }

    public void setColoredText(TextView tv, String str) {
        SpannableString spannableString = new SpannableString(str);
        // Greys the first three characters, the label and its full-width colon. Example: "笔画：12"
        // shows "笔画：" in grey and "12" in the default colour. Each caller passes a three-character
        // prefix.
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff999999)), 0, 3, 0);
        tv.setText(spannableString);
    }

    /**
     * Loads the bundled handwriting page. The client is installed right after loadUrl, before the
     * page finishes, so its onPageFinished runs the animation. An object is also exposed to the
     * page under the name "LiteracyWriting".
     */
    private void setupWebView() {
        WebViewConfigurator.configure(webView, mContext);
        webView.setWebChromeClient(new ProgressWebChromeClient(null));
        webView.loadUrl("file:///android_asset/web/handWriting.html");
        webView.setWebViewClient(new LiteracyDetailWebViewClient(mContext, "file:///android_asset/web/handWriting.html"));
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void JSTransferToast(String jsonStr) {

            }
        }, "LiteracyWriting");
    }

    private void setupPolyphoneList(List<DataListBean> lists) {
        if (lists == null) {
            return;
        }
        // Only a character with several readings gets the list. Position 0 is preselected to match
        // the entry showWordList displays first.
        if (lists.size() > 1) {
            polyphoneRecyclerView.setVisibility(View.VISIBLE);
            LiteracyDetailPolyAdapter adapter = new LiteracyDetailPolyAdapter(R.layout.item_literacy_details_poly_layout, lists);
            polyphoneRecyclerView.setLayoutManager(new CustomLayoutManager(mContext));
            adapter.setSelectedPosition(0);
            polyphoneRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Moves the highlight, redraws the list and shows the tapped reading in full,
                    // including its audio.
                    adapter.setSelectedPosition(i);
                    baseQuickAdapter.notifyDataSetChanged();
                    DataListBean item = (DataListBean) baseQuickAdapter.getData().get(i);
                    showWordData(item, 2);
                }
            });
        } else {
            polyphoneRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setupPhonologyPager(DataListBean dataListBean) {
        List<String> groups = dataListBean.getGroupWords();
        List<String> words = dataListBean.getPhonology();

        LiteracyDetailVpAdapter literacyDetailVpAdapter =
                new LiteracyDetailVpAdapter(mContext, dataListBean);

        List<CaterpillarIndicator.TitleInfo> buttonTitles = new ArrayList<>();

        // One tab is added per non-empty list: the meaning tab for the phonology and the
        // word-group tab for the group words. Example: empty phonology with group words present
        // gives the single tab "组词".
        if (!StringUtils2.isEmpty(words)){
            buttonTitles.add(new CaterpillarIndicator.TitleInfo("字义解释"));
        }
        if (!StringUtils2.isEmpty(groups)){
            buttonTitles.add(new CaterpillarIndicator.TitleInfo("组词"));
        }

        // The adapter is set only when at least one tab exists. Otherwise the pager and the
        // indicator are hidden, though both are still initialised below.
        if (buttonTitles.size() > 0){
            viewPager.setAdapter(literacyDetailVpAdapter);
            indicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }else {
            indicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        indicator.init(0, buttonTitles, viewPager);
        viewPager.updatePage(0);

        // This runs for every word, so the previous listener is removed first; without that,
        // listeners would pile up and each page change would fire once per word already shown.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                viewPager.updatePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Called for each list the LiveData delivers. It shows the entry at the current index without
     * stepping over headers (state 0).
     */
    public void setSections(List<LiteracyListSection> sections) {
        this.sections = sections;
        switchWord(0);
    }

    /**
     * btnState 1 means forward, 2 backward and 0 no move. A header at the index is skipped by one
     * step in that direction only. Example: sections [H, a, b, H, c] at index 2, next moves to 3,
     * a header, so the index becomes 4 and c loads. Next is then hidden (4 == size-1) and previous
     * shown (4 > 1).
     */
    private void switchWord(int btnState) {
        LiteracyListSection section = sections.get(sectionIndex);
        if (section.isHeader) {
            if (btnState == 1) {
                sectionIndex++;
            } else if (btnState == 2) {
                sectionIndex--;
            }
            section = sections.get(sectionIndex);
        }
        currentWordId = section.t.getId();
        wordType = section.t.getWordType();
        // These visibilities override the ones the click handlers set, now that any header has
        // been skipped.
        previousButton.setVisibility(sectionIndex <= 1 ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(sectionIndex < sections.size() - 1 ? View.VISIBLE : View.GONE);
        if (currentWordId != -1) {
            requestWordDetail(currentWordId);
        }

    }

    @Override
    public void finish() {
        // Publishes the list, with any completion marks, back to the shared LiveData, but only if
        // one was received.
        if (sections != null) {
            LiteracyListLiveData.getInstance().setValue(sections);
        }
        super.finish();
    }

    /**
     * 负责处理跳转和错误情况
     */
    private class LiteracyDetailWebViewClient extends EmptyLayoutWebViewClient {

        public LiteracyDetailWebViewClient(Context mContext, EmptyLayout mEmptyLayout, String mUrl) {
            super(mContext, mEmptyLayout, mUrl);
        }

        /**
         * Builds the client without an empty-state layout by passing null for it.
         */
        public LiteracyDetailWebViewClient(Context mContext, String mUrl) {
            super(mContext, null, mUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            LogUtils.error(TAG, "getCookies:" + CookieManager.getInstance().getCookie(url));
            super.onPageFinished(view, url);
            // Calls the page function with the current word and strokes inserted between single
            // quotes, after the base client finishes its own handling. The returned value goes to
            // handleResult, whose body is empty.
            webView.evaluateJavascript("javascript:loadAnimateCharacterWithJSON('" + word + "','" + strokes + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                    handleResult(s);
                }

                private void handleResult(String result) {

                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            // 如果是http或https请求则仍然由当前webview处理
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(url);
                ret = true;
            }
            return ret;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Logged after the base client's error handling.
            LogUtils.error("errorCode = " + errorCode + ",description=" + description);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            //证书错误时取消加载
            handler.cancel();
            super.onReceivedSslError(webView, handler, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

    }


}
