/*
 * Holds a single list of DelVideo entries, read and replaced as a whole through a plain getter and
 * setter.
 */
package com.pelnotro.android.module_mine.bean;

import java.util.List;

public class DeleteCollectBean {
    List<DelVideo> delVideo;

    public List<DelVideo> getDelVideo() {
        return delVideo;
    }

    public void setDelVideo(List<DelVideo> delVideo) {
        this.delVideo = delVideo;
    }
}
