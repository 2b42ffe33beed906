package com.lansosdk.box;

import com.lansosdk.LanSongFilter.Filter;
import java.util.List;

// Stand-in of the LanSong SDK's AeFrameDrawer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AeFrameDrawer {

    public AeFrameDrawer(int p0, int p1, int p2, int p3, DrawPadUpdateMode p4) {
    }

    public void drawLayers() {
    }

    public void drawToSurface() {
    }

    public void loadFrame(byte[] p0, int p1, boolean p2) {
    }

    public void release() {
    }

    public void setRenderEnabled(boolean p0) {
    }

    public void setScaledToPadSize() {
    }

    public void switchFilterList(List p0) {
    }

    public void switchFilterTo(Filter p0) {
    }

    public void updateTexture() {
    }
}
