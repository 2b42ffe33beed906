/*
 * Presenter for the scoring screen: it loads the part detail, uploads a score with its recording
 * file, and starts or stops recording, all through one DubRecordModel. Network calls show progress
 * first and dismiss it on success or failure. Recording calls show no progress and pass each
 * recorder event to the view. Every view call sits behind a null check on getView().
 */
package com.example.module_task.presenter;

import com.example.module_task.contract.ScoreContract;
import com.example.module_task.model.DubRecordModel;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.listener.RecordCallback;

import java.io.File;
import java.util.Map;

public class ScorePresenter extends BasePresenter<ScoreContract.View> implements ScoreContract.Presenter {
    private DubRecordModel model = new DubRecordModel();

    @Override
    public void loadScoreDetail(Map<String, String> params) {

        if (getView()!=null){
            getView().showProgress();
        }
        // The returned DataBean goes to showScoreDetail unchanged; on failure the code and message
        // go to onFail.
        model.fetchDubPartDetail(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dubMatchDetailBean) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().showScoreDetail(dubMatchDetailBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().onFail(code,msg);
                }
            }
        });
    }

    /**
     * 提交打分
     */
    @Override
    public void submitScore(Map<String, String> params, File file) {
        if (getView()!=null){
            getView().showProgress(false,"正在打分");
        }
        // The file is uploaded together with the params through commitDraft, and the resulting
        // DataBean is passed to showSubmitResult.
        model.commitDraft(params, file, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dubScoreUploadBean) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().showSubmitResult(dubScoreUploadBean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().onFail(code,msg);
                }
            }
        });
    }

    /**
     * Starts a recording of the given type and duration; the callback forwards volume, elapsed
     * duration, file path and the resulting file to the matching view methods.
     */
    @Override
    public void startRecording(int type, long duration) {
        model.startRecording(type, duration, new RecordCallback<File>() {
            @Override
            public void onResult(File file) {
                if (getView()!=null){
                    getView().onRecordResult(file);
                }
            }

            @Override
            public void onVolume(int volume) {
                if (getView()!=null){
                    getView().updateVolume(volume);
                }
            }

            @Override
            public void onDuration(int duration) {
                if (getView()!=null){
                    getView().updateDuration(duration);
                }
            }

            @Override
            public void onFilePath(String path) {
                // The base onFilePath runs before the view update, so whatever RecordCallback does
                // with the path still happens.
                super.onFilePath(path);
                if (getView()!=null){
                    getView().showFilePath(path);
                }
            }
        });
    }

    @Override
    public void stopRecording() {
        // The stop callback overrides only onStart, which it forwards to onRecordStart; any other
        // event sent to this callback falls back to RecordCallback's own handling.
        model.stopRecording(new RecordCallback<File>(){
            @Override
            public void onStart() {
                super.onStart();
                if (getView()!=null){
                    getView().onRecordStart();
                }
            }
        });
    }
}
