package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * Each presenter method has a model request with the same name.
 */
public class OrderContract {

    public interface View2 extends BaseView {

        void showHelpUrl(DataBean bean);

        void showList(List<DataListBean> list);
    }

    public interface Presenter extends BaseMarker {

        /**
         * loadHelpList yields a list of DataListBean for showList. loadHelpUrl yields a DataBean
         * for showHelpUrl.
         */
        void loadHelpList(Map<String, String> map, Context context);
        void loadHelpUrl(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        void loadHelpList(Context context, Map<String, String> map, HttpCallback<List<DataListBean>> callback);
        void loadHelpUrl(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
    }
}
