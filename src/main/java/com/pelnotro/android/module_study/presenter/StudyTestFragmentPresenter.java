/*
 * Combines an upload request and a finish request, both reported to the view through HttpCallback,
 * with synchronous pass-through storage calls on the same DubDraftRepository. uploadFile shows
 * progress and passes its DataBean to showSentenceScore. finishDub dismisses progress on either
 * outcome. The remaining public methods return or store beans directly without touching the view.
 */
package com.pelnotro.android.module_study.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.FollowUpLoadStringBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.FileContract;
import com.pelnotro.android.module_study.impl.DubDraftRepository;

import java.io.File;
import java.util.List;
import java.util.Map;

public class StudyTestFragmentPresenter extends BasePresenter<FileContract.View2> implements FileContract.Presenter {
    private static final String TAG = "StudyTestFragmentPresenter";
    /**
     * 用来做网络请求
     */
    private DubDraftRepository model;

    /**
     * The repository is created here rather than injected, so every presenter instance has its own
     * and it cannot be replaced from outside.
     */
    public StudyTestFragmentPresenter() {
        model = new DubDraftRepository();
    }

    /**
     * Arguments reach the model in the same order, fileType, params, file and context, followed by
     * the callback.
     */
    @Override
    public void uploadFile(int fileType, Map<String, String> params, File file, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.uploadFile(fileType, params, file, context, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSentenceScore(object);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void finishDub(Map<String, String> params, Context context) {
        // No showProgress is issued in finishDub, yet both callbacks call dismissProgress, so any
        // indicator already on screen is closed when this reply arrives.
        model.finishDub(params, context, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDubFinished(object);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * These methods return the repository's result directly on the calling thread, with no
     * callback, no progress and no null-view check.
     */
    public List<AudioSortPathBean> findAudioSortPaths(String rootPath) {
        return model.findAudioSortPathsByGroup(rootPath);
    }

    public void saveAudioSortPath(AudioSortPathBean audioSortPath) {
        model.updateAudioSortPath(audioSortPath);
    }

    public List<FollowUpLoadStringBean> getFollowUpLoads() {
        return model.getAllFollowUpLoadStrings();
    }

    public List<FollowUpLoadStringBean> getFollowUpLoadsByType(int type) {
        return model.findFollowUpLoadStringsByType(type);
    }

    /**
     * The long returned by insertFollowUpLoadString is passed back unchanged.
     */
    public long saveFollowUpLoad(FollowUpLoadStringBean bean) {
        return model.insertFollowUpLoadString(bean);
    }

    public void deleteFollowUpLoad(FollowUpLoadStringBean bean) {
        model.deleteFollowUpLoadString(bean);
    }
}
