package com.lansosdk.box;

// Stand-in of the LanSong SDK's microphone check task (a device): finds nothing to record here.
public class MicPermissionTask implements Runnable {

    @Override
    public void run() {
        LanSoEditorBox.micPermissionBits |= LanSoEditorBox.NO_AUDIO_PERMISSION;
    }
}
