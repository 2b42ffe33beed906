/*
 * Runs a picture-to-word quiz over the words of one unit: each question shows a word's translation
 * and image and offers that word among up to three other words from the unit. The unit comes from
 * WordsUnitLiveData, whose value makes onGradeParentLoaded pick the selected unit and ask the
 * presenter for its words. The reply enters showWordList, which also re-renders the screen for
 * each following word. Every answer is recorded through the presenter with a right-or-wrong flag
 * and a progress value, and the bottom bar then offers the next word or, after the last word, a
 * way back or on to the next unit.
 */
package com.pelnotro.android.module_words.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import cn.com.zjx.mvp_annotation.MethodName;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.RoundDelegate;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.bean.WordsSelectGradeChildBean;
import com.pelnotro.android.module_words.bean.WordsSelectGradeParentBean;
import com.pelnotro.android.module_words.liveData.WordsUnitLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class RightWordsSelectActivity extends BaseActivity<WordsListContract.View2, WordsListPresenter>
        implements Observer<WordsSelectGradeParentBean>, WordsListContract.View2{

    @MethodName(module = "english",method = "englishWordUntilList",type = 3,mode = 1)
    String englishKey;
    @MethodName(module = "english",method = "recordStudyEnglishWord",type = 1,mode = 2)
    String recordKey;

    private ImageView backButton;
    private TextView titleText;
    private TextView counterText;
    private ImageView coverImage;
    private TextView wordText;
    private RoundTextView option1Button;
    private RoundTextView option2Button;
    private RoundTextView option3Button;
    private RoundTextView option4Button;

    private RoundTextView bottomBackButton;
    private RoundTextView bottomNextButton;
    private RoundTextView nextWordButton;
    private ConstraintLayout bottomLayout;

    /**
     * The four option buttons in display order; index i here matches index i of options and the
     * values 0 to 3 passed to onOptionSelected.
     */
    private List<RoundTextView> optionButtons;

    /**
     * Words of the current unit as returned by the presenter; wordIndex points into this list.
     */
    private List<DataListBean> words;
    /**
     * Options for the current question in shuffled order: the current word plus up to three
     * others.
     */
    private List<DataListBean> options;

    /**
     * Shared grade bean from WordsUnitLiveData; the selected flags of its units are changed here
     * when moving on to the next unit.
     */
    private WordsSelectGradeParentBean selectedGradeParent;

    /**
     * Position of the selected unit inside selectedGradeParent, used to look at the unit after it.
     */
    private int unitIndex;
    private int gradeId;
    private int unitId;
    private int wordIndex;
    /**
     * Index into options of the last tapped answer.
     */
    private int selectedOption;
    /**
     * 1 for a right answer and 2 for a wrong one, sent as rightWrong.
     */
    private int rightWrong;
    /**
     * -1 until showWord finds the current word among the options.
     */
    private int correctOption = -1;
    /**
     * Word id from the intent to resume after; 0 or less starts from the first word. It is set to
     * -1 once used, so later renders do not jump again.
     */
    private int currentWordId;

    /**
     * True once any answer record has been accepted; only then does finish publish the grade bean
     * and set result 110.
     */
    private boolean hasSubmitted;
    /**
     * Set at the start of finish so that the live-data update finish triggers does not reload the
     * words.
     */
    private boolean finishing;
    /**
     * Blocks further option taps until the next word is shown.
     */
    private boolean answered;

    @Override
    protected WordsListPresenter createPresenter() {
        return new WordsListPresenter();
    }

    @Override
    public void onChanged(WordsSelectGradeParentBean gradeParentBean) {
        onGradeParentLoaded(gradeParentBean);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.right_words_select_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_right_words_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        currentWordId = getIntent().getIntExtra("currentWordId", 0);
        // Observing delivers the current grade bean to onChanged, which starts the word request;
        // nothing loads until the live data holds a value.
        WordsUnitLiveData.getInstance().observe(this, this);
        optionButtons = new ArrayList<>();
        bindViews();
        bindClicks();
    }

    private void loadWords() {
        HashMap<String, String> params = new HashMap<>();
        params.put("gradeId", String.valueOf(gradeId));
        params.put("unitId", String.valueOf(unitId));
        presenter.loadWords(params);
    }

    /**
     * Reads the current word and the chosen option, so it must run after onOptionSelected has set
     * selectedOption and rightWrong. isComplete is sent as progress: 1 for a word before the last,
     * 2 for the last word. Option words are sent as option1 up to optionN, for however many
     * options the question had.
     */
    private void recordAnswer(int isComplete) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("englishWordsId", String.valueOf(words.get(wordIndex).getId()));
        params.put("word", words.get(wordIndex).getWord());
        params.put("phoneticSign", words.get(wordIndex).getPhoneticSign());
        params.put("translate", words.get(wordIndex).getTranslate());
        params.put("voiceUrl", words.get(wordIndex).getVoiceUrl());
        params.put("imgUrl", words.get(wordIndex).getImgUrl());
        params.put("selectOption", options.get(selectedOption).getWord());
        params.put("rightWrong", String.valueOf(rightWrong));
        params.put("gradeId", String.valueOf(gradeId));
        params.put("unitId", String.valueOf(unitId));
        params.put("progress", String.valueOf(isComplete));
        for (int i = 0; i < options.size(); i++) {
            params.put("option" + (i + 1), options.get(i).getWord());
        }
        presenter.recordStudy(params);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
        // Option taps are throttled to 300 ms and ignored once this question has been answered.
        RxView.clicks(option1Button).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!answered) {
                    onOptionSelected(0);
                }
            }
        });
        RxView.clicks(option2Button).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!answered) {
                    onOptionSelected(1);
                }
            }
        });
        RxView.clicks(option3Button).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!answered) {
                    onOptionSelected(2);
                }
            }
        });
        RxView.clicks(option4Button).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                if (!answered) {
                    onOptionSelected(3);
                }
            }
        });
        // Moves the selection to the unit after the current one by clearing the flag on every
        // other unit, then opens WordsActivity and closes this screen. finish republishes the bean
        // with the new selection only if a record was accepted.
        RxView.clicks(bottomNextButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                for (int i = 0; i < selectedGradeParent.getSubItems().size(); i++) {
                    if (unitIndex + 1 == i) {
                        selectedGradeParent.getSubItem(i).setSelected(true);
                    } else {
                        selectedGradeParent.getSubItem(i).setSelected(false);
                    }
                }
                startActivity(new Intent(mContext, WordsActivity.class));
                finish();
            }
        });
        // Only visible when the answered word was not the last, so the incremented index stays
        // inside words. showWordList then hides the bottom bar and clears answered.
        RxView.clicks(nextWordButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                wordIndex++;
                showWordList(words);
            }
        });
        RxView.clicks(bottomBackButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
    }

    private void onOptionSelected(int position) {
        // Taps before any words have loaded are ignored.
        if (words == null) {
            return;
        }
        selectedOption = position;
        answered = true;
        // Example: options [cat, dog, pig, hen] with correctOption 2. Tapping 2 turns it green;
        // tapping 0 turns 0 red and 2 green.
        if (position == correctOption) {
            showCorrectOption(position);
            rightWrong = 1;
        } else {
            showWrongOption(position);
            rightWrong = 2;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        // On the last word the bottom bar offers back and next unit; on any other word it offers
        // only the next word.
        if (wordIndex >= words.size() - 1) {
            bottomBackButton.setVisibility(View.VISIBLE);
            bottomNextButton.setVisibility(View.VISIBLE);
            nextWordButton.setVisibility(View.GONE);
            // The next-unit button stays only when a unit follows this one and that unit's
            // getVipLock() is 1. The short-circuit keeps getSubItem from being called past the
            // last unit.
            if (unitIndex >= selectedGradeParent.getSubItems().size() - 1 || selectedGradeParent.getSubItem(unitIndex + 1).getVipLock() != 1) {
                bottomNextButton.setVisibility(View.GONE);
            }
            // A non-empty words list makes words.size() - 1 at least 0, so wordIndex 0 of a
            // one-word unit takes this branch.
            recordAnswer(2);
        } else {
            bottomBackButton.setVisibility(View.GONE);
            bottomNextButton.setVisibility(View.GONE);
            nextWordButton.setVisibility(View.VISIBLE);
            recordAnswer(1);
        }
    }

    private void showWrongOption(int position) {
        for (int i = 0; i < optionButtons.size(); i++) {
            if (position == i) {
                setOptionStyle(optionButtons.get(i), "fail");
            } else if (i == correctOption) {
                setOptionStyle(optionButtons.get(i), "success");
            } else {
                setOptionStyle(optionButtons.get(i), "normal");
            }
        }
    }

    private void showCorrectOption(int position) {
        for (int i = 0; i < optionButtons.size(); i++) {
            if (position == i) {
                setOptionStyle(optionButtons.get(i), "success");
            } else {
                setOptionStyle(optionButtons.get(i), "normal");
            }
        }
    }

    /**
     * Every button starts from the normal grey-on-white look. success gives white text on green,
     * fail gives white text on red, and any other style string keeps the normal look.
     */
    private void setOptionStyle(RoundTextView button, String style) {
        RoundDelegate delegate = button.getDelegate();
        int textColor = R.color.color_999999;
        int strokeColor = R.color.color_999999;
        int bgColor = R.color.white;
        if (style.equals("success")) {
            textColor = R.color.white;
            strokeColor = R.color.color_5FC361;
            bgColor = R.color.color_5FC361;
        } else if (style.equals("fail")) {
            textColor = R.color.white;
            strokeColor = R.color.color_EB5F59;
            bgColor = R.color.color_EB5F59;
        }
        delegate.setStrokeColor(getResources().getColor(strokeColor));
        delegate.setBackgroundColor(getResources().getColor(bgColor));
        button.setTextColor(getResources().getColor(textColor));
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleText = findViewById(R.id.layout_toolbar_title);
        counterText = findViewById(R.id.layout_toolbar_right_text);
        coverImage = findViewById(R.id.right_words_select_cover);
        wordText = findViewById(R.id.right_words_select_word);
        option1Button = findViewById(R.id.right_words_select_options1);
        option2Button = findViewById(R.id.right_words_select_options2);
        option3Button = findViewById(R.id.right_words_select_options3);
        option4Button = findViewById(R.id.right_words_select_options4);
        bottomBackButton = findViewById(R.id.right_words_select_bottom_back);
        bottomNextButton = findViewById(R.id.right_words_select_bottom_next);
        nextWordButton = findViewById(R.id.right_words_select_bottom_next_word);
        bottomLayout = findViewById(R.id.right_words_select_bottom_parent);
        titleText.setText("看图选词");
        optionButtons.add(option1Button);
        optionButtons.add(option2Button);
        optionButtons.add(option3Button);
        optionButtons.add(option4Button);
    }

    @Override
    public void showWordList(List<DataListBean> list) {
        // An empty list leaves the previous question on screen.
        if (list.size() > 0) {
            bottomLayout.setVisibility(View.GONE);
            answered = false;
            correctOption = -1;
            words = list;
            //如果指定了当前单词，则从它的下一个开始
            if (currentWordId > 0) {
                // If the id is not in the list, wordIndex keeps its value. Example with 10 words:
                // a match at index 3 starts at 4, and a match at index 9 wraps to 0.
                for (int i = 0; i < list.size(); i++) {
                    if (currentWordId == list.get(i).getId()) {
                        currentWordId = -1;
                        //最后一个的时候，返回第一个
                        wordIndex = i + 1;
                        if (i == list.size() - 1) {
                            wordIndex = 0;
                        }
                        break;
                    }
                }
            }
            // The counter is one-based, so index 4 of 10 shows 5/10.
            counterText.setText((wordIndex + 1) + "/" + list.size());
            // Clears the colours left by the previous answer before the new question is drawn.
            for (RoundTextView button : optionButtons) {
                setOptionStyle(button, "normal");
            }
            showWord(words.get(wordIndex));
        }
    }

    @Override
    public void showRecordResult(Object o) {
        hasSubmitted = true;
    }

    private void showWord(DataListBean data) {
        if (data != null) {
            wordText.setText(data.getTranslate());
            ImageLoader.loadImage(data.getImgUrl(), coverImage);
            // Distractors come from a copy of words without the current entry, so pickOptions can
            // remove from the copy without changing words.
            List<DataListBean> otherWords = new ArrayList<>();
            otherWords.addAll(words);
            otherWords.remove(wordIndex);
            // With fewer than three other words in the unit, only the available ones are offered
            // and the unused option buttons are hidden.
            options = pickOptions(Math.min(3, otherWords.size()), otherWords, data);
            for (int i = 0; i < optionButtons.size(); i++) {
                if (i < options.size()) {
                    optionButtons.get(i).setText(options.get(i).getWord());
                    optionButtons.get(i).setVisibility(View.VISIBLE);
                } else {
                    optionButtons.get(i).setVisibility(View.GONE);
                }
            }
            // The correct index is the first option whose word text equals the current word, found
            // after the shuffle.
            for (int i = 0; i < options.size(); i++) {
                if (data.getWord().equals(options.get(i).getWord())) {
                    correctOption = i;
                    break;
                }
            }
        }
    }

    /**
     * 从list里选出指定数量个元素
     *
     * @param size         选出元素数量
     * @param wrongOptions 选项库
     * @param correct      正确选项
     * @return List<DataListBean>
     */
    public List<DataListBean> pickOptions(int size, List<DataListBean> wrongOptions, DataListBean correct) {
        // Returns null when size exceeds the pool; showWord always asks for at most the pool size.
        // Each drawn entry is removed from wrongOptions, so picks never repeat and the caller's
        // list shrinks by size. The correct entry is then appended and the list shuffled, giving
        // size + 1 options in random order.
        List<DataListBean> resultList = null;
        //生成随机数取出list中的值
        if (size <= wrongOptions.size()) {
            Random rd = new Random();
            resultList = new ArrayList<>();
            int index;
            for (int i = 0; i < size; i++) {
                index = rd.nextInt(wrongOptions.size());
                //将对象加入到新集合中
                resultList.add(wrongOptions.get(index));
                //将选过的数据移除
                wrongOptions.remove(index);
            }
            resultList.add(correct);
            Collections.shuffle(resultList);
        }
        return resultList;
    }

    public void onGradeParentLoaded(WordsSelectGradeParentBean alreadyChooseGradeParent) {
        // Skipped while finishing, so the bean published by finish does not start a new load. When
        // several units are selected the last one wins; when none is selected, gradeId, unitId and
        // unitIndex keep their previous values.
        if (!finishing) {
            selectedGradeParent = alreadyChooseGradeParent;
            for (int i = 0; i < selectedGradeParent.getSubItems().size(); i++) {
                WordsSelectGradeChildBean gradeChildBean = selectedGradeParent.getSubItem(i);
                if (gradeChildBean.isSelected()) {
                    gradeId = gradeChildBean.getGradeId();
                    unitId = gradeChildBean.getId();
                    unitIndex = i;
                }
            }
            loadWords();
        }
    }

    @Override
    public void finish() {
        // Set before publishing, because this screen still observes WordsUnitLiveData and setValue
        // calls onChanged at once.
        finishing = true;
        if (hasSubmitted) {
            // Result 110 is set only after at least one answer record was accepted.
            setResult(110);
            WordsUnitLiveData.getInstance().setValue(selectedGradeParent);
        }
        super.finish();
    }
}
