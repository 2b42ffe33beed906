package com.lansosdk.box;

import java.util.ArrayList;

// Stand-in of the LanSong SDK's DrawPadRunnable (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class DrawPadRunnable {
    public float bgAlpha;
    public float bgBlue;
    public float bgGreen;
    public float bgRed;
    public float clearAlpha;
    public float clearBlue;
    public float clearGreen;
    public float clearRed;
    public long durationUs;
    public long padDurationUs;
    public java.util.ArrayList<String> tempFiles;
    public Object userListener;
    public Object userListenerTag;

    public void notifyCompleted(String p0) {
    }

    public void notifyError(int p0) {
    }

    public void notifyFinished() {
    }

    public void notifyProgress(long p0) {
    }

    public void onFinished() {
    }

    public void onRunEnd() {
    }

    public void packBuffering(boolean p0) {
    }

    public void packCompletion(Object p0) {
    }

    public void packCompletion(String p0) {
    }

    public void packErrorMessage(int p0) {
    }

    public void packExportProgress(long p0) {
    }

    public void packUpdate(long p0) {
    }

    public void postCompleted(String p0) {
    }

    public void postError(int p0) {
    }

    public void postProgress(long p0) {
    }

    public void prepareFrame(long p0) {
    }

    public void release() {
    }

    public void sendCompleted() {
    }

    public void sendError(int p0) {
    }

    public void sendProgress(long p0) {
    }
}
