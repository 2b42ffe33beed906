/*
 * Activity that inflates the aty_study layout and does no further view setup; its logTag field is
 * never read in this class.
 */
package com.pelnotro.android.module_study.view;

import android.os.Bundle;

import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.module_study.R;

public class StudyActivity extends BaseActivity {
    private String logTag = "StudyActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.aty_study;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

}
