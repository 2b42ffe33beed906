package com.lansosdk.box;

// Stand-in of the LanSong SDK's EglSurface (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class EglSurface {

    public void create(int width, int height) {
    }

    public void createSurface(int width, int height) {
    }

    public void init(int width, int height) {
    }

    public void makeCurrent() {
    }

    public void release() {
    }
}
