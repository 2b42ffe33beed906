/*
 * Model for the rank request; it adds nothing to RankingView.DetailModel.
 */
package com.pelnotro.android.module_growtree.contract;

/**
 * 排名（growth/rank）的 Model
 */
public interface RankContract {

    interface RankModel extends RankingView.DetailModel {
    }
}
