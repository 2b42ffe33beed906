package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Groups the view, presenter and model interfaces of the home calls.
 */
public class HomeContract {

    public interface HomePresenter extends BaseMarker {
        /**
         * The presenter takes params then context. The model takes context first.
         */
        void requestHome(Map<String, String> params, Context context);

        void requestWithKey(String paramKey, Map<String, String> params, Context context);

        void submitHome(Map<String, String> params, Context context);

        void deleteHome(Map<String, String> params, Context context);
    }

    public interface HomeModel extends Releasable {
        /**
         * Only this call delivers a String, matching showHomeText. The other model calls deliver
         * an Object.
         */
        void fetchHome(Context context, Map<String, String> params, HttpCallback<String> callback);

        void fetchWithKey(String paramKey, Context context, Map<String, String> params, HttpCallback<Object> callback);

        void submitHome(Context context, Map<String, String> params, HttpCallback<Object> callback);

        void deleteHome(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface HomeView extends BaseView {
        void showHome(Object result);

        void showHomeText(String result);

        void showSubmitResult(Object result);

        void showDeleteResult(Object result);
    }
}
