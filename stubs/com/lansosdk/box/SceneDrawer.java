package com.lansosdk.box;

import com.lansosdk.LanSongAe.AEDrawable;
import java.util.List;

// Stand-in of the LanSong SDK's SceneDrawer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class SceneDrawer {

    public SceneDrawer(AEDrawable p0, int p1, int p2, List p3) {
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

    public void setScaledValue(Object p0, Object p1) {
    }

    public void setTime(long p0) {
    }

    public void setup() {
    }

    public void startPlayback() {
    }
}
