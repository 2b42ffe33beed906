package com.lansosdk.box;

import android.os.Looper;
import android.os.Message;

// Stand-in of the LanSong SDK's AERenderHandler (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class AERenderHandler {

    public AERenderHandler(AERenderRunnable owner, AERenderRunnable target, Looper looper) {
    }

    public Message obtainMessage(int what) {
        return null;
    }

    public void sendMessage(Message message) {
    }
}
