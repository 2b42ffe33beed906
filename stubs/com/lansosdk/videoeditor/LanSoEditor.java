package com.lansosdk.videoeditor;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

// Stand-in of the LanSong SDK's entry point: initSDK looks for the key file in the app's assets
// (none is shipped, so the SDK stays unlicensed) and sets the SDK's default folder.
public class LanSoEditor {

    private static final String TAG = "LanSoEditor";

    public static void initSDK(Context context, String keyFileName) {
        LanSongFileUtil.defaultDir = new File(context.getCacheDir(), "lansongBox").getPath();
        try (InputStream in = context.getAssets().open(keyFileName)) {
            Log.i(TAG, "key file found: " + keyFileName);
        } catch (IOException e) {
            Log.e(TAG, "no key file: " + keyFileName + "; the SDK is not licensed");
        }
    }
}
