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
}
