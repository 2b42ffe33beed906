/*
 * Interfaces for one MVP screen that loads a list of parents. The presenter passes a string
 * parameter map with a Context. The model takes both, Context first, and adds an HttpCallback. The
 * view takes the whole list in one showList call.
 */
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
 * A single loadParents whose model request yields a list of DataListBean, the type showList
 * accepts.
 */
public class FollowContract {

    public interface View2 extends BaseView {

        void showList(List<DataListBean> list);
    }

    public interface Presenter extends BaseMarker {

        void loadParents(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        void loadParents(Context context, Map<String, String> map, HttpCallback<List<DataListBean>> callback);
    }
}
