package com.lansosdk.box;

// Stand-in of the LanSong SDK's SubLayerManager (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class SubLayerManager {

    public SubLayerManager(int padWidth, int padHeight, int layerType) {
    }

    public SubLayer addSubLayer() {
        return null;
    }

    public SubLayer addSubLayerUseMainFilter(boolean useMainFilter) {
        return null;
    }

    public void apply() {
    }

    public void applyPendingChanges() {
    }

    public void draw() {
    }

    public void drawSubLayers() {
    }

    public void flush() {
    }

    public void flushTransform() {
    }

    public int getSubLayerSize() {
        return 0;
    }

    public void processFrame(int sourceTextureId, int layerTextureId) {
    }

    public void release() {
    }

    public void remove(SubLayer subLayer) {
    }

    public void removeAll() {
    }

    public void removeAllSubLayer() {
    }

    public void removeSubLayer(SubLayer subLayer) {
    }

    public void reset() {
    }

    public void resetTransform() {
    }

    public void setLayerSize(int width, int height) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void updateTexture(int sourceTextureId, int layerTextureId) {
    }
}
