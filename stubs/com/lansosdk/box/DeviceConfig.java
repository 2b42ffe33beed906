package com.lansosdk.box;

// Stand-in of the LanSong SDK's DeviceConfig (a renderer part that is not in the tree): the members
// that the box calls; it renders, decodes and encodes nothing and answers the defaults.
public class DeviceConfig {

    public static boolean isDecodeSupported() {
        return false;
    }

    public static boolean isEncodeSupported() {
        return false;
    }

    public static boolean isGpuRender() {
        return false;
    }

    public static boolean isYuvMode() {
        return false;
    }
}
