/*
 * Declares the view, model and presenter roles for reporting that a message resource video
 * finished playing. The presenter takes the request map and the model sends it.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 功能描述：上报消息资源视频播放完成
 */
public class FinishVideoContract {

    public interface FinishVideoView extends BaseView {
        /**
         * The server reply arrives untyped, so the view must cast it or ignore it.
         */
        void showFinishVideo(Object mObject);
    }

    public interface FinishVideoModel extends Releasable {
        void finishVideo(Map<String, String> map, HttpCallback<Object> callback);
    }

    public interface FinishVideoPresenter extends BaseMarker {
        void requestFinishVideo(Map<String, String> map);
    }
}
