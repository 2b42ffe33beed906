package com.lansosdk.box;

import android.graphics.BitmapFactory;

// Stand-in of the LanSong SDK's LayerShader (native shaders and the SDK's key check): no key is
// loaded in this build, so checkKey always refuses and the callers take their "no key" branch.
public class LayerShader {

    private static int editMode;

    /** The SDK's licence check: always refused here (zm_LanSongSDK_android.key is absent). */
    public static boolean checkKey(float red, float green, float blue, float alpha, int type) {
        return false;
    }

    public static void enableEditMode() {
        editMode = 1;
    }

    public static int editModeValue() {
        return editMode;
    }

    public static int getBitmapWidth(String path) {
        return bounds(path).outWidth;
    }

    public static int getBitmapHeight(String path) {
        return bounds(path).outHeight;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public static void endDraw() {
    }
    public static void endFrame() {
    }
    public static void finish() {
    }
    public static void finishDraw() {
    }
    public static void finishFrame() {
    }
    public static long fox1(String videoPath) {
        return 0;
    }
    public static long fox21(long handle, long timeUs, int[] pixels) {
        return 0;
    }
    public static void fox3(long handle) {
    }
    public static boolean fox4(long handle) {
        return false;
    }
    public static void gxo7(byte[] source, byte[] destination, int size) {
    }
    public static void init() {
    }
    public static void release() {
    }
    public static void setEditMode() {
    }
    // --- end
}
