// Stand-in for GSYVideoPlayer's Debuger (the library isn't served): the library's log line.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    public static void printfLog(String log) {
        Log.i("GSYVideoPlayer", log);
    }
}
