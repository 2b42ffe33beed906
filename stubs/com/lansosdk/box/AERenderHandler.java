package com.lansosdk.box;

import android.os.Looper;
import android.os.Message;

// Stand-in of the LanSong SDK's AERenderHandler (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AERenderHandler {

    public AERenderHandler(AERenderRunnable p0, AERenderRunnable p1, Looper p2) {
    }

    public Message obtainMessage(int p0) {
        return null;
    }

    public void sendMessage(Message p0) {
    }
}
