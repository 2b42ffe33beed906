package com.lansosdk.box;

// Stand-in of the LanSong SDK's TimeSyncer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class TimeSyncer {

    public long adjust(long timestampNs) {
        return 0;
    }

    public long adjustTimestamp(long timestampNs) {
        return 0;
    }

    public void release() {
    }

    public void reset() {
    }

    public void setSpeed(float speed) {
    }

    public void start() {
    }
}
