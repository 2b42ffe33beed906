package com.lansosdk.box;

// Stand-in of the LanSong SDK's EglSurface (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class EglSurface {

    public void create(int p0, int p1) {
    }

    public void createSurface(int p0, int p1) {
    }

    public void init(int p0, int p1) {
    }

    public void makeCurrent() {
    }

    public void release() {
    }
}
