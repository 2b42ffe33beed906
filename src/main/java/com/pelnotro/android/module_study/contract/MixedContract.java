/*
 * Declares the chapter page's three requests: loading chapter detail as a DataBean, recording
 * video progress and adding the chapter video to a collection. The last two return an untyped
 * Object. On the model the Context comes before params, while on the presenter it comes last.
 */
package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class MixedContract {

    public interface Model extends Releasable {

        /**
         * This result goes to showChapterData.
         */
        void requestChapterDetail(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
        /**
         * The String key comes first, then Context, then params. The presenter's uploadStudyRecord
         * keeps the key first but puts the Context last.
         */
        void recordVideoProgress(String key,Context context, Map<String, String> params, HttpCallback<Object> callback);

        /**
         * This returns an Object, which reaches the view through onCollectionAdded.
         */
        void collectChapterVideo(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }

    public interface View2 extends BaseView {

        void showChapterData(DataBean mDataBean);
        /**
         * showDuration receives a boxed Integer of milliseconds, so a null can be passed and must
         * be checked before use.
         */
        void showDuration(Integer duration);
        void onCollectionAdded(Object obj);

        /**
         * onCollectionAdded and onStudyRecordUploaded both take an untyped Object.
         */
        void onStudyRecordUploaded(Object obj);
    }

    public interface Presenter extends BaseMarker {

        void loadChapterData(Map<String, String> params, Context context);
        /**
         * The key comes first, then params, then the Context.
         */
        void uploadStudyRecord(String key, Map<String, String> params, Context context);

        /**
         * Params come first and the Context last, reversed against the model's
         * collectChapterVideo.
         */
        void addCollection(Map<String, String> params, Context context);
    }
}
