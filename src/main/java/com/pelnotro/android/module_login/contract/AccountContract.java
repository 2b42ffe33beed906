/*
 * Groups the interfaces for account requests: phone check, openId check and login, flash login,
 * and IP report. The presenter takes a request map and starts a call, the model performs it with
 * an HttpCallback yielding a DataBean, and results go to the view's on* methods.
 */
package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Contract for account actions. Only checkMobile and the presenter's reportIp take a Context.
 */
public class AccountContract {

    public interface Model extends Releasable {
        void checkMobile(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        void checkOpenId(Map<String, String> par, HttpCallback<DataBean> callback);

        void openIdLogin(Map<String, String> par, HttpCallback<DataBean> callback);

        void flashLogin(Map<String, String> par, HttpCallback<DataBean> callback);

        void reportIp(Map<String, String> par, HttpCallback<DataBean> callback);
    }

    public interface Presenter extends BaseMarker {

        /**
         * Presenter methods take the map first and the Context second, the reverse of the model's
         * checkMobile.
         */
        void checkMobile(Map<String, String> par, Context context);

        void checkOpenId(Map<String, String> par);

        /**
         * View2 declares no callback for reportIp, unlike the other four presenter calls.
         */
        void reportIp(Map<String, String> par, Context context);

        void openIdLogin(Map<String, String> par);

        void flashLogin(Map<String, String> par);
    }

    public interface View2 extends BaseView {

        void onMobileChecked(DataBean data);

        void onOpenIdChecked(DataBean data);

        void onOpenIdLoginSuccess(DataBean data);

        void onFlashLoginSuccess(DataBean data);
    }
}
