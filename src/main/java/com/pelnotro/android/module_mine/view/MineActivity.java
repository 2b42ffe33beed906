/*
 * Placeholder "mine" screen that only inflates its layout and adds no view logic.
 */
package com.pelnotro.android.module_mine.view;

import android.os.Bundle;

import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.module_mine.R;

/**
 * 我的 - MineActivity
 *
 */
public class MineActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.aty_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
