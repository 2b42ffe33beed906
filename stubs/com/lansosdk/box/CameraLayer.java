package com.lansosdk.box;

import android.content.Context;
import com.lansosdk.LanSongFilter.Filter;

// Stand-in of the LanSong SDK's CameraLayer (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class CameraLayer {

    public CameraLayer(Object context, boolean useFrontCamera, int width, int height, Filter filter, DrawPadUpdateMode updateMode) {
    }

    public CameraLayer(Object object, boolean useFrontCamera, Object otherObject, Context context, Filter filter, DrawPadUpdateMode updateMode) {
    }

    public void destroy() {
    }

    public void init() {
    }

    public boolean isFrameAvailable() {
        return false;
    }

    public boolean isPreviewing() {
        return false;
    }

    public void setEncodeParam(int frameRate, boolean fullScreen) {
    }
}
