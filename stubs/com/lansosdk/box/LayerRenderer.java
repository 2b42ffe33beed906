/*
 * Stores nothing: the setters drop their arguments and the draw methods render nothing, so each
 * getter answers 0 whatever was set before.
 */
package com.lansosdk.box;

// Stand-in of the LanSong SDK's LayerRenderer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LayerRenderer {

    public LayerRenderer(Quad quad) {
    }

    public LayerRenderer() {
    }

    public void draw(MVEffectFilter filter, float[] projectionMatrix, int textureId) {
    }

    public void draw(VisibleRegion visibleRegion, float[] projectionMatrix, int textureId) {
    }

    public void draw(VisibleRegion visibleRegion, int textureId, float[] projectionMatrix, TextureCoords textureCoords) {
    }

    public Object drawExternal(VisibleRegion visibleRegion, int textureId, float[] projectionMatrix, float[] transformMatrix) {
        return null;
    }

    public void drawTexture(TextureProgram program, int textureId, float[] textureMatrix) {
    }

    public void drawToFrameBuffer(FrameBuffer frameBuffer, int textureId) {
    }

    public void drawTransformed(VisibleRegion visibleRegion, int textureId, float[] projectionMatrix, float[] transformMatrix) {
    }

    public void flush() {
    }

    /**
     * Ignores any earlier setPosition or setTranslate call, so the position read back is always 0.
     */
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

    public void setMirror(boolean flipHorizontal, boolean flipVertical) {
    }

    public void setPivot(float x, float y) {
    }

    public void setPosition(float x, float y) {
    }

    public void setRotate(float rotation, float rotateCenterX, float rotateCenterY, float rotateCenterZ) {
    }

    public void setRotation(float angle) {
    }

    public void setRotation(int angle) {
    }

    public void setScale(float scaleX, float scaleY) {
    }

    public void setScale(int scaleX, int scaleY) {
    }

    public void setScaleRatio(float ratioX, int ratioY) {
    }

    public void setScaleRatio(int ratioX, float ratioY) {
    }

    public void setScaledSize(float scaledWidth, float scaledHeight) {
    }

    public void setScaledSize(int scaledWidth, int scaledHeight) {
    }

    public void setSize(float width, float height) {
    }

    public void setSize(int width, int height) {
    }

    public void setTranslate(float x, float y) {
    }
}
