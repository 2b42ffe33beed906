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
public class ProfileContract {

    public interface View2 extends BaseView {

        void showMobileChanged(DataBean bean);
        void showSmsCodeSent(DataBean bean);

    }

    public interface Presenter extends BaseMarker {

        /**
         * Both requests yield a DataBean. changeMobile matches showMobileChanged and sendSmsCode
         * matches showSmsCodeSent.
         */
        void changeMobile(Map<String, String> map, Context context);
        void sendSmsCode(Map<String, String> map, Context context);

    }

    public interface Model extends Releasable {

        void changeMobile(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
        void sendSmsCode(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
    }
}
