package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * A single dub detail request. The presenter takes only a params map, and the model reports one
 * DataBean that showDubDetail receives.
 */
public class SearchContract {

    public interface Model extends Releasable {

        void requestDraftPartList(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showDubDetail(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void requestDubDetail(Map<String, String> params);
    }
}
