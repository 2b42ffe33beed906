/*
 * Contract for loading a user's dub info, liking it and loading roles. Each of the three presenter
 * calls takes only a parameter map, and each model call takes the same map plus an HttpCallback.
 * No call takes a Context.
 */
package com.pelnotro.android.module_home.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ItemContract {

    public interface UserDubInfoView extends BaseView {
        void onDubInfoLoaded(DataBean data);

        void onLikeSuccess(Object result);

        void navigateToDubPage(DataBean itemBean);
    }

    public interface ItemPresenterContract extends BaseMarker {
        void loadDubInfo(Map<String, String> params);

        void likeDub(Map<String, String> params);

        void loadRoleList(Map<String, String> params);
    }

    public interface ItemModel extends Releasable {
        void getUserDubDetail(Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * Only submitting delivers an untyped Object. Load and refresh deliver a DataBean for
         * onDubInfoLoaded and navigateToDubPage.
         */
        void addThumbNo(Map<String, String> params, HttpCallback<Object> callback);

        /**
         * Same signature as getDubRole in BeanContract and DetailContract, so one class could
         * serve as the model for all three.
         */
        void getDubRole(Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
