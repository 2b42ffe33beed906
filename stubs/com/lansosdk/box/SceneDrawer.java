package com.lansosdk.box;

import com.lansosdk.LanSongAe.AEDrawable;
import java.util.List;

// Stand-in of the LanSong SDK's SceneDrawer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class SceneDrawer {

    public SceneDrawer(AEDrawable drawable, int width, int height, List layers) {
    }

    public void draw() {
    }

    public AEDrawable getAnimation() {
        return null;
    }

    public boolean isEnd() {
        return false;
    }

    public void nextFrame() {
    }

    public void release() {
    }

    public void setScaledValue(Object scaledWidth, Object scaledHeight) {
    }

    public void setTime(long timeUs) {
    }

    public void setup() {
    }

    public void startPlayback() {
    }
}
