/*
 * Unlike the SDK's DrawPad, which composes its layers into frames, every method here has an empty
 * body or a fixed answer. startDrawPad always gives false and the add methods give null layers.
 * The constructors ignore their arguments and set no field, so the size fields stay zero and the
 * lists stay null.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import com.lansosdk.LanSongFilter.Filter;
import java.util.ArrayList;

// Stand-in of the LanSong SDK's DrawPad (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class DrawPad {
    public Object active;
    public boolean alignEncodeSize;
    public boolean autoBitrate;
    public float bgAlpha;
    public float bgBlue;
    public float bgGreen;
    public float bgRed;
    public boolean checkDrawPadSize;
    public Context context;
    public Object drawPadActive;
    public int drawPadHeight;
    public Object drawPadRunning;
    public int drawPadWidth;
    public boolean forceAutoBitrate;
    public java.util.ArrayList<Layer> layerList;
    public java.util.ArrayList<Layer> layers;
    public boolean needEvenSize;
    public int padHeight;
    public int padWidth;
    public boolean resetFrameTime;
    public int scaledHeight;
    public int scaledWidth;
    public java.util.ArrayList<String> tempFileList;
    public java.util.ArrayList<String> tempFiles;

    public DrawPad(Context context, int width, int height) {
    }

    public DrawPad(Context context) {
    }

    public BitmapLayer addBitmapLayer(Bitmap bitmap, Filter filter) {
        return null;
    }

    public CanvasLayer addCanvasLayer() {
        return null;
    }

    public DataLayer addDataLayer(int width, int height) {
        return null;
    }

    public void addToLayerList(BitmapLayer layer) {
    }

    public void addToLayerList(GifLayer layer) {
    }

    public void addToLayerList(Layer layer) {
    }

    public void addToLayerList(MVLayer layer) {
    }

    public void afterFrame() {
    }

    public void applyLayerChanges() {
    }

    public void attachLayer(BitmapLayer layer) {
    }

    public void attachLayer(CameraLayer layer) {
    }

    public void attachLayer(GifLayer layer) {
    }

    public void attachLayer(Layer layer) {
    }

    public void attachLayer(MVLayer layer) {
    }

    public void attachLayer(TwoVideoLayer layer) {
    }

    public void attachLayer(VideoLayer layer) {
    }

    public void attachLayer(ViewLayer layer) {
    }

    public void attachLayer(YUVLayer layer) {
    }

    public void beginFrame() {
    }

    public void clearLayerList() {
    }

    public void clearLayers() {
    }

    public void deleteTempFiles() {
    }

    public void detachLayer(Layer layer) {
    }

    public void dispatchTime(long timeUs) {
    }

    public void finishSegment(String segmentPath) {
    }

    public boolean hasPendingChanges() {
        return false;
    }

    public boolean isBlocked() {
        return false;
    }

    public boolean isRenderBlocked() {
        return false;
    }

    public void mergeAudio(String videoPath, String audioPath, String outputPath) {
    }

    public void moveLayer(LayerMoveCommand command) {
    }

    public void moveToBack(Layer layer) {
    }

    public void moveToFront(Layer layer) {
    }

    public void notifyCompleted() {
    }

    public void notifyError(int errorCode) {
    }

    public void notifyProgress(long timeUs) {
    }

    public void notifyStopped() {
    }

    public void onFinished() {
    }

    protected void onPause() {
    }

    public void pauseRecordDrawPad() {
    }

    public void pauseRefreshDrawPad() {
    }

    public void postCompleted() {
    }

    public void postError(int errorCode) {
    }

    public void postProgress(long timeUs) {
    }

    protected void redrawLayers() {
    }

    public void release() {
    }

    public void releaseDrawPad() {
    }

    public void removeAllLayer() {
    }

    public void removeFromLayerList(Layer layer) {
    }

    public void removeLayer(Layer layer) {
    }

    public void reportError(int errorCode) {
    }

    protected void resetLayers() {
    }

    public void resumeRecordDrawPad() {
    }

    public void sendCompleted() {
    }

    public void sendError(int errorCode) {
    }

    public void sendProgress(long timeUs) {
    }

    public void setEditModeVideo(boolean editMode) {
    }

    public void setOneUseWindow(boolean oneUseWindow) {
    }

    public void setRenderEnabled(boolean enabled) {
    }

    public void setUpdateMode(DrawPadUpdateMode updateMode, int frameRate) {
    }

    public boolean startDrawPad() {
        return false;
    }

    public void stopDrawPad() {
    }

    public void syncTime(long timeUs) {
    }

    public void updateAnimations() {
    }

    public void updateCurrentTime(long timeUs) {
    }

    public void updateDrawPadSize(int width, int height) {
    }

    public void updateRecordState(boolean recording) {
    }

    public void updateTime(long timeUs) {
    }

    public void waitUs(long waitTimeUs) {
    }
}
