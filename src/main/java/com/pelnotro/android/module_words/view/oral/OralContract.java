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
     * Starts the two requests; the results go to OralView.
     */
    public interface OralPresenter extends BaseMarker {
        /**
         * 获取题目列表
         */
        void requestQuestions(Map<String, String> params);
        /**
         * 获取答题记录
         */
        void requestRecord(Map<String, String> params);
    }

    /**
     * Receives what the presenter loaded: the question list or a single answer record.
     */
    public interface OralView extends BaseView {
        void showQuestions(List<DataListBean> beans);
        void showRecord(DataBean beans);
    }

    /**
     * Fetches from the server and reports through HttpCallback.
     */
    public interface OralModel extends Releasable {
        /**
         * 获取题目列表
         */
        void getQuestionList(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
        /**
         * 获取答题记录
         */
        void getQuestionRecord(Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
