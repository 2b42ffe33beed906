package com.pelnotro.android.lib_common.bean;

/**
 * 句子 sentenceList
 */
public class SentenceListBean {

}
