package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * One request with one result. fetchHomeData takes params then context, dubHome takes context then
 * params, and both end in a DataBean.
 */
public class SingleDataContract {

    public interface DubView extends BaseView{
        void onDataLoaded(DataBean data);
    }

    public interface HomeDataPresenterContract extends BaseMarker{
        void fetchHomeData(Map<String, String> params, Context context);
    }

    public interface HomeDataModel extends Releasable {
        void dubHome(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
