package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 功能描述：提交配音报告
 */
public class DubReportContract {

    /**
     * showDubReport receives the server reply after a dub report is submitted. Failures arrive
     * through onFail.
     */
    public interface DubReportView extends BaseView {
        void showDubReport(DataBean review);
    }

    /**
     * Posts the report fields given in the map.
     */
    public interface DubReportModel extends Releasable {
        void postDubReport(Map<String, String> map, HttpCallback<DataBean> callback);
    }

    public interface DubReportPresenter extends BaseMarker {
        void submitDubReport(Map<String, String> map);
    }


}
