package com.lansosdk.box;

import android.content.Context;

// Stand-in of the LanSong SDK's ConcatVideoDecoder (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class ConcatVideoDecoder {

    public ConcatVideoDecoder(Context context, String videoPath) {
    }

    public long getFrameTimestamp() {
        return 0;
    }

    public boolean isFrameAvailable() {
        return false;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void setTag(String tag) {
    }

    public void setTextureId(int textureId) {
    }

    public void stop() {
    }

    public void updateTexImage(float[] textureMatrix) {
    }
}
