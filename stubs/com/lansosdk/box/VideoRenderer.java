package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import com.lansosdk.LanSongFilter.Filter;
import java.util.List;

// Stand-in of the LanSong SDK's VideoRenderer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class VideoRenderer {
    public Object callback;
    public int drawPadHeight;
    public int drawPadWidth;

    public VideoRenderer(Context p0, BoxMediaInfo p1) {
    }

    public BitmapLayer addBitmapLayer(Bitmap p0) {
        return null;
    }

    public BitmapLayer addBitmapLayer(Bitmap p0, LSOLayerPosition p1) {
        return null;
    }

    public BitmapLayer addBitmapLayer(Bitmap p0, long p1, long p2) {
        return null;
    }

    public CanvasLayer addCanvasLayer() {
        return null;
    }

    public void addFilter(Filter p0) {
    }

    public void addFilterList(List<Filter> p0) {
    }

    public GifLayer addGifLayer(String p0, LSOLayerPosition p1) {
        return null;
    }

    public GifLayer addGifLayer(int p0) {
        return null;
    }

    public MVLayer addMVLayer(String p0, String p1) {
        return null;
    }

    public MVLayer addMVLayer(String p0, String p1, boolean p2) {
        return null;
    }

    public void cancel() {
    }

    public Bitmap getExtractFrame() {
        return null;
    }

    public String getOutputPath() {
        return null;
    }

    public void getVideoDataLayerAsync(OnLayerAlreadyListener p0) {
    }

    public void prepare() {
    }

    public void release() {
    }

    public BitmapLayer setBackGroundBitmapLayer(Bitmap p0) {
        return null;
    }

    public void setBackGroundColor(int p0) {
    }

    public BitmapLayer setCoverLayer(Bitmap p0, long p1, long p2) {
        return null;
    }

    public void setCropRect(int p0, int p1, int p2, int p3) {
    }

    public void setCutDuration(long p0, long p1) {
    }

    public void setEditMode() {
    }

    public void setEncoderBitRate(int p0) {
    }

    public void setExtractFrame(int p0, float p1) {
    }

    public BitmapLayer setLogoBitmapLayer(Bitmap p0, LSOLayerPosition p1) {
        return null;
    }

    public void setMaskBitmap(Bitmap p0) {
    }

    public void setScaleSize(int p0, int p1) {
    }

    public void start() {
    }
}
