package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 功能描述：获取配音报告
 */
public class DubReportContract {

    /**
     * showDubReport receives the dub report of the message asked for. Failures arrive
     * through onFail.
     */
    public interface DubReportView extends BaseView {
        void showDubReport(DataBean review);
    }

    /**
     * Asks for the dub report of the message id given in the map.
     */
    public interface DubReportModel extends Releasable {
        void getDubReport(Map<String, String> map, HttpCallback<DataBean> callback);
    }

    public interface DubReportPresenter extends BaseMarker {
        void loadDubReport(Map<String, String> map);
    }


}
