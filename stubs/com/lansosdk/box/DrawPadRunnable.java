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

    public void notifyCompleted(String outputPath) {
    }

    public void notifyError(int errorCode) {
    }

    public void notifyFinished() {
    }

    public void notifyProgress(long timeUs) {
    }

    public void onFinished() {
    }

    public void onRunEnd() {
    }

    public void packBuffering(boolean buffering) {
    }

    public void packCompletion(Object result) {
    }

    public void packCompletion(String outputPath) {
    }

    public void packErrorMessage(int errorCode) {
    }

    public void packExportProgress(long timeUs) {
    }

    public void packUpdate(long timeUs) {
    }

    public void postCompleted(String outputPath) {
    }

    public void postError(int errorCode) {
    }

    public void postProgress(long timeUs) {
    }

    public void prepareFrame(long timeUs) {
    }

    public void release() {
    }

    public void sendCompleted() {
    }

    public void sendError(int errorCode) {
    }

    public void sendProgress(long timeUs) {
    }
}
