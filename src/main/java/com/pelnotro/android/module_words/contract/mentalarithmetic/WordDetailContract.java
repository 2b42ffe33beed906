/*
 * Pairs a view that shows practice records and the outcome of a deletion with a presenter that
 * starts each of those two requests from a parameter map.
 */
package com.pelnotro.android.module_words.contract.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 口算记录 合约
 */
public class WordDetailContract {

    public interface WordDetailContractView extends BaseView {
        void showOralRecord(DataBean bean);

        /**
         * Gets the result untyped, as deleteRecord in MentalArithmeticRecordContract returns it.
         */
        void showDeleteResult(Object result);
    }

    public interface WordDetailContractPresenter extends BaseMarker {
        void getOralRecord(Map<String, String> params);

        void deleteRecord(Map<String, String> params);
    }
}
