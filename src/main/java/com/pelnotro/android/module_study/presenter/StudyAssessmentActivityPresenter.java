/*
 * Presenter for a study assessment screen that owns a DubbingRepository and reports to a
 * ContextContract.View2. The two request methods show progress, call the repository and hand a
 * DataBean to showDubParts or showDetail, dismissing progress on either outcome. The remaining
 * public methods go straight to the repository to save parts, clear the dub cache or list audio
 * sort paths.
 */
package com.pelnotro.android.module_study.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.ContextContract;
import com.pelnotro.android.module_study.impl.DubbingRepository;
import com.pelnotro.android.module_study.view.StudyAssessmentActivity;

import java.util.List;
import java.util.Map;

public class StudyAssessmentActivityPresenter extends
        BasePresenter<ContextContract.View2>
        implements ContextContract.Presenter {

    private static final String TAG = "StudyAssessmentActivityPresenter";
    private final StudyAssessmentActivity activity;
    private Context context;
    /**
     * Public and not final, so code outside the presenter can reach the repository directly or
     * replace it.
     */
    public DubbingRepository model;

    /**
     * The context must be a StudyAssessmentActivity, or the cast throws ClassCastException.
     */
    public StudyAssessmentActivityPresenter(Context context) {
        this.context = context;
        model = new DubbingRepository();
        activity = (StudyAssessmentActivity) this.context;
    }

    @Override
    public void loadDubParts(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // On both outcomes progress is dismissed before showDubParts or onFail, and only while a
        // view is attached.
        model.requestDubParts(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showDubParts(result);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, desc);
                }
            }
        });
    }

    @Override
    public void fetchInfoWithContext(Map<String, String> params, Context context) {
        if (getView() != null)
            getView().showProgress();
        // This repository takes the params before the context. The context passed is the method
        // argument, which hides the field set in the constructor.
        model.requestInfoWithContext(params, context, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                // Here the detail is shown before progress is dismissed, the reverse of
                // loadDubParts, and failure keeps the same order.
                if (getView() != null) {
                    getView().showDetail(result);
                    getView().dismissProgress();
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().onFail(code,desc);
                    getView().dismissProgress();
                }
            }
        });
    }

    /**
     * saveParts, clearDubCache and getAudioSortPaths call the repository directly and never touch
     * the view, so they work with no view attached.
     */
    public void saveParts(List<PartListBean> partList) {
        model.saveParts(partList);
    }

    public void clearDubCache() {
        model.clearDubCache();
    }

    public List<AudioSortPathBean> getAudioSortPaths() {
        return model.getAllAudioSortPaths();
    }

}
