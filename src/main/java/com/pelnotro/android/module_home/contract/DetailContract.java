/*
 * Contract for a dub detail screen with four requests. Detail and role loading deliver a DataBean,
 * collecting delivers a String and thumbing up delivers an Object. The view has one callback per
 * request whose parameter type matches its result. Only the detail and collect calls take a
 * Context, placed last on the presenter and first on the model.
 */
package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class DetailContract {

    public interface DataViewContract extends BaseView {
        void showDubDetail(DataBean data);

        void onCollectSuccess(String message);

        void navigateToRoles(DataBean data);

        void onThumbSuccess(Object result);
    }

    public interface DataPresenterContract extends BaseMarker {
        void fetchDubRoles(Map<String, String> params);

        void fetchDubDetail(Map<String, String> params, Context context);

        void thumbUpDub(Map<String, String> params);

        void collectDub(Map<String, String> params, Context context);
    }

    public interface DataModel extends Releasable {
        void dubDetail(Context context, Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * Same name and signature as getDubRole in BeanContract.BeanModel and
         * ItemContract.ItemModel, so one model class could implement all three interfaces.
         */
        void getDubRole(Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * This submit delivers a String, while addThumbNo delivers an Object.
         */
        void addDubVideoCollect(Context context, Map<String, String> params, HttpCallback<String> callback);

        /**
         * The Object result fits onThumbSuccess(Object), while the collect call's String fits
         * onCollectSuccess(String).
         */
        void addThumbNo(Map<String, String> params, HttpCallback<Object> callback);
    }
}
