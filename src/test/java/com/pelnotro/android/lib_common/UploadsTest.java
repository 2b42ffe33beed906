/*
 * Checks that UploadVideoService sends a small file from the app cache and that the server keeps
 * it under a URL that serves the same bytes. The token is written to the "zjx_data" preferences
 * before the headers are built from the application, and the server's records are later read back
 * under that same token. The service is started straight through Robolectric with the path, video
 * id and suffix in one bundle. The upload runs asynchronously, so the test polls the server before
 * it checks anything.
 */
package com.pelnotro.android.lib_common;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.pelnotro.android.Wait;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.service.UploadVideoService;
import com.pelnotro.android.lib_common.utils.SpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * Uploads: UploadVideoService sends a dub file as a multipart request and the server answers the
 * URL it keeps the file under.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {

    @Test
    public void uploadVideoServiceUploadsTheDubAndGetsItsUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SpHelper(app, "zjx_data").putString("token", "token-grade");
        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(app));
        byte[] dub = "a recorded dub".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "dub.mp4");
        Files.write(file.toPath(), dub);

        Bundle bundle = new Bundle();
        bundle.putString("suffixUrl", "dub/previewDub");
        bundle.putString("videoId", "12");
        bundle.putString("videoPath", file.getPath());
        // create() runs onCreate and startCommand(0, 1) then delivers the Intent with no flags and
        // start id 1. The service reads the bundle from the "upLoadBundle" extra.
        Robolectric.buildService(UploadVideoService.class,
                new Intent(app, UploadVideoService.class).putExtra("upLoadBundle", bundle)).create().startCommand(0, 1);

        // The send happens off the test thread. Wait.until keeps polling until the server has a
        // preview for the token, and fails with "the upload" if none arrives.
        Wait.until("the upload", () -> !StubServer.previewDubsOf("token-grade").isEmpty());
        List<Map<String, String>> previews = StubServer.previewDubsOf("token-grade");
        // Exactly one record means the one start command produced a single upload.
        assertEquals(1, previews.size());
        assertEquals("12", previews.get(0).get("videoId"));
        // Downloads from the URL the server answered and compares it byte for byte with the 14
        // UTF-8 bytes written to dub.mp4.
        assertArrayEquals(dub, read(new URL(previews.get(0).get("userVideoUrl"))));
    }

    /**
     * With a non-empty buffer, InputStream.read returns -1 at end of stream and otherwise at least
     * one byte. The > 0 test therefore stops only at the end, and try-with-resources closes the
     * stream even when a read fails.
     */
    private static byte[] read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
