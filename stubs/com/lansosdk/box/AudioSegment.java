package com.lansosdk.box;

import java.io.File;

// Stand-in of the LanSong SDK's audio segment (one file of a concat): probes the file; decoding
// to PCM goes through the SDK's command runner (which, without the key, writes nothing).
public class AudioSegment {

    public final String filePath;
    public String codecName;
    public int sampleRate;
    public String suffix;
    public String pcmPath;
    public long startTimeUs;
    public long durationUs;
    private final boolean isPcm;

    public AudioSegment(String path) {
        this.filePath = path;
        this.isPcm = false;
    }

    public AudioSegment(String pcmPath, int bitWidth, int channels, long durationUs, boolean noLoop) {
        this.filePath = pcmPath;
        this.pcmPath = pcmPath;
        this.durationUs = durationUs;
        this.codecName = "pcm_s" + bitWidth + "le";
        this.sampleRate = 44100;
        this.suffix = ".pcm";
        this.isPcm = true;
    }

    public boolean prepare() {
        if (isPcm) {
            return new File(filePath).isFile();
        }
        BoxMediaInfo info = new BoxMediaInfo(filePath);
        if (!info.prepare() || !info.hasAudio()) {
            return false;
        }
        codecName = info.aCodecName;
        sampleRate = info.aSampleRate;
        durationUs = (long) (info.aDuration * 1000000);
        int dot = filePath.lastIndexOf('.');
        suffix = dot >= 0 ? filePath.substring(dot) : "";
        return true;
    }

    /** Decodes to 44.1 kHz stereo 16-bit PCM in the temp folder. */
    public void decodeToPcm() {
        if (isPcm) {
            return;
        }
        pcmPath = FileUtils.createTempPath(".pcm");
        String[] cmd = {"-i", filePath, "-f", "s16le", "-ar", "44100", "-ac", "2", "-y", pcmPath};
        new BoxVideoEditor().executeVideoEditor(cmd);
    }

    public void release() {
        if (!isPcm) {
            FileUtils.deleteFile(pcmPath);
        }
    }
}
