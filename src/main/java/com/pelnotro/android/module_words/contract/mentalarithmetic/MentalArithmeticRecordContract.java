/*
 * Declares the record list query, answered with a DataBean, and record deletion, whose result
 * comes back as a plain Object.
 */
package com.pelnotro.android.module_words.contract.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 口算练习记录 接口
 */
public class MentalArithmeticRecordContract {

    public interface View extends Releasable {
        void getOralRecord(Map<String, String> params, HttpCallback<DataBean> httpCallback);

        /**
         * The callback is typed Object, so the result has no fixed shape here.
         */
        void deleteRecord(Map<String, String> params, HttpCallback<Object> httpCallback);
    }
}
