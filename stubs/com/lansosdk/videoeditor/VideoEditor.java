package com.lansosdk.videoeditor;

import android.util.Log;

import com.lansosdk.box.LayerShader;

// Stand-in of the LanSong SDK's VideoEditor (native video commands, a renderer): a command needs
// the SDK's key, which is refused here, so no file is made.
public class VideoEditor {

    /** The frame at the given second as a picture file; null, as the SDK gives without its key. */
    public String executeGetOneFrame(String videoPath, float timeS) {
        if (!LayerShader.checkKey(0, 0, 0, 0, 1)) {
            Log.e("VideoEditor", "executeGetOneFrame: no key");
        }
        return null;
    }
}
