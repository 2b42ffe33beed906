package com.pelnotro.android.module_lansosdk;

import android.content.Context;

import com.lansosdk.box.AudioConcatManager;
import com.lansosdk.box.LanSoEditorBox;
import com.lansosdk.videoeditor.LanSoEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The LanSong box's audio concat, which the dubbing flow's recorded parts would go through: it
 * runs its own code against the SDK's stand-ins and, the SDK having no key here, makes no file.
 */
@RunWith(RobolectricTestRunner.class)
public class LanSongBoxTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // as ToDubPeopleActivity does: the key file is not in the app, so the SDK stays unlicensed
        LanSoEditor.initSDK(context, "zm_LanSongSDK_android.key");
        LanSoEditorBox.setTempFileDir(new File(context.getCacheDir(), "box").getPath());
    }

    @Test
    public void concatOfTwoPartsAnswersAPathButWritesNothingWithoutTheKey() throws IOException {
        AudioConcatManager manager = new AudioConcatManager(context);
        assertTrue(manager.addAudio(silentMp3("part1.mp3", 40)));
        assertTrue(manager.addAudio(silentMp3("part2.mp3", 25)));
        // a file that is no audio is refused
        File text = new File(context.getCacheDir(), "notes.mp3");
        write(text, "not audio".getBytes());
        assertFalse(manager.addAudio(text.getPath()));

        // same codec and rate: the files are merged as they are, into an .mp3 in the temp folder
        String out = manager.executeConcat();
        assertNotNull(out);
        assertTrue(out, out.startsWith(LanSoEditorBox.getTempFileDir()) && out.endsWith(".mp3"));
        assertFalse("the unlicensed SDK makes no file", new File(out).exists());
        manager.release();
    }

    @Test
    public void partsOfDifferentFormatsThatTheUnlicensedSdkCannotDecodeGiveNoFile() throws IOException {
        AudioConcatManager manager = new AudioConcatManager(context);
        assertTrue(manager.addAudio(silentMp3("part1.mp3", 40)));
        assertTrue(manager.addAudio(silentWav("part2.wav", 8000)));

        // the parts go through PCM, which the unlicensed SDK never writes: no path is answered
        assertNull(manager.executeConcat());
        // and the partly joined PCM is removed
        File[] left = new File(LanSoEditorBox.getTempFileDir()).listFiles((dir, name) -> name.endsWith(".pcm"));
        assertTrue(left == null || left.length == 0);
    }

    /** MPEG-1 Layer III frames of silence (44.1 kHz, mono, 32 kbit/s), as the recorder writes. */
    private String silentMp3(String name, int frames) throws IOException {
        byte[] data = new byte[104 * frames];
        for (int i = 0; i < frames; i++) {
            data[i * 104] = (byte) 0xFF;
            data[i * 104 + 1] = (byte) 0xFB;
            data[i * 104 + 2] = (byte) 0x10;
            data[i * 104 + 3] = (byte) 0xC4;
        }
        File file = new File(context.getCacheDir(), name);
        write(file, data);
        return file.getPath();
    }

    /** A 16-bit mono WAV of silence. */
    private String silentWav(String name, int samples) throws IOException {
        byte[] data = new byte[44 + samples * 2];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(44100)
                .putInt(88200).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        File file = new File(context.getCacheDir(), name);
        write(file, data);
        return file.getPath();
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
