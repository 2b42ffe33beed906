package com.lansosdk.box;

import android.graphics.PointF;

// Stand-in of the LanSong SDK's MVEffectFilter (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class MVEffectFilter {

    public void release() {
    }

    public void setAlpha(float alpha) {
    }

    public void setBlue(float blue) {
    }

    public void setGreen(float green) {
    }

    public void setInputSize(int width, int height) {
    }

    public void setRed(float red) {
    }

    public void setVisibleCircle(float radius, PointF center) {
    }

    public void setVisibleCircleBorder(float centerX, float centerY, float radius, float borderWidth, float alpha) {
    }

    public void setVisibleRect(float startX, float startY, float endX, float endY) {
    }

    public void setVisibleRectBorder(float startX, float startY, float endX, float endY, float borderWidth) {
    }
}
