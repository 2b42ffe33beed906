package com.lansosdk.box;

// Stand-in of the LanSong SDK's LayerRenderer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LayerRenderer {

    public LayerRenderer(Quad p0) {
    }

    public LayerRenderer() {
    }

    public void draw(MVEffectFilter p0, float[] p1, int p2) {
    }

    public void draw(VisibleRegion p0, float[] p1, int p2) {
    }

    public void draw(VisibleRegion p0, int p1, float[] p2, TextureCoords p3) {
    }

    public Object drawExternal(VisibleRegion p0, int p1, float[] p2, float[] p3) {
        return null;
    }

    public void drawTexture(TextureProgram p0, int p1, float[] p2) {
    }

    public void drawToFrameBuffer(FrameBuffer p0, int p1) {
    }

    public void drawTransformed(VisibleRegion p0, int p1, float[] p2, float[] p3) {
    }

    public void flush() {
    }

    public float getPositionX() {
        return 0;
    }

    public float getPositionY() {
        return 0;
    }

    public float getRotation() {
        return 0;
    }

    public float getScaledHeight() {
        return 0;
    }

    public float getScaledWidth() {
        return 0;
    }

    public void reset() {
    }

    public void resetCoord() {
    }

    public void setMirror(boolean p0, boolean p1) {
    }

    public void setPivot(float p0, float p1) {
    }

    public void setPosition(float p0, float p1) {
    }

    public void setRotate(float p0, float p1, float p2, float p3) {
    }

    public void setRotation(float p0) {
    }

    public void setRotation(int p0) {
    }

    public void setScale(float p0, float p1) {
    }

    public void setScale(int p0, int p1) {
    }

    public void setScaleRatio(float p0, int p1) {
    }

    public void setScaleRatio(int p0, float p1) {
    }

    public void setScaledSize(float p0, float p1) {
    }

    public void setScaledSize(int p0, int p1) {
    }

    public void setSize(float p0, float p1) {
    }

    public void setSize(int p0, int p1) {
    }

    public void setTranslate(float p0, float p1) {
    }
}
