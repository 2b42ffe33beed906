package com.lansosdk.box;

import android.graphics.Bitmap;
import com.lansosdk.LanSongAe.AEComposition;
import java.util.ArrayList;
import java.util.List;

// Stand-in of the LanSong SDK's AeLayerManager (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AeLayerManager {

    public AEJsonLayer addAeLayer(AEComposition p0) {
        return null;
    }

    public AESegmentLayer addAeLayer(List p0) {
        return null;
    }

    public BitmapLayer addBitmapLayer(ArrayList p0, long p1, boolean p2) {
        return null;
    }

    public BitmapLayer addBitmapLayer(Bitmap p0) {
        return null;
    }

    public AEMVLayer addMVLayer(String p0, String p1) {
        return null;
    }

    public AEVideoLayer addVideoLayer(String p0) {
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

    public boolean readExportFrame(byte[] p0) {
        return false;
    }

    public boolean readFrame(byte[] p0) {
        return false;
    }

    public void release() {
    }

    public void rewind() {
    }

    public void rewindExport() {
    }

    public boolean seekFrame(byte[] p0, int p1) {
        return false;
    }

    public void setCutDurationUs(long p0) {
    }

    public void setDecodeListener(GlViewport p0) {
    }

    public void setLayerCallback(Object p0, AeLayerCallback p1) {
    }
}
