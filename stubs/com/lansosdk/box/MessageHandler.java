package com.lansosdk.box;

import android.os.Looper;
import android.os.Message;

// Stand-in of the LanSong SDK's MessageHandler (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class MessageHandler {

    public MessageHandler(VideoOneDoRunnable p0, VideoOneDoRunnable p1, Looper p2) {
    }

    public Message obtainMessage(int p0) {
        return null;
    }

    public void sendMessage(Message p0) {
    }
}
