// Stand-in for ZlwAudioRecorder's RecordConfig (com.zlw.main.recorderlib), which is not served: the
// audio format of a recording.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat {
        MP3
    }
}
