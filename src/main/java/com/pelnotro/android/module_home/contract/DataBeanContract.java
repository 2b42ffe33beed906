/*
 * The view extends BaseView, the presenter BaseMarker and the model Releasable, tying each
 * interface to the shared base layer.
 */
package com.pelnotro.android.module_home.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Dub publishing contract: one request, answered through the callback with a DataBean that
 * onPublishDataLoaded receives.
 */
public class DataBeanContract {

    public interface BannerViewContract extends BaseView{
        void onPublishDataLoaded(DataBean data);
    }

    public interface BannerPresenterContract extends BaseMarker{
        void publishDub(Map<String, String> params);
    }

    public interface BannerModel extends Releasable {
        /**
         * Takes the same Map<String, String> as publishDub and no Context, so the map is the only
         * input the request needs.
         */
        void releaseDub(Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
