/*
 * Contract for the growth-level page. The presenter's getGrowthRuleList takes the request map, the
 * model's getGrowthRuleList answers with one DataBean through an HttpCallback, and
 * BrandViewCallback.showBrandData receives that bean.
 */
package com.pelnotro.android.module_growtree.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 成长等级（我的品牌）契约
 */
public interface BrandView {

    interface BrandViewCallback extends BaseView {
        void showBrandData(DataBean dataBean);
    }

    interface DataModel {
        void getGrowthRuleList(Map<String, String> map, HttpCallback<DataBean> callback);
    }

    interface DataPresenterApi {
        void getGrowthRuleList(Map<String, String> param);
    }
}
