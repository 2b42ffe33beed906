package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Config contract with load, save and refresh. The model takes the Context first, the presenter
 * last.
 */
public class ActionContract {

    public interface ConfigViewContract extends BaseView {
        void showConfig(DataBean data);

        void showResult(Object result);

        void showRefreshedConfig(DataBean data);
    }

    public interface ConfigPresenterContract extends BaseMarker {
        void requestConfig(Map<String, String> params, Context context);

        void saveConfig(Map<String, String> params, Context context);

        void refreshConfig(Map<String, String> params, Context context);
    }

    public interface ConfigModel extends Releasable {
        void loadConfig(Context context, Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * Saving delivers an untyped Object, while load and refresh deliver a DataBean for
         * showConfig and showRefreshedConfig.
         */
        void saveConfig(Context context, Map<String, String> params, HttpCallback<Object> callback);

        void refreshConfig(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
