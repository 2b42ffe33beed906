package com.lansosdk.box;

import android.hardware.Camera;

// Stand-in of the LanSong SDK's camera opener (a device): opens and releases the platform camera.
public class CameraHelper {

    private static Camera camera;

    public static Camera open(int id) {
        camera = Camera.open(id);
        return camera;
    }

    public static void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public static void reset() {
    }
    // --- end
}
