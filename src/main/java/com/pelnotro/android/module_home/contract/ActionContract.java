package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Home page, channel and pop-up window contract. The model takes the Context first, the presenter
 * last.
 */
public class ActionContract {

    public interface ConfigViewContract extends BaseView {
        void onHomeDataSuccess(DataBean data);

        void onChannelBound(Object result);

        void onPopupWindowLoaded(DataBean data);
    }

    public interface ConfigPresenterContract extends BaseMarker {
        void fetchHomePage(Map<String, String> params, Context context);

        void submitConfig(Map<String, String> params, Context context);

        void fetchPopupWindow(Map<String, String> params, Context context);
    }

    public interface ConfigModel extends Releasable {
        void getHome(Context context, Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * Saving delivers an untyped Object, while load and refresh deliver a DataBean for
         * onHomeDataSuccess and onPopupWindowLoaded.
         */
        void channelTestify(Context context, Map<String, String> params, HttpCallback<Object> callback);

        void windowNew(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
