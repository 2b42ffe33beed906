/*
 * Groups the three roles for cancelling a squad membership: the model sends the request and
 * reports through HttpCallback, the screen calls the presenter, and the view receives the outcome.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class CancelJoinSquadContract {
    public interface CancelJoinSquadModel extends Releasable {
        /**
         * Map entries become the JSON request body; the result stays an untyped Object.
         */
        void cancelJoinSquad(Map<String, String> map, HttpCallback<Object> callback);
    }

    public interface CancelJoinSquadPresenter extends BaseMarker {
        void cancelJoinSquad(Map<String, String> map);
    }

    public interface CancelJoinSquadView extends BaseView {
        void showCancelJoinSquadResult(Object result);
    }
}
