package com.lansosdk.box;

// Stand-in of the LanSong SDK's ThumbnailTask (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class ThumbnailTask {

    public ThumbnailTask(BoxMediaInfo p0) {
    }

    public void setDoneListener(ThumbnailDoneListener p0) {
    }

    public void setFrameListener(ThumbnailFrameListener p0) {
    }

    public void start() {
    }
}
