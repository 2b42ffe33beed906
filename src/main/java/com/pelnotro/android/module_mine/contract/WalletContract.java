package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Two request pairs, each offered with and without a Context.
 */
public class WalletContract {

    public interface View2 extends BaseView {

        void showData(DataBean bean);
        void showResult(Object obj);

        void showSecondaryData(DataBean bean);
        void showSecondaryResult(Object obj);
    }

    public interface Presenter extends BaseMarker {

        /**
         * The primary pair yields a DataBean in both forms, matching showData.
         */
        void submitSimple(Map<String, String> map);
        void submit(Map<String, String> map, Context context);

        /**
         * The secondary pair yields an Object in both forms, matching showSecondaryResult or
         * showResult by type.
         */
        void submitSecondarySimple(Map<String, String> map);
        void submitSecondary(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        void requestWithoutContext(Map<String, String> map, HttpCallback<DataBean> callback);
        void request(Context context, Map<String, String> map, HttpCallback<DataBean> callback);

        void requestSecondaryWithoutContext(Map<String, String> map, HttpCallback<Object> callback);
        void requestSecondary(Context context, Map<String, String> map, HttpCallback<Object> callback);
    }
}
