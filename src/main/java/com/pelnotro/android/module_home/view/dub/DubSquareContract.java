/*
 * Declares the three roles for loading the dub square. The presenter takes request parameters, and
 * the model returns a list of DataListBean through an HttpCallback. The view receives the list and
 * relies on BaseView for shared progress and failure handling.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class DubSquareContract {
    public interface DubSquareModel extends Releasable {
        void fetchDubSquare(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
    }

    public interface DubSquarePresenter extends BaseMarker {
        void loadDubSquare(Map<String, String> params);
    }

    public interface DubSquareView extends BaseView {
        void onDubSquareLoaded(List<DataListBean> dataBeans);
    }
}
