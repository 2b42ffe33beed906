package com.pelnotro.android.lib_common.bean;

/**
 * 句子里的单词评测结果 wordsList
 * The fields of {@link AnalysisListBean}.
 */
public class WordsListBean extends AnalysisListBean {
}
