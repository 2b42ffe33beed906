package com.lansosdk.box;

// Stand-in of the LanSong SDK's ThumbnailTask (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class ThumbnailTask {

    public ThumbnailTask(BoxMediaInfo mediaInfo) {
    }

    public void setDoneListener(ThumbnailDoneListener listener) {
    }

    public void setFrameListener(ThumbnailFrameListener listener) {
    }

    public void start() {
    }
}
