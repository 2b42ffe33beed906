/*
 * Groups the three roles of the dub-detail screen: a model that posts a request map and reports a
 * DataBean through an HttpCallback, a view that shows that bean, and a presenter entry point that
 * starts the request.
 */
package com.pelnotro.android.module_study.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class DubDetailContract {
    public interface DubDetailModel extends Releasable {
        void fetchDubDetail(Map<String,String> map, HttpCallback<DataBean> callback);
    }

    public interface DubDetailView extends BaseView {
        void showDubDetail(DataBean studyTextBook);
    }

    public interface DubDetailPresenterApi extends BaseMarker {
        void requestDubDetail(Map<String,String> map);
    }
}
