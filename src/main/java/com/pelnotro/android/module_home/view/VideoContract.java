/*
 * Groups the model, presenter and view interfaces for loading a video list. The presenter takes
 * request parameters, and the model runs the request and reports through an HttpCallback. The view
 * receives the resulting DataBean.
 */
package com.pelnotro.android.module_home.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class VideoContract {
    public interface VideoModel extends Releasable{
        void loadVideoList(Map<String,String> params, HttpCallback<DataBean> callback);
    }

    public interface VideoPresenter extends BaseMarker {
        void loadVideoList(Map<String,String> params);
    }

    public interface VideoView extends BaseView {
        void showVideoList(DataBean dataBean);
    }
}
