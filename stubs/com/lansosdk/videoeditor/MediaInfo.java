package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;

import java.io.File;

// Stand-in of the LanSong SDK's MediaInfo (its native media probe): reads the size through the
// platform's MediaMetadataRetriever; 0 where the platform gives nothing.
public class MediaInfo {

    private final String path;
    private int width;
    private int height;

    public MediaInfo(String path) {
        this.path = path;
    }

    /** True when the file exists and a video size was read. */
    public boolean prepare() {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return width > 0 && height > 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Whether the file is a non-empty media file that probes. */
    public static boolean checkFile(String path) {
        return path != null && new File(path).length() > 0 && new MediaInfo(path).prepare();
    }

    private static int toInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
