package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Contract for setting, verifying, updating and resetting a password; each model call returns a
 * DataBean.
 */
public class PasswordContract {

    public interface Model extends Releasable {

        void setPassword(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        void verifyPassword(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        void updatePassword(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        /**
         * resetPassword exists only on the model; the presenter and the view have no matching
         * method or callback.
         */
        void resetPassword(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

    }

    public interface Presenter extends BaseMarker {

        void setPassword(Map<String, String> par, Context context);

        void verifyPassword(Map<String, String> par, Context context);

        void updatePassword(Map<String, String> par, Context context);
    }

    public interface View2 extends BaseView {

        void onSetSuccess(DataBean data);

        void onVerifySuccess(DataBean data);

        void onUpdateSuccess(DataBean data);

    }

}
