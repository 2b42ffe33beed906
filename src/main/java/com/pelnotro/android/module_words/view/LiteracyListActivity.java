/*
 * Shows a chapter's characters as a sectioned five-column grid and opens the detail screen for one
 * of them. Chapter id and name come from the launching intent, and the presenter's reply arrives
 * in showChapter, which turns the recognize and write lists into header-plus-item sections. Before
 * the detail screen opens, the current list is published to LiteracyListLiveData, which this
 * screen also observes, so each published list recomputes the comma-joined text of completed
 * words. Closing the screen first submits that text through the presenter when it is non-empty,
 * and the real finish happens on the reply or on failure.
 */
package com.pelnotro.android.module_words.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.RecognizeBean;
import com.pelnotro.android.lib_common.bean.WriteBean;
import com.pelnotro.android.lib_common.event.Instance.LiteracyEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.adapter.GridSectionAverageGapItemDecoration;
import com.pelnotro.android.module_words.adapter.LiteracyListAdapter;
import com.pelnotro.android.module_words.bean.LiteracyListBean;
import com.pelnotro.android.module_words.bean.LiteracyListSection;
import com.pelnotro.android.module_words.liveData.LiteracyListLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

@Route(path = "/words/LiteracyListActivity")
public class LiteracyListActivity
        extends BaseActivity<WordChapterContract.ChapterView, WordsPresenter>
        implements Observer<List<LiteracyListSection>>, WordChapterContract.ChapterView {

    @MethodName(module = "word",method = "chapterWord",type = 3)
    String wordKey;
    @MethodName(module = "behavior",method = "addBehaviorShizi",type = 3,mode = 2)
    String behaviorKey;

    private static final String TAG = "LiteracyListActivity";

    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private RoundTextView submitButton;

    /**
     * Flat list from the last chapter reply: a header entry before each non-empty group, then one
     * item per word. Adapter positions and the position extra both index into this list, headers
     * included.
     */
    private List<LiteracyListSection> sections;

    /**
     * -1 means no chapter id was passed in, and then no request is made.
     */
    private int chapterId = -1;
    private String chapterName;
    private Intent intent;
    /**
     * Comma-joined words of completed items, rebuilt by updateWordsText; a non-empty value makes
     * finish submit before closing.
     */
    private String wordsText;
    /**
     * Lets the item decoration be added only once, because showSections runs again each time the
     * chapter is reloaded and would otherwise stack the gaps.
     */
    private boolean firstLayout = true;
    private int resultMode = 1;
    /**
     * Set once the submit request is sent, so the next finish call, from the reply or from onFail,
     * closes the screen instead of submitting again.
     */
    private boolean finishing;

    @Override
    protected WordsPresenter createPresenter() {
        return new WordsPresenter();
    }

    /**
     * Runs for every list set on the shared live data, including the ones this screen publishes
     * itself before opening the detail page.
     */
    @Override
    public void onChanged(List<LiteracyListSection> literacyListSections) {
        updateWordsText(literacyListSections);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_literacy_list;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.literacy_list_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //清理之前的数据
        LiteracyListLiveData.clearList();
        LiteracyListLiveData.getInstance().observe(this, this);
        bindViews();
        initData();
        bindClicks();
    }

    private void bindViews() {
        backButton = findViewById(R.id.literacy_list_back);
        titleText = findViewById(R.id.literacy_list_title);
        recyclerView = findViewById(R.id.literacy_list_rv);
        submitButton = findViewById(R.id.literacy_list_btn);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // Goes through the overridden finish, so pending completed words are submitted before the
        // screen closes.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                finish();
            }
        });

        RxView.clicks(submitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                // Walks the list in order and opens the first unfinished item, skipping headers;
                // for example [header, A done, B not done] opens position 2. When every item is
                // done, the loop reaches the last entry and opens position 1, the first item after
                // the first header. The last entry is always an item, because a header is only
                // added before a non-empty group.
                if (sections != null) {
                    // Published before navigating; since this screen observes the same live data,
                    // this also refreshes wordsText.
                    LiteracyListLiveData.getInstance().setValue(sections);
                    for (int i = 0; i < sections.size(); i++) {
                        LiteracyListSection section = sections.get(i);
                        if (!section.isHeader) {
                            //如果未完成，则直接打开详情页
                            if (section.t.getIsDo() == 0) {
                                openDetail(i);
                                return;
                            } else {
                                //否则比较一次位置，如果是最后一个，则打开位置1的详情页
                                LogUtils.error("LiteracyListActivity", "j:" + i);
                                if (i == sections.size() - 1) {
                                    openDetail(1);
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    private void initData() {
        // One intent object is reused by every openDetail call, and its extras are overwritten
        // each time.
        intent = new Intent();
        chapterId = getIntent().getIntExtra("chapterId", -1);
        chapterName = getIntent().getStringExtra("chapterName");
        titleText.setText(chapterName);
        resultMode = 1;
        if (chapterId != -1) {
            requestChapter(chapterId);
        }
    }

    private void requestChapter(int chapterId) {
        Map<String, String> params = new HashMap<>();
        params.put("chapterId", String.valueOf(chapterId));
        presenter.requestChapter(params);
    }

    @Override
    public void showChapter(DataBean data) {
        sections = convertToSections(data);
        showSections(sections);
    }

    @Override
    public void showBehaviorResult(Object o) {
        finish();
    }

    /**
     * Null data yields an empty list. Each group gets its header only when the group is non-empty,
     * so 2 recognize words and 0 write words give header, item, item. Only id, isDo, word and
     * wordType are copied from each bean.
     */
    private List<LiteracyListSection> convertToSections(DataBean dataBean) {
        List<LiteracyListSection> sections = new ArrayList<>();
        if (dataBean != null) {
            List<RecognizeBean> recognize = dataBean.getRecognize();
            List<WriteBean> write = dataBean.getWrite();
            if (!StringUtils2.isEmpty(recognize)) {
                sections.add(new LiteracyListSection(true, "认识的字"));
                for (int i = 0; i < recognize.size(); i++) {
                    LiteracyListBean literacyList = new LiteracyListBean();
                    literacyList.setId(recognize.get(i).getId());
                    literacyList.setIsDo(recognize.get(i).getIsDo());
                    literacyList.setWord(recognize.get(i).getWord());
                    literacyList.setWordType(recognize.get(i).getWordType());
                    sections.add(new LiteracyListSection(literacyList));
                }
            }
            if (!StringUtils2.isEmpty(write)) {
                sections.add(new LiteracyListSection(true, "会写的字"));
                for (int i = 0; i < write.size(); i++) {
                    LiteracyListBean literacyList = new LiteracyListBean();
                    literacyList.setId(write.get(i).getId());
                    literacyList.setIsDo(write.get(i).getIsDo());
                    literacyList.setWord(write.get(i).getWord());
                    literacyList.setWordType(write.get(i).getWordType());
                    sections.add(new LiteracyListSection(literacyList));
                }
            }
        }
        return sections;
    }


    private void showSections(List<LiteracyListSection> sections) {
        // A new adapter is built on every reply, so its positions always match the current
        // sections list.
        LiteracyListAdapter sectionAdapter = new LiteracyListAdapter(R.layout.item_body_literacy_list,
                R.layout.item_head_literacy_list, sections);
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(
                mContext, 5);
        if (firstLayout) {
            firstLayout = false;
            recyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(0f, 15f, 0f, 20f));
        }
        recyclerView.setLayoutManager(gridLayoutManager);
        sectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only taps on the character text open the detail, and position is the adapter
                // position, which counts header entries.
                if (view.getId() == R.id.item_body_literacy_text) {
                    LiteracyListLiveData.getInstance().setValue(sectionAdapter.getData());
                    openDetail(position);
                }
            }
        });
        recyclerView.setAdapter(sectionAdapter);
    }

    private void openDetail(int position) {
        intent.setClass(mContext, LiteracyDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("chapterId", chapterId);
        startActivity(intent);
    }

    public void updateWordsText(List<LiteracyListSection> list) {
        // Only items with isComplete 1 are kept; headers have no t and are skipped. Example: A and
        // C complete gives "A,C," and the trailing comma is cut to give "A,C". When nothing is
        // complete, wordsText keeps its previous value.
        if (list != null && !StringUtils2.isEmpty(list)) {
            StringBuilder sb = new StringBuilder();
            for (LiteracyListSection section : list) {
                if (section.t != null && section.t.getIsComplete() == 1) {
                    sb.append(section.t.getWord()).append(",");
                }
            }
            if (sb.toString().trim().length() > 0) {
                wordsText = sb.toString().trim();
                wordsText = wordsText.substring(0, wordsText.length() - 1);
            }
        }
    }

    @Subscribe
    public void onLiteracyEvent(LiteracyEvent event) {
        // Type 1 reloads the chapter named by the event and sets result code 210; a null event or
        // any other type is ignored.
        if (event != null && event.getLiteracyType() == 1) {
            resultMode = 0;
            requestChapter(event.getChapterId());
            setResult(210);
        }
    }

    @Override
    public void finish() {
        // The first call with words to report sends them and returns without closing.
        // showBehaviorResult or onFail then calls finish again, and with finishing set it falls
        // through to super.finish.
        if(!finishing && !StringUtils2.isEmpty(wordsText)){
            submitWords();
        }else{
            super.finish();
        }
    }

    private void submitWords() {
        finishing = true;
        Map<String, String> params = new HashMap<>();
        params.put("chapterName", chapterName);
        params.put("words", wordsText);
        presenter.submitBehavior(params);
    }

    @Override
    public void onFail(int code, String e) {
        // A failed submit still closes the screen: finishing is true, so the repeated finish goes
        // straight to super.finish.
        if(finishing){
            finish();
        }
        super.onFail(code, e);
    }
}
