/*
 * Model for the growth rules; it adds nothing to BrandView.DataModel.
 */
package com.pelnotro.android.module_growtree.contract;

/**
 * 成长规则（growth/growthRuleList）的 Model
 */
public interface GrowthRuleContract {

    interface GrowthRuleModel extends BrandView.DataModel {
    }
}
