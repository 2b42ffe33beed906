package com.lansosdk.box;

// Stand-in of the LanSong SDK's Timeline (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class Timeline {

    public long append(long durationUs) {
        return 0;
    }

    public long getDurationUs() {
        return 0;
    }

    public long getEndTimeUs() {
        return 0;
    }
}
