/*
 * Every method here returns null, false or zero or does nothing, so no add method gives a layer,
 * readFrame, readExportFrame and seekFrame never fill the buffer, and canStart is always false.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;
import com.lansosdk.LanSongAe.AEComposition;
import java.util.ArrayList;
import java.util.List;

// Stand-in of the LanSong SDK's AeLayerManager (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AeLayerManager {

    public AEJsonLayer addAeLayer(AEComposition composition) {
        return null;
    }

    public AESegmentLayer addAeLayer(List clips) {
        return null;
    }

    public BitmapLayer addBitmapLayer(ArrayList sequence, long durationUs, boolean canOverlap) {
        return null;
    }

    public BitmapLayer addBitmapLayer(Bitmap bitmap) {
        return null;
    }

    public AEMVLayer addMVLayer(String videoPath, String maskPath) {
        return null;
    }

    public AEVideoLayer addVideoLayer(String videoPath) {
        return null;
    }

    public void bufferFrames() {
    }

    public boolean canStart() {
        return false;
    }

    public void combineLayers() {
    }

    public String getAudioPath() {
        return null;
    }

    public long getDurationUs() {
        return 0;
    }

    public long getFrameIntervalUs() {
        return 0;
    }

    public int getFrameRate() {
        return 0;
    }

    public long getFrameTimeUs() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getSeekDurationUs() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public boolean isExportEnd() {
        return false;
    }

    public boolean isFrameEnd() {
        return false;
    }

    public void prepare() {
    }

    public boolean readExportFrame(byte[] frameBuffer) {
        return false;
    }

    public boolean readFrame(byte[] frameBuffer) {
        return false;
    }

    public void release() {
    }

    public void rewind() {
    }

    public void rewindExport() {
    }

    public boolean seekFrame(byte[] frameBuffer, int frameIndex) {
        return false;
    }

    public void setCutDurationUs(long durationUs) {
    }

    public void setDecodeListener(GlViewport viewport) {
    }

    public void setLayerCallback(Object tag, AeLayerCallback callback) {
    }
}
