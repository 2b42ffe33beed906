package com.lansosdk.box;

// Stand-in of the LanSong SDK's AudioBuffer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AudioBuffer {

    public boolean read(byte[] buffer) {
        return false;
    }

    public void release() {
    }

    public void write(byte[] data, int size) {
    }
}
