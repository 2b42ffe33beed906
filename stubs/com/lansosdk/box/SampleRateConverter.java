package com.lansosdk.box;

// Stand-in of the LanSong SDK's SampleRateConverter (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class SampleRateConverter {

    public SampleRateConverter(int p0) {
    }

    public int changeSpeed(byte[] p0, int p1, float p2) {
        return 0;
    }

    public void release() {
    }
}
