/*
 * Empty task screen that only inflates the aty_task layout through the base activity; initView
 * adds nothing.
 */
package com.example.module_task.view;

import android.os.Bundle;

import com.example.module_task.R;
import com.pelnotro.android.lib_common.base.BaseActivity;

/**
 * 任務頁面
 */
public class TaskActivity extends BaseActivity {

    private static final String TAG = "TaskActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.aty_task;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }
}
