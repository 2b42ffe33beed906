package com.lansosdk.box;

// Stand-in of the LanSong SDK's LayerShader (native shaders and the SDK's key check): no key is
// loaded in this build, so checkKey always refuses and the callers take their "no key" branch.
public class LayerShader {

    /** The SDK's licence check: always refused here (zm_LanSongSDK_android.key is absent). */
    public static boolean checkKey(int a, int b, int c, int d, int type) {
        return false;
    }
}
