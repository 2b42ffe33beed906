/*
 * Declares two dub requests, each needing a Context: uploading a File tagged with an int type, and
 * finishing a dub. Presenter and model use the same argument order, and the model adds an
 * HttpCallback that returns a DataBean.
 */
package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.io.File;
import java.util.Map;

public class FileContract {

    public interface Model extends Releasable {

        /**
         * The int fileType comes first and the Context sits just before the callback. The
         * presenter's uploadFile has the same order without the callback.
         */
        void uploadFile(int fileType, Map<String, String> params, File file, Context context, HttpCallback<DataBean> callback);

        void finishDub(Map<String, String> params, Context context, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        /**
         * This receives the DataBean produced by an upload.
         */
        void showSentenceScore(DataBean mDataBean);

        /**
         * onDubFinished takes a DataBean here, not an Object as in other contracts.
         */
        void onDubFinished(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        /**
         * Params come first and the Context second, matching the model's finishDub minus its
         * callback.
         */
        void finishDub(Map<String, String> params, Context context);

        void uploadFile(int fileType, Map<String, String> params, File file, Context context);
    }
}
