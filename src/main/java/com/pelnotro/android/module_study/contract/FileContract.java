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
         * The presenter's and the model's uploadFile take the same fileType, params, file and
         * context, apart from the callback.
         */
        void uploadFile(int fileType, Map<String, String> params, File file, Context context, HttpCallback<DataBean> callback);

        void requestInfo(Map<String, String> params, Context context, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showInfo(DataBean mDataBean);

        /**
         * showResult takes a DataBean here, not an Object as in other contracts.
         */
        void showResult(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void fetchInfo(Map<String, String> params, Context context);

        void uploadFile(int fileType, Map<String, String> params, File file, Context context);
    }
}
