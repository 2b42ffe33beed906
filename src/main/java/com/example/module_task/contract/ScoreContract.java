/*
 * Splits read-aloud scoring into a presenter and a view. The presenter loads details, submits a
 * recorded File, and starts or stops recording. The view receives the matching results plus live
 * volume and duration updates, and ScoreView adapts these callbacks to a page's own methods.
 */
package com.example.module_task.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataBean;

import java.io.File;
import java.util.Map;

/**
 * 功能描述：朗读测评（句子列表、录音、打分）
 */
public class ScoreContract {

    public interface View extends BaseView {
        void showScoreDetail(DataBean bean);

        void showSubmitResult(DataBean bean);

        void onRecordResult(File file);

        void updateVolume(int volume);

        void updateDuration(int duration);

        void showFilePath(String path);

        void onRecordStart();
    }

    public interface Presenter {
        void loadScoreDetail(Map<String, String> params);

        void submitScore(Map<String, String> params, File file);

        void startRecording(int type, long duration);

        void stopRecording();
    }
}
