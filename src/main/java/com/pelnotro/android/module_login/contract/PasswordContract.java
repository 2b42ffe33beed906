package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Contract for SMS codes: requesting one, registering or logging in with it, and checking it; each
 * model call returns a DataBean.
 */
public class PasswordContract {

    public interface Model extends Releasable {

        void getSmsCode(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        void register(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        void smsLogin(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        /**
         * checkSmsCode exists only on the model; the presenter and the view have no matching
         * method or callback.
         */
        void checkSmsCode(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

    }

    public interface Presenter extends BaseMarker {

        void getSmsCode(Map<String, String> par, Context context);

        void register(Map<String, String> par, Context context);

        void smsLogin(Map<String, String> par, Context context);
    }

    public interface View2 extends BaseView {

        void onSmsCodeSent(DataBean data);

        void onRegisterSuccess(DataBean data);

        void onSmsLoginSuccess(DataBean data);

    }

}
