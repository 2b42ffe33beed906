/*
 * Defines the contracts for a favorites screen that lists and deletes saved videos. The view gets
 * load and delete results, the presenter is driven with a parameter map, and the model turns that
 * map into a request and reports through an HTTP callback.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class VideoFavoriteContract {

    public interface FavoriteView extends BaseView {
        void onCollectionLoaded(DataBean dataBean);

        void onCollectionDeleted(DataBean dataBean);
    }

    public interface FavoritePresenter extends BaseMarker {
        /**
         * The presenter passes this map straight to the model, which sends it as the request body.
         */
        void fetchCollection(Map<String, String> map);

        void deleteCollection(Map<String, String> map);
    }

    public interface FavoriteModel extends Releasable {
        void fetchCollection(Map<String, String> stringStringMap, HttpCallback<DataBean> callback);

        void deleteCollection(Map<String, String> stringStringMap, HttpCallback<DataBean> callback);
    }

}
