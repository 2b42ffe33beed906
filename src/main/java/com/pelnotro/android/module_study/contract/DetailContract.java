package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * A single comment request. The presenter takes only a params map, and the model reports one
 * DataBean through an HttpCallback.
 */
public class DetailContract {

    public interface Model extends Releasable {

        void addComment(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void onCommentAdded(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void addComment(Map<String, String> params);
    }
}
