/*
 * Declares the report-list contract for practice grades. The view asks for classes with a
 * parameter map, the presenter fetches a list of DataListBean through HttpCallback, and the
 * callback displays that list.
 */
package com.pelnotro.android.module_study.contract2;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class ReportListContract {

    public interface ReportListView extends BaseMarker {
        void loadClasses(Map<String, String> params);
    }

    public interface ReportListPresenter extends Releasable {
        void loadPracticeUserGrade(Map<String, String> params, HttpCallback<List<DataListBean>> cb);
    }

    public interface ReportListCallback extends BaseView {
        void showClasses(List<DataListBean> data);
    }
}
