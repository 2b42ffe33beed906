package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * Each presenter method has a model request with the same name.
 */
public class CollectContract {

    public interface View2 extends BaseView {

        void showSchoolBound(Object obj);
        void showList(List<DataListBean> list);
    }

    public interface Presenter extends BaseMarker {

        /**
         * loadSchoolList yields a list of DataListBean for showList. bindSchool yields an Object
         * for showSchoolBound.
         */
        void loadSchoolList(Map<String, String> map, Context context);
        void bindSchool(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        void loadSchoolList(Context context, Map<String, String> map, HttpCallback<List<DataListBean>> callback);
        void bindSchool(Context context, Map<String, String> map, HttpCallback<Object> callback);
    }
}
