/*
 * Declares a view that receives the user's grade and the catalog as DataBeans, and a presenter
 * with one query for each result, each taking a parameter map.
 */
package com.pelnotro.android.module_words.contract.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 口算目录 合约
 */
public class ChapterContract {

    public interface OralCalculationView extends BaseView {
        void showUserGrade(DataBean bean);

        void showCatalog(DataBean bean);
    }

    /**
     * getUserGrade pairs with showUserGrade, and getCatalog pairs with showCatalog.
     */
    public interface ChapterContractPresenter extends BaseMarker {
        void getUserGrade(Map<String, String> param);

        void getCatalog(Map<String, String> param);
    }
}
