/*
 * Contract for a video list with collect and like actions. Every presenter and model call takes
 * only a parameter map, with no Context. The model's result types line up with the view: a
 * DataBean for showVideoList, and Objects for onCollectSuccess and onLikeSuccess.
 */
package com.pelnotro.android.module_home.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ExtraContract {

    public interface ActionViewContract extends BaseView {
        void showVideoList(DataBean data);

        void onCollectSuccess(Object result);

        void onLikeSuccess(Object result);
    }

    public interface ActionPresenterContract extends BaseMarker {
        void fetchVideoList(Map<String, String> params);

        void collectVideo(Map<String, String> params);

        void likeVideo(Map<String, String> params);
    }

    public interface ActionModel extends Releasable {
        /**
         * Only loading delivers a DataBean. Collect and like deliver an untyped Object.
         */
        void wikiVideoList(Map<String, String> params, HttpCallback<DataBean> callback);

        void collectWikiVideo(Map<String, String> params, HttpCallback<Object> callback);

        /**
         * Its Object result can be handed to onLikeSuccess(Object) unchanged.
         */
        void thumbWikiVideo(Map<String, String> params, HttpCallback<Object> callback);
    }
}
