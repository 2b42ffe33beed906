/*
 * Contract for a dubbing screen that loads parts, mixes audio, uploads and downloads. Only
 * getDubPartList uses HttpCallback. Mixing and uploading use ProgressCallback typed String, and
 * both downloads use ProgressCallback typed File. Requests that carry files take a Map<String,
 * Object>, so their values need not be strings, while plain requests take Map<String, String>.
 */
package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.callback.ProgressCallback;

import java.io.File;
import java.util.Map;

public class FileContract {

    public interface ToDubPeopleView extends BaseView{
        void onDataLoaded(DataBean data);

        /**
         * Carries a value, a total and an int progress, while onUploadError carries an int code
         * and a description.
         */
        void onUploadSuccess(String value, String total, int progress);

        void onUploadError(int errCode, String desc);
    }

    public interface ToDubPresenter extends BaseMarker{
        void requestData(Map<String, String> params);

        void mixAndPreview(Map<String, String> params, Context context);

        /**
         * Takes both the file map and the string map. The model's uploadFile keeps that order and
         * adds the Context and then a ProgressCallback.
         */
        void uploadDub(Map<String, Object> fileParams, Map<String, String> params, Context context);

        void downloadMp3(Map<String, String> params);

        void downloadMp4(Map<String, Object> fileParams);
    }

    public interface FileModel extends Releasable {
        void getDubPartList(Map<String, String> params, HttpCallback<DataBean> callback);

        void mixAudioLayers(Map<String, String> params, Context context, ProgressCallback<String> callback);

        void downloadAudioFile(Map<String, String> params, ProgressCallback<File> callback);

        void uploadFile(Map<String, Object> fileParams, Map<String, String> params, Context context, ProgressCallback<String> callback);

        void downloadAudioWithBackground(Map<String, Object> fileParams, ProgressCallback<File> callback);
    }
}
