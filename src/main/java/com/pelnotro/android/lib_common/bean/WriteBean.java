package com.pelnotro.android.lib_common.bean;

/**
 * 会写的字 (word/chapterWord write[])
 * The fields of {@link RecognizeBean}.
 */
public class WriteBean extends RecognizeBean {
}
