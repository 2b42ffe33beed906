package com.lansosdk.box;

// Stand-in of the LanSong SDK's audio transcoder: raw 44.1 kHz stereo 16-bit PCM to AAC through
// the SDK's command runner (which, without the key, writes nothing).
public class AudioTranscoder {

    public boolean transcode(String pcmPath, String outPath) {
        String[] cmd = {"-f", "s16le", "-ar", "44100", "-ac", "2", "-i", pcmPath, "-acodec", "aac", "-y", outPath};
        return new BoxVideoEditor().executeVideoEditor(cmd) == 0;
    }
}
