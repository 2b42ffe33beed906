package com.lansosdk.box;

// Stand-in of the LanSong SDK's SampleRateConverter (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class SampleRateConverter {

    public SampleRateConverter(int sampleRate) {
    }

    public int changeSpeed(byte[] data, int length, float speed) {
        return 0;
    }

    public void release() {
    }
}
