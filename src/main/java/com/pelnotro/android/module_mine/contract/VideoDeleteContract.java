/*
 * Interfaces for a collection screen that loads a list, reads a window configuration and deletes
 * videos. The model mirrors the presenter call for call and adds an HttpCallback.
 * requestWindowConfig needs no Context and yields a DataBean for showWindowConfig.
 * loadCollectionList yields a list of DataListBean for showList.
 */
package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.bean.DelVideo;

import java.util.List;
import java.util.Map;

public class VideoDeleteContract {

    public interface View2 extends BaseView {

        void showWindowConfig(DataBean bean);
        void showVideosDeleted(Object obj);
        void showList(List<DataListBean> list);
    }

    public interface Presenter extends BaseMarker {

        void requestWindowConfig(Map<String, String> map);
        void loadCollectionList(Map<String, String> map, Context context);
        /**
         * Sends a list of DelVideo rather than a map. deleteVideos yields an Object, the type
         * showVideosDeleted accepts.
         */
        void deleteVideos(List<DelVideo> list, Context context);
    }

    public interface Model extends Releasable {

        void requestWindowConfig(Map<String, String> map, HttpCallback<DataBean> callback);
        void loadCollectionList(Context context, Map<String, String> map, HttpCallback<List<DataListBean>> callback);
        /**
         * Takes the DelVideo list in place of a parameter map, with the Context first as in
         * loadCollectionList.
         */
        void deleteVideos(Context context, List<DelVideo> list, HttpCallback<Object> callback);
    }
}
