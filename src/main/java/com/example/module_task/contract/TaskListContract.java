/*
 * The presenter loads with a string parameter map, and the view receives the result as a list of
 * DataListBean through showDubPartList.
 */
package com.example.module_task.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataListBean;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：测评报告每句详情列表
 */
public class TaskListContract {

    public interface View extends BaseView {
        void showDubPartList(List<DataListBean> list);
    }

    public interface Presenter {
        void loadDubPartList(Map<String, String> params);
    }
}
