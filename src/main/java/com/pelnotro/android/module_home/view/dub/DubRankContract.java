/*
 * Declares the three roles for loading a dub ranking. The presenter takes request parameters, and
 * the model fetches a single DataBean through an HttpCallback. The view receives that bean, with
 * its progress and failure hooks inherited from BaseView.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class DubRankContract {
    public interface DubRankModel extends Releasable {
        void fetchDubRank(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface DubRankPresenter extends BaseMarker {
        void loadDubRank(Map<String, String> params);
    }

    public interface DubRankView extends BaseView {
        void onDubRankLoaded(DataBean data);
    }
}
