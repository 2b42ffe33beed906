/*
 * Declares the two sides of the grade list: the view gets the result as a DataBean, and the
 * presenter starts the query with a parameter map.
 */
package com.pelnotro.android.module_words.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 年级列表 合约
 */
public class WordListContract {

    public interface WordListContractView extends BaseView {
        void showGradeList(DataBean bean);
    }

    public interface WordListContractPresenter extends BaseMarker {
        /**
         * Its answer is expected back through showGradeList on the view.
         */
        void queryGradeList(Map<String, String> params);
    }
}
