/*
 * Probing happens once, in prepare: the WAV header reader is tried first and the MP3 frame walker
 * second, and each fills the audio fields as it goes. hasAudio then needs both a codec name and a
 * positive sample rate. Unlike the SDK's probe, no video field is ever filled here, so hasVideo
 * always gives false and getDurationUs zero, whatever the file holds.
 */
package com.lansosdk.box;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

// Stand-in of the LanSong SDK's media probe (native ffprobe; the box calls it BoxMediaInfo and
// MediaProbe, callers point at this one): reads the audio of MP3 (MPEG-1 Layer III) and WAV
// files from their headers; other files probe as having no audio.
public class BoxMediaInfo extends VideoFrameSource {

    private static final int[] MP3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MP3_RATES = {44100, 48000, 32000, 0};

    public final String filePath;
    public String aCodecName;
    public int aSampleRate;
    public int aChannels;
    /** Audio length in seconds. */
    public float aDuration;

    public BoxMediaInfo(String path) {
        this.filePath = path;
    }

    /** True when the file exists and its header was read. */
    public boolean prepare() {
        if (filePath == null || !new File(filePath).isFile()) {
            return false;
        }
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            return readWav(file) || readMp3(file);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean hasAudio() {
        return aCodecName != null && aSampleRate > 0;
    }

    private boolean readWav(RandomAccessFile file) throws IOException {
        byte[] head = new byte[12];
        file.seek(0);
        if (file.read(head) < 12 || !"RIFF".equals(new String(head, 0, 4, "US-ASCII"))
                || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
            return false;
        }
        int bits = 0;
        while (file.getFilePointer() + 8 <= file.length()) {
            byte[] id = new byte[4];
            file.readFully(id);
            long size = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
            String name = new String(id, "US-ASCII");
            if ("fmt ".equals(name)) {
                file.skipBytes(2);
                aChannels = Short.reverseBytes(file.readShort());
                aSampleRate = Integer.reverseBytes(file.readInt());
                file.skipBytes(6);
                bits = Short.reverseBytes(file.readShort());
                file.seek(file.getFilePointer() + size - 16);
            } else if ("data".equals(name)) {
                aCodecName = "pcm_s" + bits + "le";
                int bytesPerSecond = aSampleRate * aChannels * bits / 8;
                aDuration = bytesPerSecond > 0 ? (float) size / bytesPerSecond : 0;
                return hasAudio();
            } else {
                file.seek(file.getFilePointer() + size + (size & 1));
            }
        }
        return false;
    }

    private boolean readMp3(RandomAccessFile file) throws IOException {
        long pos = 0;
        byte[] id3 = new byte[10];
        file.seek(0);
        if (file.read(id3) == 10 && id3[0] == 'I' && id3[1] == 'D' && id3[2] == '3') {
            pos = 10 + (((id3[6] & 0x7f) << 21) | ((id3[7] & 0x7f) << 14) | ((id3[8] & 0x7f) << 7) | (id3[9] & 0x7f));
        }
        long frames = 0;
        byte[] h = new byte[4];
        while (pos + 4 <= file.length()) {
            file.seek(pos);
            file.readFully(h);
            boolean mpeg1Layer3 = (h[0] & 0xff) == 0xff && (h[1] & 0xfe) == 0xfa;
            int kbps = MP3_KBPS[(h[2] >> 4) & 0x0f];
            int rate = MP3_RATES[(h[2] >> 2) & 0x03];
            if (!mpeg1Layer3 || kbps == 0 || rate == 0) {
                break;
            }
            aSampleRate = rate;
            aChannels = ((h[3] >> 6) & 0x03) == 3 ? 1 : 2;
            pos += 144 * kbps * 1000 / rate + ((h[2] >> 1) & 0x01);
            frames++;
        }
        if (frames == 0) {
            return false;
        }
        aCodecName = "mp3";
        aDuration = frames * 1152f / aSampleRate;
        return true;
    }

    @Override
    public String toString() {
        return "BoxMediaInfo " + filePath + " audio: " + aCodecName + " " + aSampleRate + "Hz "
                + aChannels + "ch " + aDuration + "s";
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public int aBitRate;
    public String fileName;
    public int vCodecHeight;
    public String vCodecName;
    public int vCodecWidth;
    public int vHeight;
    public String vPixelFmt;
    public float vRotateAngle;
    public int vTotalFrames;
    public int vWidth;
    public long getDurationUs() {
        return 0;
    }
    public boolean hasVideo() {
        return false;
    }
    // --- end
}
