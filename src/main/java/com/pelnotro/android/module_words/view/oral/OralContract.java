/*
 * Groups the presenter, view and model interfaces for the oral-arithmetic quiz. Requests flow as
 * string maps from presenter to model. The model answers through HttpCallback, and the view
 * receives a question list or a submitted record.
 */
package com.pelnotro.android.module_words.view.oral;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 口算Contract
 */
public class OralContract {
    /**
     * The param maps passed here are the ones the model serialises into its request bodies.
     */
    public interface OralPresenter extends BaseMarker {
        /**
         * 获取题目列表
         */
        void requestQuestions(Map<String, String> params);
        /**
         * 提交答题记录
         */
        void submitQuestionRecord(Map<String, String> params);
    }

    /**
     * Receives what the presenter got back: the question list, or the submitted answer record.
     */
    public interface OralView extends BaseView {
        void showQuestions(List<DataListBean> beans);
        void onQuestionRecordSubmitted(DataBean beans);
    }

    /**
     * Releasable lets owners release the model when the screen goes away; each call reports back
     * through its callback.
     */
    public interface OralModel extends Releasable {
        /**
         * 获取题目列表
         */
        void getQuestionList(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
        /**
         * 提交答题记录
         */
        void submitQuestionRecord(Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
