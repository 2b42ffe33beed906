// Stand-in for ZlwAudioRecorder's RecordHelper (com.zlw.main.recorderlib), which is not served: the
// states a recording goes through.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {
    public enum RecordState {
        IDLE, RECORDING, STOP, FINISH
    }
}
