package com.lansosdk.box;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Stand-in of the LanSong SDK's stream helper: copies bytes.
public class StreamUtils {

    /** Copies from offset skip, length bytes (-1: to the end); returns the bytes copied. */
    public static long copy(InputStream in, long skip, long length, OutputStream out) throws IOException {
        in.skip(skip);
        byte[] buffer = new byte[8192];
        long copied = 0;
        while (length < 0 || copied < length) {
            int want = length < 0 ? buffer.length : (int) Math.min(buffer.length, length - copied);
            int n = in.read(buffer, 0, want);
            if (n < 0) {
                break;
            }
            out.write(buffer, 0, n);
            copied += n;
        }
        return copied;
    }
}
