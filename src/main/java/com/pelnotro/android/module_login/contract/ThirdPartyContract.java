package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Contract for third-party authorization: one request, with the result passed to the view as a
 * DataBean through onMobileChecked.
 */
public class ThirdPartyContract {

    public interface Model extends Releasable {

        void checkMobile(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

    }

    public interface Presenter extends BaseMarker {

        void checkMobile(Map<String, String> par, Context context);

    }

    public interface View2 extends BaseView {

        void onMobileChecked(DataBean data);

    }

}
