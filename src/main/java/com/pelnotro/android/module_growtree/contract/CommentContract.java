/*
 * Contract for posting one comment. submitComment takes the request map, the model's saveComment
 * sends it with an HttpCallback of Object, and the view's onSuccess receives the untyped result.
 * Errors come through what BaseView provides.
 */
package com.pelnotro.android.module_growtree.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 评论契约
 */
public interface CommentContract {

    interface CommentView extends BaseView {
        void onSuccess(Object data);
    }

    interface CommentModel {
        void saveComment(Map<String, String> map, HttpCallback<Object> callback);
    }

    interface CommentPresenterApi {
        void submitComment(Map<String, String> param);
    }
}
