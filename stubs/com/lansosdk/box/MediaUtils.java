package com.lansosdk.box;

// Stand-in of the LanSong SDK's media constants and switches.
public class MediaUtils {

    public static boolean noLimitAeSize = false;

    /** The time stamp that means "to the end of the file". */
    public static long maxTimestampUs() {
        return Long.MAX_VALUE;
    }
}
