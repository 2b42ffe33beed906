/*
 * Declares one query for answer records that takes a parameter map and returns a DataBean through
 * an HttpCallback.
 */
package com.pelnotro.android.module_words.contract.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 口算答题记录 接口
 */
public class MentalArithmeticQuestionRecordContract {

    /**
     * WordCollectContract's presenter has the same query without the callback.
     */
    public interface View extends Releasable {
        void getQuestionRecord(Map<String, String> params, HttpCallback<DataBean> httpCallback);
    }
}
