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
        void fetchDubList(Map<String, String> params, Context context);

        void submitDub(String paramKey, Map<String, String> params, Context context);

        void fetchDubDetail(Map<String, String> params, Context context);

        void fetchRecommend(Map<String, String> params, Context context);
    }

    public interface HomeModel extends Releasable {
        /**
         * Only this call delivers a String, matching showHomeText. The other model calls deliver
         * an Object.
         */
        void collectWikiVideo(Context context, Map<String, String> params, HttpCallback<String> callback);

        void recordVideoProgress(String paramKey, Context context, Map<String, String> params, HttpCallback<Object> callback);

        void collectChapterVideo(Context context, Map<String, String> params, HttpCallback<Object> callback);

        void addPlayNo(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface HomeView extends BaseView {
        void onCollectSuccess(Object result);

        void onCollectSuccess(String result);

        void onProgressSaved(Object result);

        void onNoData(Object result);
    }
}
