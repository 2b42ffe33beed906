/*
 * Activity base that sets up the support action bar after the parent's onCreate: it sets the back
 * indicator, enables home as up, and takes the title from the subclass's string resource.
 */
package com.pelnotro.android.lib_common.base;

import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;

import com.pelnotro.android.lib_common.R;

/**
 * 带ActionBar的公共基类
 */

public abstract class BaseActionBarActivity extends BaseActivity {


    protected ActionBar actionBar;

    protected void setActionBarTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    @StringRes
    protected abstract int getTitleResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the layout and initView have already run. When the
        // theme gives no bar, actionBar stays null and every call here and in setActionBarTitle is
        // skipped.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getTitleResId());
        }
    }
}
