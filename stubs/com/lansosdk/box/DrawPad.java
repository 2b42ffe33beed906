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

    public DrawPad(Context p0, int p1, int p2) {
    }

    public DrawPad(Context p0) {
    }

    public BitmapLayer addBitmapLayer(Bitmap p0, Filter p1) {
        return null;
    }

    public CanvasLayer addCanvasLayer() {
        return null;
    }

    public DataLayer addDataLayer(int p0, int p1) {
        return null;
    }

    public void addToLayerList(BitmapLayer p0) {
    }

    public void addToLayerList(GifLayer p0) {
    }

    public void addToLayerList(Layer p0) {
    }

    public void addToLayerList(MVLayer p0) {
    }

    public void afterFrame() {
    }

    public void applyLayerChanges() {
    }

    public void attachLayer(BitmapLayer p0) {
    }

    public void attachLayer(CameraLayer p0) {
    }

    public void attachLayer(GifLayer p0) {
    }

    public void attachLayer(Layer p0) {
    }

    public void attachLayer(MVLayer p0) {
    }

    public void attachLayer(TwoVideoLayer p0) {
    }

    public void attachLayer(VideoLayer p0) {
    }

    public void attachLayer(ViewLayer p0) {
    }

    public void attachLayer(YUVLayer p0) {
    }

    public void beginFrame() {
    }

    public void clearLayerList() {
    }

    public void clearLayers() {
    }

    public void deleteTempFiles() {
    }

    public void detachLayer(Layer p0) {
    }

    public void dispatchTime(long p0) {
    }

    public void finishSegment(String p0) {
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

    public void mergeAudio(String p0, String p1, String p2) {
    }

    public void moveLayer(LayerMoveCommand p0) {
    }

    public void moveToBack(Layer p0) {
    }

    public void moveToFront(Layer p0) {
    }

    public void notifyCompleted() {
    }

    public void notifyError(int p0) {
    }

    public void notifyProgress(long p0) {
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

    public void postError(int p0) {
    }

    public void postProgress(long p0) {
    }

    protected void redrawLayers() {
    }

    public void release() {
    }

    public void releaseDrawPad() {
    }

    public void removeAllLayer() {
    }

    public void removeFromLayerList(Layer p0) {
    }

    public void removeLayer(Layer p0) {
    }

    public void reportError(int p0) {
    }

    protected void resetLayers() {
    }

    public void resumeRecordDrawPad() {
    }

    public void sendCompleted() {
    }

    public void sendError(int p0) {
    }

    public void sendProgress(long p0) {
    }

    public void setEditModeVideo(boolean p0) {
    }

    public void setOneUseWindow(boolean p0) {
    }

    public void setRenderEnabled(boolean p0) {
    }

    public void setUpdateMode(DrawPadUpdateMode p0, int p1) {
    }

    public boolean startDrawPad() {
        return false;
    }

    public void stopDrawPad() {
    }

    public void syncTime(long p0) {
    }

    public void updateAnimations() {
    }

    public void updateCurrentTime(long p0) {
    }

    public void updateDrawPadSize(int p0, int p1) {
    }

    public void updateRecordState(boolean p0) {
    }

    public void updateTime(long p0) {
    }

    public void waitUs(long p0) {
    }
}
