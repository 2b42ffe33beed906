package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Each presenter method has a model request with the same name.
 */
public class SettingsContract {

    public interface View2 extends BaseView {

        void showPasswordChanged(DataBean bean);
        void showPasswordSet(Object obj);

    }

    public interface Presenter extends BaseMarker {

        /**
         * changePassword yields a DataBean for showPasswordChanged. setPassword yields an Object
         * for showPasswordSet.
         */
        void changePassword(Map<String, String> map, Context context);
        void setPassword(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        void changePassword(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
        void setPassword(Context context, Map<String, String> map, HttpCallback<Object> callback);
    }
}
