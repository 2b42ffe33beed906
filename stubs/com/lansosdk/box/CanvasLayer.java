package com.lansosdk.box;

// Stand-in of the LanSong SDK's CanvasLayer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class CanvasLayer extends Layer {
    public boolean needFlipTexture;

    public CanvasLayer(Object width, Object height, Object filter, DrawPadUpdateMode updateMode) {
    }

    public void awaitSetup() {
    }

    protected void drawLayer() {
    }

    public void init() {
    }

    public void initLayer() {
    }

    protected boolean isReady() {
        return false;
    }

    public void markPendingAdd() {
    }

    public void onQueued() {
    }

    public void refreshCanvas() {
    }

    public void setup() {
    }
}
