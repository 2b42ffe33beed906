package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Contract for account actions. The presenter has sendCode, which the model lacks, and the model's
 * changePassword has no presenter method; only loginByPassword and sendCode take a Context.
 */
public class AccountContract {

    public interface Model extends Releasable {
        void loginByPassword(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        void loginByCode(Map<String, String> par, HttpCallback<DataBean> callback);

        void register(Map<String, String> par, HttpCallback<DataBean> callback);

        void resetPassword(Map<String, String> par, HttpCallback<DataBean> callback);

        void changePassword(Map<String, String> par, HttpCallback<DataBean> callback);
    }

    public interface Presenter extends BaseMarker {

        void loginByPassword(Map<String, String> par, Context context);

        void loginByCode(Map<String, String> par);

        void sendCode(Map<String, String> par, Context context);

        void register(Map<String, String> par);

        void resetPassword(Map<String, String> par);
    }

    public interface View2 extends BaseView {

        void onLoginSuccess(DataBean data);

        void onRegisterSuccess(DataBean data);

        void onResetSuccess(DataBean data);

        void onChangeSuccess(DataBean data);
    }
}
