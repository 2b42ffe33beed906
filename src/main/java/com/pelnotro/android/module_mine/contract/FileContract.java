package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.io.File;
import java.util.Map;

/**
 * The presenter declares four calls but the model has only two requests.
 */
public class FileContract {

    public interface View2 extends BaseView {

        void showData(DataBean bean);
        void showSecondaryData(DataBean bean);
        void showFile(File file);

        void showProgress2(int progress);
        void showMessage(String msg);
    }

    public interface Presenter extends BaseMarker {

        /**
         * Both forms yield a DataBean. The context-free form matches requestWithoutContext.
         */
        void submitSimple(Map<String, String> map);
        void submit(Map<String, String> map, Context context);

        /**
         * No Model method matches submitFile or clearCache.
         */
        void submitFile(Context context, String url);

        void clearCache(Context context);
    }

    public interface Model extends Releasable {

        void requestWithoutContext(Map<String, String> map, HttpCallback<DataBean> callback);
        void request(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
    }
}
