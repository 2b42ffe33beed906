/*
 * The view extends BaseView, the presenter BaseMarker and the model Releasable from the shared
 * base layer. searchDubs and dubList take the same Map<String, String>, and dubList's callback is
 * typed DataBean, the type onDataLoaded accepts.
 */
package com.pelnotro.android.module_home.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Search contract: one request without a Context, answered with a DataBean for onDataLoaded.
 */
public class SimpleDataContract {

    public interface SearchContractView extends BaseView {
        void onDataLoaded(DataBean result);
    }

    public interface SearchContractPresenter extends BaseMarker{
        void searchDubs(Map<String, String> params);
    }

    public interface SearchModel extends Releasable{
        void dubList(Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
