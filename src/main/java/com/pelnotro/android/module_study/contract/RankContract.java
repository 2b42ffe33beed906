package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * The rank request reports a List of DataListBean to showRank. That list may be empty.
 */
public class RankContract {

    public interface Model extends Releasable {

        void requestRank(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
    }

    public interface View2 extends BaseView {

        void showRank(List<DataListBean> list);
    }

    public interface Presenter extends BaseMarker {

        void fetchRank(Map<String, String> params);
    }
}
