/*
 * Defines the view, presenter and model contracts for a second video collection screen. The
 * presenter passes a string parameter map to the model, and the model answers through an HTTP
 * callback. The view then gets a loaded or deleted result.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class VideoCollectionContract {

    public interface CollectionView extends BaseView {
        void onCollectionLoaded(DataBean dataBean);

        void onCollectionDeleted(DataBean dataBean);
    }

    public interface CollectionPresenter extends BaseMarker {
        /**
         * The map goes to the model as is and becomes the request body.
         */
        void fetchCollection(Map<String, String> stringStringMap);

        void deleteCollection(Map<String, String> stringStringMap);
    }

    public interface CollectionModel extends Releasable {
        void fetchCollection(Map<String, String> stringStringMap, HttpCallback<DataBean> callback);

        void deleteCollection(Map<String, String> stringStringMap, HttpCallback<DataBean> callback);
    }

}
