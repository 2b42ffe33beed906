package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Contract for sending and checking verification codes and for checking an account.
 */
public class VerifyCodeContract {

    public interface Model extends Releasable {
        void sendCode(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

        /**
         * Unlike the other methods here, verifyCode takes the Context after the map and yields an
         * untyped object instead of a DataBean.
         */
        void verifyCode(Map<String, String> par, Context context, HttpCallback<Object> callback);

        void checkAccount(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

    }

    public interface Presenter extends BaseMarker {

        void sendCode(Map<String, String> par, Context context);

        void verifyCode(Map<String, String> par, Context context);

        void checkAccount(Map<String, String> par, Context context);

    }

    public interface View2 extends BaseView {

        void onCodeSent(DataBean data);

        void onVerified(Object data);

        void onAccountChecked(DataBean data);
    }

}
