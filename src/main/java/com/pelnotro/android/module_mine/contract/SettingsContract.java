package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Each presenter submit method has a model request with the same suffix.
 */
public class SettingsContract {

    public interface View2 extends BaseView {

        void showData(DataBean bean);
        void showResult(Object obj);

    }

    public interface Presenter extends BaseMarker {

        /**
         * The primary request yields a DataBean for showData. The secondary yields an Object for
         * showResult.
         */
        void submit(Map<String, String> map, Context context);
        void submitSecondary(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        void request(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
        void requestSecondary(Context context, Map<String, String> map, HttpCallback<Object> callback);
    }
}
