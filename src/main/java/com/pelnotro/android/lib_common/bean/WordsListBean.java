package com.pelnotro.android.lib_common.bean;

/**
 * 句子里的单词评测结果 wordsList
 */
public class WordsListBean {

}
