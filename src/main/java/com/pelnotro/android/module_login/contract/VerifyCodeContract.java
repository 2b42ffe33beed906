package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Contract for setting a password, with or without an SMS code, and for logging in with it.
 */
public class VerifyCodeContract {

    public interface Model extends Releasable {
        void updatePasswordBySmsCode(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        /**
         * Unlike the other methods here, setPassword takes the Context after the map and yields an
         * untyped object instead of a DataBean.
         */
        void setPassword(Map<String, String> par, Context context, HttpCallback<Object> callback);

        void login(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

    }

    public interface Presenter extends BaseMarker {

        void updatePasswordBySmsCode(Map<String, String> par, Context context);

        void login(Map<String, String> par, Context context);

        void setPassword(Map<String, String> par, Context context);

    }

    public interface View2 extends BaseView {

        void onPasswordUpdated(DataBean data);

        void onPasswordSet(Object data);

        void onLoginSuccess(DataBean data);
    }

}
