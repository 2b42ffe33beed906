/*
 * Pairs two requests about a message task: its details and its completion state. Each presenter
 * method maps to one model method and one view method. For example, requestFinishMessageTask goes
 * through getFinishMessageTaskInfo to showFinishMessageTask, and failures reach the view's onFail.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 功能描述：消息任务详情及完成情况
 */
public class MessageTaskContract {

    public interface MessageTaskView extends BaseView {
        void showMessageTask(DataBean data);
        void showFinishMessageTask(DataBean data);
    }

    public interface MessageTaskModel extends Releasable {
        void getMessageTaskInfo(Map<String,String> map, HttpCallback<DataBean> callback);
        void getFinishMessageTaskInfo(Map<String,String> map, HttpCallback<DataBean> callback);
    }

    public interface MessageTaskPresenter extends BaseMarker {
        void requestMessageTask(Map<String,String> map);
        void requestFinishMessageTask(Map<String,String> map);
    }
}
