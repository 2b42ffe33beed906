package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * My dub's publish and delete contract. Both deliver an untyped Object, and the model takes the
 * Context first while the presenter takes it last.
 */
public class StatusContract {

    public interface DubDetailView extends BaseView {
        void onPublishSuccess(Object result);

        void onDeleteSuccess(Object result);
    }

    public interface UserInfoPresenterContract extends BaseMarker {
        void publishDub(Map<String, String> params, Context context);

        void deleteDubs(Map<String, String> params, Context context);
    }

    public interface UserInfoModel extends Releasable {
        void releaseDub(Context context, Map<String, String> params, HttpCallback<Object> callback);

        void deleteMyDub(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }
}
