/*
 * Wraps a single int progress value for the see-picture practice.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 看图选词进度 (english/practiceProgress seePicture)
 */
public class SeePictureBean {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
