/*
 * Declares three message-list actions: deleting a comment, fetching a new message list and
 * thumbing up. Deleting needs no Context, while the other two do. The list fetch returns a List of
 * DataListBean, and the other two return an untyped Object.
 */
package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class ListWithContextContract {

    public interface Model extends Releasable {

        /**
         * deleteComment takes no Context, while thumbUp does. Both report Object, so the view
         * must cast before use.
         */
        void deleteComment(Map<String, String> params, HttpCallback<Object> callback);
        /**
         * The Context comes first here, but the presenter's getNewMessageList takes params then
         * Context, so the arguments must be reordered when forwarding.
         */
        void getNewMessageList(Context context, Map<String, String> params, HttpCallback<List<DataListBean>> callback);

        /**
         * This has the same Context-first order as getNewMessageList. The presenter's thumbUp
         * again takes params first.
         */
        void thumbUp(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface View2 extends BaseView {

        /**
         * This receives the List from getNewMessageList.
         */
        void showNewMessageList(List<DataListBean> list);
        void onThumbUpSuccess(Object obj);

        void onDeleteCommentSuccess(Object obj);
    }

    public interface Presenter extends BaseMarker {

        void deleteComment(Map<String, String> params);
        /**
         * Params come first and the Context second, reversed against the model.
         */
        void getNewMessageList(Map<String, String> params, Context context);

        void thumbUp(Map<String, String> params, Context context);
    }
}
