package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class MixedContract {

    public interface Model extends Releasable {

        void requestInfoWithContext(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
        /**
         * This takes both a key and a params map, with the Context between them. Callers must keep
         * that argument order.
         */
        void requestByKeyWithContext(String key,Context context, Map<String, String> params, HttpCallback<Object> callback);

        void submitInfo(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface View2 extends BaseView {

        void showInfo(DataBean mDataBean);
        /**
         * showCode receives a boxed Integer resource id, so a null can be passed and must be
         * checked before use.
         */
        void showCode(Integer resId);
        void showResult(Object obj);

        /**
         * showResult and showOutcome both take an untyped Object.
         */
        void showOutcome(Object obj);
    }

    public interface Presenter extends BaseMarker {

        void fetchInfoWithContext(Map<String, String> params, Context context);
        void fetchByKeyWithContext(String key, Map<String, String> params, Context context);

        void submitInfoWithContext(Map<String, String> params, Context context);
    }
}
