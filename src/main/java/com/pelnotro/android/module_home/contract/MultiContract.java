package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Multi contract in which only deleteItem needs a Context.
 */
public class MultiContract {

    public interface DubMyView extends BaseView {
        void showMulti(DataBean data);

        void showResult(Object result);

        void showMultiDetail(DataBean data);

        void showSubmitResult(Object result);
    }

    public interface MultiPresenterContract extends BaseMarker {
        void requestMulti(Map<String, String> params);

        void submitMulti(Map<String, String> params);

        void requestMultiDetail(Map<String, String> params);

        /**
         * Takes a single id string instead of a params map.
         */
        void deleteItem(String id, Context context);
    }

    public interface MultiModel extends Releasable {
        void loadMulti(Map<String, String> params, HttpCallback<DataBean> callback);

        void submitMulti(Map<String, String> params, HttpCallback<Object> callback);

        void loadMultiDetail(Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * The String named params carries the id, and the Context comes first here, unlike in the
         * presenter.
         */
        void deleteItem(Context context, String params, HttpCallback<Object> callback);
    }
}
