/*
 * Declares the practice-report contract. The view side asks for record loads with a parameter map
 * and for batch deletion with a single string, the presenter carries out both requests through
 * HttpCallback, and the callback receives the history DataBean or the deletion result.
 */
package com.pelnotro.android.module_study.contract2;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ReportContract {

    public interface ReportView extends BaseMarker {
        void loadPracticeRecord(Map<String, String> params);

        void batchDeletePractice(String msg);
    }

    public interface ReportPresenter extends Releasable {
        void loadPracticeRecord(Map<String, String> params, HttpCallback<DataBean> cb);

        void batchDeletePractice(String applyMaterials, HttpCallback<Object> cb);
    }

    public interface ReportCallback extends BaseView {
        void onHistoryLoaded(DataBean data);

        void onDeleteSuccess(Object result);

    }
}
