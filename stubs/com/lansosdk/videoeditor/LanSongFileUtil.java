// Plain stand-in for the LanSong SDK's file helper (the SDK is not served and stays unlicensed here):
// its default working folder is never made, so there is nothing to delete.
package com.lansosdk.videoeditor;

public class LanSongFileUtil {

    public static void deleteDefaultDir() {
    }
}
