/*
 * Does no rendering work: every add, set or get method that returns something gives null, and each
 * void method ignores its arguments, so no layer, frame or output path comes back; the public
 * fields keep their defaults of null and 0.
 */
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

    public VideoRenderer(Context context, BoxMediaInfo mediaInfo) {
    }

    public BitmapLayer addBitmapLayer(Bitmap bitmap) {
        return null;
    }

    public BitmapLayer addBitmapLayer(Bitmap bitmap, LSOLayerPosition position) {
        return null;
    }

    public BitmapLayer addBitmapLayer(Bitmap bitmap, long startTimeUs, long durationUs) {
        return null;
    }

    public CanvasLayer addCanvasLayer() {
        return null;
    }

    public void addFilter(Filter filter) {
    }

    public void addFilterList(List<Filter> filters) {
    }

    public GifLayer addGifLayer(String gifPath, LSOLayerPosition position) {
        return null;
    }

    public GifLayer addGifLayer(int resourceId) {
        return null;
    }

    public MVLayer addMVLayer(String videoPath, String maskPath) {
        return null;
    }

    public MVLayer addMVLayer(String videoPath, String maskPath, boolean is360) {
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

    public void getVideoDataLayerAsync(OnLayerAlreadyListener listener) {
    }

    public void prepare() {
    }

    public void release() {
    }

    public BitmapLayer setBackGroundBitmapLayer(Bitmap bitmap) {
        return null;
    }

    public void setBackGroundColor(int color) {
    }

    public BitmapLayer setCoverLayer(Bitmap bitmap, long startTimeUs, long durationUs) {
        return null;
    }

    public void setCropRect(int x, int y, int width, int height) {
    }

    public void setCutDuration(long startTimeUs, long endTimeUs) {
    }

    public void setEditMode() {
    }

    public void setEncoderBitRate(int bitRate) {
    }

    public void setExtractFrame(int frameIndex, float ratio) {
    }

    public BitmapLayer setLogoBitmapLayer(Bitmap bitmap, LSOLayerPosition position) {
        return null;
    }

    public void setMaskBitmap(Bitmap bitmap) {
    }

    public void setScaleSize(int width, int height) {
    }

    public void start() {
    }
}
