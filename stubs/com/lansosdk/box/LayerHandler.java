package com.lansosdk.box;

import android.os.Looper;

// Stand-in of the LanSong SDK's LayerHandler (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class LayerHandler {

    public LayerHandler(Layer owner, Layer target, Looper looper) {
    }

    public Object obtainMessage(int what) {
        return null;
    }

    public void sendMessage(Object message) {
    }
}
