package com.lansosdk.box;

// Stand-in of the LanSong SDK's GpuVideoReader (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class GpuVideoReader {

    public GpuVideoReader(String videoPath, String folderPath) {
    }

    public boolean isEnd() {
        return false;
    }

    public long readFrame(int[] pixels) {
        return 0;
    }

    public void release() {
    }

    public long rewindAndReadFrame(int[] pixels) {
        return 0;
    }
}
