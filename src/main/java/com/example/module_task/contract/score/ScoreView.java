/*
 * Supplies a default for every ScoreContract.View callback, each forwarding to one of the page's
 * own methods. An implementing page therefore writes only these seven methods plus whatever
 * BaseView requires. The pairing is fixed here: submit results go to onScoringFinished, duration
 * to onRecordTimeUp, a file path to onScoreMessage and record start to onScoringStarted. A page
 * that overrides one of these defaults bypasses its forwarding.
 */
package com.example.module_task.contract.score;

import com.example.module_task.contract.ScoreContract;
import com.pelnotro.android.lib_common.bean.DataBean;

import java.io.File;

/**
 * 功能描述：朗读测评页的视图；ScorePresenter 的回调交给页面自己的方法
 */
public interface ScoreView extends ScoreContract.View {
    void showDubReport(DataBean bean);

    void onRecordSaved(File file);

    void onRecordTimeUp(int timeUp);

    void onVolumeChanged(int db);

    void onScoringStarted();

    void onScoreMessage(String msg);

    void onScoringFinished(DataBean bean);

    @Override
    default void showScoreDetail(DataBean bean) {
        showDubReport(bean);
    }

    @Override
    default void showSubmitResult(DataBean bean) {
        onScoringFinished(bean);
    }

    @Override
    default void onRecordResult(File file) {
        onRecordSaved(file);
    }

    @Override
    default void updateVolume(int volume) {
        onVolumeChanged(volume);
    }

    @Override
    default void updateDuration(int duration) {
        onRecordTimeUp(duration);
    }

    @Override
    default void showFilePath(String path) {
        onScoreMessage(path);
    }

    @Override
    default void onRecordStart() {
        onScoringStarted();
    }
}
