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
public class ProfileContract {

    public interface View2 extends BaseView {

        void showData(DataBean bean);
        void showSecondaryData(DataBean bean);

    }

    public interface Presenter extends BaseMarker {

        /**
         * Both requests yield a DataBean. The primary matches showData and the secondary matches
         * showSecondaryData.
         */
        void submit(Map<String, String> map, Context context);
        void submitSecondary(Map<String, String> map, Context context);

    }

    public interface Model extends Releasable {

        void request(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
        void requestSecondary(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
    }
}
