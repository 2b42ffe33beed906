/*
 * Groups the three roles of the word-progress save. The presenter's requestProgress takes the
 * parameter map, and the model's submitProgress sends it and reports back through an HttpCallback.
 * The view's showProgressResult receives the server result. The model interface extends Releasable
 * and the view interface extends BaseView.
 */
package com.pelnotro.android.module_words.dialog;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class WordProgressContract {

    /**
     * 生字进度Presenter接口
     */
    public interface WordProgressPresenter extends BaseMarker {

        //保存字识词
        void requestProgress(Map<String,String> params);
    }

    /**
     * 生字进度Model接口
     */
    public interface WordProgressModel extends Releasable {

        //保存字识词
        void submitProgress(Map<String,String> params, HttpCallback<Object> callback);
    }

    /**
     * 生字进度View接口
     */
    public interface WordProgressView extends BaseView {

        //保存字识词
        void showProgressResult(Object object);

    }
}
