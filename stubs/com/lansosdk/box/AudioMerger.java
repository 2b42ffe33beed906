package com.lansosdk.box;

// Stand-in of the LanSong SDK's audio merger: joins files of one format end to end through the
// SDK's command runner (which, without the key, writes nothing).
public class AudioMerger {

    public boolean merge(String[] inputs, String outPath) {
        StringBuilder list = new StringBuilder("concat:");
        for (int i = 0; i < inputs.length; i++) {
            list.append(i == 0 ? "" : "|").append(inputs[i]);
        }
        String[] cmd = {"-i", list.toString(), "-acodec", "copy", "-y", outPath};
        return new BoxVideoEditor().executeVideoEditor(cmd) == 0;
    }
}
