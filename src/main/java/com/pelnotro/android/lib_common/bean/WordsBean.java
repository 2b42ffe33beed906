package com.pelnotro.android.lib_common.bean;

/**
 * 句子里的单词评测结果 words
 * The fields of {@link AnalysisListBean}.
 */
public class WordsBean extends AnalysisListBean {
}
