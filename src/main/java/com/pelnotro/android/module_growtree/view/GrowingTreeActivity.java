/*
 * Activity that only supplies the aty_growtree layout to BaseActivity. Its initView is empty, so
 * the screen shows just what that layout declares.
 */
package com.pelnotro.android.module_growtree.view;

import android.os.Bundle;

import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.module_growtree.R;

public class GrowingTreeActivity extends BaseActivity {

    private static final String TAG = "GrowingTreeActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.aty_growtree;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

}
