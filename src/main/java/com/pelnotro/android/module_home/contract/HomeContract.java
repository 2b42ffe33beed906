/*
 * Contract for video actions: collecting a wiki or chapter video, saving playback progress and
 * adding a play count. Every presenter and model call takes a Context. It goes last on the
 * presenter, and on the model it comes before the map, after paramKey where there is one. No
 * interface here uses DataBean: every result is a String or an Object.
 */
package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class HomeContract {

    public interface HomePresenter extends BaseMarker {
        void collectWikiVideo(Map<String, String> params, Context context);

        /**
         * paramKey travels as its own String ahead of the map, and the model's recordVideoProgress
         * keeps it first.
         */
        void recordVideoProgress(String paramKey, Map<String, String> params, Context context);

        void collectChapterVideo(Map<String, String> params, Context context);

        void addPlayCount(Map<String, String> params, Context context);
    }

    public interface HomeModel extends Releasable {
        /**
         * Only this call delivers a String, matching onCollectSuccess(String). The other model
         * calls deliver an Object.
         */
        void collectWikiVideo(Context context, Map<String, String> params, HttpCallback<String> callback);

        void recordVideoProgress(String paramKey, Context context, Map<String, String> params, HttpCallback<Object> callback);

        void collectChapterVideo(Context context, Map<String, String> params, HttpCallback<Object> callback);

        void addPlayNo(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface HomeView extends BaseView {
        /**
         * The two onCollectSuccess overloads differ only in parameter type, so Java picks one by
         * the static type of the argument. A String held in an Object variable goes to this
         * overload, and a null literal goes to the String one.
         */
        void onCollectSuccess(Object result);

        void onCollectSuccess(String result);

        void onProgressSaved(Object result);

        void onPlayCountAdded(Object result);
    }
}
