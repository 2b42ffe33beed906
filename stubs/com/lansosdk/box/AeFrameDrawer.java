package com.lansosdk.box;

import com.lansosdk.LanSongFilter.Filter;
import java.util.List;

// Stand-in of the LanSong SDK's AeFrameDrawer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AeFrameDrawer {

    public AeFrameDrawer(int frameWidth, int frameHeight, int padWidth, int padHeight, DrawPadUpdateMode updateMode) {
    }

    public void drawLayers() {
    }

    public void drawToSurface() {
    }

    public void loadFrame(byte[] frameBuffer, int value, boolean flag) {
    }

    public void release() {
    }

    public void setRenderEnabled(boolean enabled) {
    }

    public void setScaledToPadSize() {
    }

    public void switchFilterList(List filters) {
    }

    public void switchFilterTo(Filter filter) {
    }

    public void updateTexture() {
    }
}
