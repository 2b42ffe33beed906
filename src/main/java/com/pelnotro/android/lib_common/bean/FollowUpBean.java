/*
 * Wraps one int progress value behind a getter and setter; when unset, it reads 0.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 跟读进度 (english/practiceProgress followUp)
 */
public class FollowUpBean {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
