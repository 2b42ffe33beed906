/*
 * Groups the view, presenter and model interfaces for the poetry click flow, which
 * AncientPoetryPresenter and AncientPoetryModel implement.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class MineContract {
    /**
     * Adds one callback on top of BaseView, which the presenter calls with the click result.
     */
    public interface View2 extends BaseView {
        void showPoetryClickResult(Object result);
    }

    public interface Presenter extends BaseMarker {
        /**
         * 古诗点赞
         */
        void clickPoetry(Map<String, String> param);
    }

    /**
     * The model variant takes a callback, while the presenter variant reports through View2
     * instead.
     */
    public interface Model extends Releasable {
        // 点赞古诗
        void clickPoetry(Map<String, String> param, HttpCallback<Object> callback);
    }
}
