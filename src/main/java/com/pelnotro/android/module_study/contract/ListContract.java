package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * The correction record request reports a List of DataListBean, which showRecordList receives. The
 * list may be empty, so the view must handle zero entries.
 */
public class ListContract{

    public interface Model extends Releasable {

        void requestCorrectRecords(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
    }

    public interface View2 extends BaseView {

        void showRecordList(List<DataListBean> list);
    }

    public interface Presenter extends BaseMarker {

        void requestRecordList(Map<String, String> params);
    }
}
