/*
 * Pairs a view that shows answer records from a DataBean with a presenter that requests them using
 * a parameter map.
 */
package com.pelnotro.android.module_words.contract.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 口算收藏(答题记录) 合约
 */
public class WordCollectContract {

    public interface WordCollectContractView extends BaseView {
        void showQuestionRecord(DataBean bean);
    }

    /**
     * Takes the same arguments as the query in MentalArithmeticQuestionRecordContract.View, minus
     * the callback.
     */
    public interface WordCollectContractPresenter extends BaseMarker {
        void getQuestionRecord(Map<String, String> params);
    }
}
