/*
 * Declares the grade query, which takes parameters and answers with a DataBean through a callback,
 * and the grade screen's view.
 */
package com.pelnotro.android.module_words.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 英语年级单元 合约: the model that queries the grades, the grade screen's view.
 */
public class WordsSelectGradeContract {

    public interface View extends Releasable {
        void queryGradeList(Map<String, String> params, HttpCallback<DataBean> httpCallback);
    }

    /**
     * Adds nothing, so the screen gets its result through showGradeList from WordListContract.
     */
    public interface GradeView extends WordListContract.WordListContractView {
    }
}
