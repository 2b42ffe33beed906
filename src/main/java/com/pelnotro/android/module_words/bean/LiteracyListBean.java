package com.pelnotro.android.module_words.bean;

import com.pelnotro.android.lib_common.bean.RecognizeBean;

/**
 * 章节里的一个字 (识字列表): the fields of {@link RecognizeBean} and whether it is done.
 */
public class LiteracyListBean extends RecognizeBean {
    private int isComplete;

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }
}
