/*
 * Turns a sentence's text and its per-character scoring entries into colored Spannable text for
 * TextViews. Each build method copies its entry list and sorts it by the index field through
 * ListSortUtils. It then walks the text one character at a time, wraps matched characters or words
 * in a ForegroundColorSpan chosen from the score, and appends the rest unchanged. The single
 * shared instance keeps the Context from the latest getInstance call in a static field, and every
 * span helper reads it to resolve colors, so getInstance must run before any build. Each build
 * assigns a fresh builder to a field and returns it, so a later call replaces the field but not a
 * builder already returned.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.bean.AnalysisListBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.bean.PracticeListBean;
import com.pelnotro.android.lib_common.bean.SentenceListBean;
import com.pelnotro.android.lib_common.bean.UploadBean;
import com.pelnotro.android.lib_common.bean.WordsBean;
import com.pelnotro.android.lib_common.bean.WordsListBean;
import com.pelnotro.android.lib_common.widget.expandtext.MySpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class HighlightTextUtils {
    /**
     * Overwritten on every getInstance call; all color resources come from whichever Context was
     * passed last.
     */
    private static Context context;
    private SpannableStringBuilder practiceBuilder;
    private MySpannableStringBuilder partBuilder;
    private SpannableStringBuilder sentenceBuilder;

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final HighlightTextUtils instance = new HighlightTextUtils();

    public static HighlightTextUtils getInstance(Context context) {
        HighlightTextUtils.context = context;
        return instance;
    }

    /**
     * 把句子按字母进行颜色设置
     *
     * @param bean 句子
     */
    public SpannableStringBuilder buildSentenceSpannable(SentenceListBean bean) {
        sentenceBuilder = null;
        sentenceBuilder = new SpannableStringBuilder();
        String strContent = bean.getContent();
        if (StringUtils2.isEmpty(strContent)) {
            sentenceBuilder.append(" ");
            return sentenceBuilder;
        }
        List<WordsBean> wordsList = bean.getWords() == null ? null : new ArrayList<>(bean.getWords());
        char[] contentArray = strContent.toCharArray();
        // propertyNames and ascs pair up one to one: sort by the index field, ascending.
        String[] propertyNames = {"index"};
        boolean[] ascs = {true};
        if (wordsList != null) {
            // The walk below only ever compares against the head of the list, so entries must be
            // in ascending index order. The sort and the removal of matched entries work on a
            // copy, so the bean's own list is left untouched.
            ListSortUtils.sortByPropertyOrders(wordsList, propertyNames, ascs);//按index排序
            for (int i = 0; i < contentArray.length; i++) {
                if (StringUtils2.isEmpty(wordsList)) {
                    sentenceBuilder.append(contentArray[i]);
                    continue;
                }
                //wordsList每执行1次remove后，size随即减小1个，所以这里只取下标0的元素
                for (int j = 0; j < wordsList.size(); j++) {
                    WordsBean wordBean = wordsList.get(0);
                    if (i == wordBean.getIndex()) {
                        // A multi-character word is taken from the entry rather than from the
                        // content, so it should match the content starting at that index.
                        if (wordBean.getWord().length() > 1) { //word有可能是多个字符
                            sentenceBuilder.append(createScoreSpan(wordBean.getWord(), wordBean.getScore()));
                            // Skips the other characters the word covers; the loop's i++ then
                            // resumes right after the word.
                            i += (wordBean.getWord().length() - 1);
                        } else {
                            sentenceBuilder.append(createScoreSpan(String.valueOf(contentArray[i]), wordBean.getScore()));
                        }
                        wordsList.remove(wordBean);
                        break;
                    } else {
                        // A position without an entry, including any position before the head's
                        // index, is appended uncolored.
                        sentenceBuilder.append(contentArray[i]);
                        break;
                    }
                }
            }
        } else {
            sentenceBuilder.append(strContent);
        }
        return sentenceBuilder;
    }

    /**
     * 把句子按字母进行颜色设置
     *
     * @param bean 句子
     */
    public SpannableStringBuilder buildPracticeSpannable(PracticeListBean bean) {
        // Runs the same walk as buildSentenceSpannable but colors with createHighlightSpan's
        // bands. Empty content yields a single space. When the content is not empty,
        // getWordsList() must not be null, because the copy goes straight to sorting.
        practiceBuilder = null;
        practiceBuilder = new SpannableStringBuilder();
        String strContent = bean.getContent();
        if (StringUtils2.isEmpty(strContent)) {
            practiceBuilder.append(" ");
            return practiceBuilder;
        }
        List<WordsListBean> wordsList = bean.getWordsList() == null ? null : new ArrayList<>(bean.getWordsList());
        char[] contentArray = strContent.toCharArray();
        int i;
        int j;

        String[] propertyNames = {"index"};
        boolean[] ascs = {true};
        // Same head-only walk as buildSentenceSpannable. It sorts and consumes a copy, leaving the
        // bean's own list untouched.
        ListSortUtils.sortByPropertyOrders(wordsList, propertyNames, ascs);//按index排序
        for (i = 0; i < contentArray.length; i++) {
            if (StringUtils2.isEmpty(wordsList)) {
                practiceBuilder.append(contentArray[i]);
                continue;
            }
            for (j = 0; j < wordsList.size(); j++) {
                WordsListBean wordBean = wordsList.get(0);
                if (i == wordBean.getIndex()) {
                    if (wordBean.getWord().length() > 1) { //word有可能是多个字符
                        practiceBuilder.append(createHighlightSpan(wordBean.getWord(), wordBean.getScore()));
                        i = i + (wordBean.getWord().length() - 1);
                    } else {
                        practiceBuilder.append(createHighlightSpan(String.valueOf(contentArray[i]), wordBean.getScore()));
                    }
                    wordsList.remove(wordBean);
                    break;
                } else {
                    practiceBuilder.append(contentArray[i]);
                    break;
                }
            }
        }
        if (StringUtils2.isEmpty(practiceBuilder)) {
            practiceBuilder.append(strContent);
        }
        return practiceBuilder;
    }

    /**
     * Colors every matched character or word with the single wrong-word color. It returns null
     * rather than a space when the content is empty. Indexes refer to the content after
     * StringUtils.unescapeNewlines. A null or empty list leaves the text plain.
     */
    public SpannableStringBuilder buildWrongSpannable(UploadBean.WrongBean wrongBean) {
        SpannableStringBuilder result = null;
        practiceBuilder = null;
        practiceBuilder = new SpannableStringBuilder();
        String content = wrongBean.getContent();
        if (!StringUtils2.isEmpty(content)) {
            String strContent = StringUtils.unescapeNewlines(content);
            // Copied so that matched entries can be removed without changing the bean's list.
            List<UploadBean.WrongBean.WordsBean> wordsList = wrongBean.getWords() == null ? null : new ArrayList<>(wrongBean.getWords());
            char[] contentArray = strContent.toCharArray();
            String[] propertyNames = {"index"};
            boolean[] ascs = {true};
            if (!StringUtils2.isEmpty(wordsList)) {
                ListSortUtils.sortByPropertyOrders(wordsList, propertyNames, ascs);//按index排序
            }
            int i;
            int j;
            for (i = 0; i < contentArray.length; i++) {
                if (StringUtils2.isEmpty(wordsList)) { //如果没有errorlist
                    practiceBuilder.append(contentArray[i]);
                    continue;
                }
                for (j = 0; j < wordsList.size(); j++) {
                    // Unlike the other builders, this searches every remaining entry, so matches
                    // do not depend on list order. The removal happens just before break, so the
                    // loop never continues over the shifted list.
                    UploadBean.WrongBean.WordsBean wordBean = wordsList.get(j);
                    if (i == wordBean.getIndex()) {
                        if (wordBean.getWord().length() > 1) { //word有可能是多个字符
                            practiceBuilder.append(createWrongSpan(wordBean.getWord()));
                            i = i + (wordBean.getWord().length() - 1);
                        } else {
                            practiceBuilder.append(createWrongSpan(String.valueOf(contentArray[i])));
                        }
                        wordsList.remove(wordBean);
                        wordMatched = true;
                        break;
                    } else {
                        wordMatched = false;
                    }
                }
                // A false flag means no entry has this index, so the character is appended as it
                // is.
                if (!wordMatched) {
                    practiceBuilder.append(String.valueOf(contentArray[i]));
                } else {
                    wordMatched = false;
                }
            }
            if (StringUtils2.isEmpty(practiceBuilder)) {
                practiceBuilder.append(strContent);
            }
            result = practiceBuilder;
        }
        return result;
    }

    /**
     * Runs the same walk as buildPracticeSpannable, building into a MySpannableStringBuilder with
     * createHighlightSpan colors. The word list is copied before the content check, so
     * getWordsList() must not be null even when the content is empty.
     */
    public MySpannableStringBuilder buildPartSpannable(PartListBean bean) {
        partBuilder = null;
        partBuilder = new MySpannableStringBuilder();
        String strContent = bean.getContent();
        List<WordsListBean> wordsList = new ArrayList<>(bean.getWordsList());
        if (StringUtils2.isEmpty(strContent)) {
            partBuilder.append(" ");
            return partBuilder;
        }

        char[] contentArray = strContent.toCharArray();

        String[] propertyNames = {"index"};
        boolean[] ascs = {true};
        ListSortUtils.sortByPropertyOrders(wordsList, propertyNames, ascs);//按index排序
        for (int i = 0; i < contentArray.length; i++) {
            if (StringUtils2.isEmpty(wordsList)) {
                partBuilder.append(contentArray[i]);
                continue;
            }
            for (int j = 0; j < wordsList.size(); j++) {
                WordsListBean wordBean = wordsList.get(0);
                if (i == wordBean.getIndex()) {
                    if (wordBean.getWord().length() > 1) { //word有可能是多个字符
                        partBuilder.append(createHighlightSpan(wordBean.getWord(), wordBean.getScore()));
                        i = i + (wordBean.getWord().length() - 1);
                    } else {
                        partBuilder.append(createHighlightSpan(String.valueOf(contentArray[i]), wordBean.getScore()));
                    }
                    wordsList.remove(wordBean);
                    break;
                } else {
                    partBuilder.append(contentArray[i]);
                    break;
                }
            }
        }
        if (StringUtils2.isEmpty(partBuilder)) {
            partBuilder.append(strContent);
        }
        return partBuilder;
    }

    /**
     * Runs the same walk with createScoreSpan colors as buildSentenceSpannable, on a list and
     * content passed in directly, and writes into the practiceBuilder field. Empty content yields
     * a single space. wordsList must be non-null, because its copy is sorted directly.
     */
    public SpannableStringBuilder buildWordsSpannable(List<WordsBean> wordsList, String strContent) {
        practiceBuilder = null;
        practiceBuilder = new SpannableStringBuilder();
        if (StringUtils2.isEmpty(strContent)) {
            practiceBuilder.append(" ");
            return practiceBuilder;
        }
        char[] contentArray = strContent.toCharArray();

        String[] propertyNames = {"index"};
        boolean[] ascs = {true};
        // Sorts and consumes a copy, leaving the caller's list untouched.
        wordsList = wordsList == null ? null : new ArrayList<>(wordsList);
        ListSortUtils.sortByPropertyOrders(wordsList, propertyNames, ascs);//按index排序
        for (int i = 0; i < contentArray.length; i++) {
            if (StringUtils2.isEmpty(wordsList)) {
                practiceBuilder.append(contentArray[i]);
                continue;
            }
            for (int j = 0; j < wordsList.size(); j++) {
                WordsBean wordBean = wordsList.get(0);
                if (i == wordBean.getIndex()) {
                    if (wordBean.getWord().length() > 1) { //word有可能是多个字符
                        practiceBuilder.append(createScoreSpan(wordBean.getWord(), wordBean.getScore()));
                        i += (wordBean.getWord().length() - 1);
                    } else {
                        practiceBuilder.append(createScoreSpan(String.valueOf(contentArray[i]), wordBean.getScore()));
                    }
                    wordsList.remove(wordBean);
                    break;
                } else {
                    practiceBuilder.append(contentArray[i]);
                    break;
                }
            }
        }
        if (StringUtils2.isEmpty(practiceBuilder)) {
            practiceBuilder.append(strContent);
        }
        return practiceBuilder;
    }



    private boolean wordMatched;  //错句是否匹配上错词


    /**
     * 把句子按字母进行颜色设置
     *
     * @param bean 要处理的句子
     */
    public SpannableStringBuilder buildDataSpannable(DataListBean bean) {
        // Empty content yields a single space, and a null analysis list yields the content
        // uncolored.
        sentenceBuilder = null;
        sentenceBuilder = new SpannableStringBuilder();
        String strContent = bean.getContent();
        if (StringUtils2.isEmpty(strContent)) {
            sentenceBuilder.append(" ");
            return sentenceBuilder;
        }
        // Same algorithm as buildSentenceSpannable, applied to a copy of the analysis list, so the
        // bean's own list is left untouched.
        List<AnalysisListBean> wordsList = bean.getAnalysis_list() == null ? null : new ArrayList<>(bean.getAnalysis_list());
        char[] contentArray = strContent.toCharArray();
        String[] propertyNames = {"index"};
        boolean[] ascs = {true};
        if (wordsList != null) {
            ListSortUtils.sortByPropertyOrders(wordsList, propertyNames, ascs);//按index排序
            for (int i = 0; i < contentArray.length; i++) {
                if (StringUtils2.isEmpty(wordsList)) {
                    sentenceBuilder.append(contentArray[i]);
                    continue;
                }
                //wordsList每执行1次remove后，size随即减小1个，所以这里只取下标0的元素
                for (int j = 0; j < wordsList.size(); j++) {
                    AnalysisListBean wordBean = wordsList.get(0);
                    if (i == wordBean.getIndex()) {
                        if (wordBean.getWord().length() > 1) { //word有可能是多个字符
                            sentenceBuilder.append(createScoreSpan(wordBean.getWord(), wordBean.getScore()));
                            i += (wordBean.getWord().length() - 1);
                        } else {
                            sentenceBuilder.append(createScoreSpan(String.valueOf(contentArray[i]), wordBean.getScore()));
                        }
                        wordsList.remove(wordBean);
                        break;
                    } else {
                        sentenceBuilder.append(contentArray[i]);
                        break;
                    }
                }
            }
        } else {
            sentenceBuilder.append(strContent);
        }
        return sentenceBuilder;
    }

    /**
     * 创建带有颜色的span
     *
     * @param word  输入的文字
     * @param score 返回的评分
     */
    private SpannableString createScoreSpan(String word, double score) {
        // Picks a color by score band: above 80 color_333333, from 50 to 80 inclusive
        // color_FF993B, and below 50 color_FE5252. For example, 80 lands in the middle band and
        // 80.5 in the top one. The span covers the whole word.
        int color;
        if (score > 80) {
            color = R.color.color_333333; //黑色
        } else if (score >= 50) {
            color = R.color.color_FF993B; //橙色
        } else {
            color = R.color.color_FE5252;//红色
        }
        SpannableString spannableString = new SpannableString(word);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, spannableString.length(),
                0);
        return spannableString;
    }

    /**
     * 创建带有颜色的span
     *
     * @param word  输入的文字
     * @param score 返回的评分
     */
    private SpannableString createHighlightSpan(String word, double score) {
        // Uses the same bands as createScoreSpan, with color_A3FC4E above 80, color_D03F37 from 50
        // to 80 and color_E8E8E8 below 50.
        int color;
        if (score > 80) {
            color = R.color.color_A3FC4E;         //绿
        } else if (score >= 50) {
            color = R.color.color_D03F37;         //红
        } else {
            color = R.color.color_E8E8E8;         //灰
        }
        SpannableString spannableString = new SpannableString(word);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, spannableString.length(),
                0);
        return spannableString;
    }

    /**
     * Colors strText from its fifth character to the end, using color_A3FC4E for scores of 60 and
     * up and color_D03F37 below that. The first four characters keep the view's own color, so
     * "Avg: 72" colors " 72". strText needs at least four characters, or setSpan throws
     * IndexOutOfBoundsException.
     */
    public void setScoreText(int score, TextView textView, String strText) {
        String strText1 = strText;
        int color = score >= 60 ? context.getResources().getColor(R.color.color_A3FC4E) : context.getResources().getColor(R.color.color_D03F37);
        SpannableString spannableString = new SpannableString(strText1);
        spannableString.setSpan(new ForegroundColorSpan(color), 4, spannableString.length(),
                0);
        textView.setText(spannableString);
    }

    /**
     * Uses one fixed color, color_FF8210, for every wrong word; there is no score input.
     */
    private SpannableString createWrongSpan(String word) {
        int color = context.getResources().getColor(R.color.color_FF8210);

        SpannableString spannableString = new SpannableString(word);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(),
                0);
        return spannableString;
    }

}
