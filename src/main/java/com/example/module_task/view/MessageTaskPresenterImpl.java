/*
 * Loads a message task's details and completion state through MessageTaskModelImpl and passes each
 * reply to its own view method. Neither request shows or dismisses progress, so the view has to
 * handle any loading state itself.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class MessageTaskPresenterImpl extends BasePresenter<MessageTaskContract.MessageTaskView>
        implements MessageTaskContract.MessageTaskPresenter {
    private MessageTaskModelImpl model = new MessageTaskModelImpl();

    @Override
    public void requestMessageTask(Map<String, String> map) {
        model.getMessageTaskInfo(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dubTask) {
                // If getView() returns null when the reply arrives, the result is dropped
                // silently.
                if (null != getView()) {
                    getView().showMessageTask(dubTask);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (null != getView()) {
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void requestFinishMessageTask(Map<String, String> map) {
        model.getFinishMessageTaskInfo(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dubTask) {
                if (null != getView()) {
                    getView().showFinishMessageTask(dubTask);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Both requests report failure through the same onFail, so the view can tell which
                // request failed only from the code and message.
                if (null != getView()) {
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
