package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Five submit methods map one-to-one to model requests with the same suffix.
 */
public class UploadContract {

    public interface View2 extends BaseView {

        void showData(DataBean bean);
        void showResult(Object obj);

        void showSecondaryData(DataBean bean);
        void showSecondaryResult(Object obj);

        void showTertiaryData(DataBean bean);
    }

    public interface Presenter extends BaseMarker {

        /**
         * Primary, secondary and tertiary requests yield a DataBean. Quaternary and quinary yield
         * an Object.
         */
        void submit(Map<String, String> map, Context context);
        void submitSecondary(Map<String, String> map, Context context);
        void submitTertiary(Map<String, String> map, Context context);
        void submitQuaternary(Map<String, String> map, Context context);
        void submitQuinary(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        /**
         * The view has three DataBean slots but only two Object slots. Which slots the quaternary
         * and quinary Object results reach is decided in the presenter.
         */
        void request(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
        void requestSecondary(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
        void requestTertiary(Context context, Map<String, String> map, HttpCallback<DataBean> callback);

        void requestQuaternary(Context context, Map<String, String> map, HttpCallback<Object> callback);
        void requestQuinary(Context context, Map<String, String> map, HttpCallback<Object> callback);
    }
}
