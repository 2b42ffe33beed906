/*
 * Model for the parent behaviour records; it adds nothing to DetailsView.ListModel.
 */
package com.pelnotro.android.module_growtree.contract;

/**
 * 家长行为记录（parent/behavior、parent/deleteComment）的 Model
 */
public interface BehaviorContract {

    interface BehaviorModel extends DetailsView.ListModel {
    }
}
