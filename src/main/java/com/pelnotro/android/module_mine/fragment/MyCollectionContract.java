/*
 * Declares the view, presenter and model roles for a collection list screen. The view receives
 * loaded or deleted results, the presenter takes request parameters from the view, and the model
 * sends those same parameter maps over HTTP and reports back through a callback.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class MyCollectionContract {

    public interface MyCollectionView extends BaseView {
        void onCollectionLoaded(DataBean dataBean);

        void onCollectionDeleted(DataBean dataBean);
    }

    public interface MyCollectionPresenter extends BaseMarker {
        /**
         * The map is the whole request: the model serializes it unchanged as the JSON body.
         */
        void fetchCollection(Map<String, String> stringStringMap);

        void deleteCollection(Map<String, String> stringStringMap);
    }

    public interface MyCollectionModel extends Releasable {
        void fetchCollection(Map<String, String> stringStringMap, HttpCallback<DataBean> callback);

        void deleteCollection(Map<String, String> stringStringMap, HttpCallback<DataBean> callback);
    }

}
