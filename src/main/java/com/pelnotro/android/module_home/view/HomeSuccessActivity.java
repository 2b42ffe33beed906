/*
 * Confirmation page shown after a report is accepted. It sets the toolbar title and closes on
 * either the back image or the confirm button, both through one shared Consumer.
 */
package com.pelnotro.android.module_home.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.module_home.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 举报成功：the page DubVideoReportActivity opens once user/report has taken the report; back and
 * the button close it.
 */
public class HomeSuccessActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_success;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView backImage = findViewById(R.id.layout_toolbar_back);
        TextView sureButton = findViewById(R.id.success_sure_btn);
        ((TextView) findViewById(R.id.layout_toolbar_title)).setText(R.string.report_text);
        // Both buttons share this one action, so back and confirm behave the same.
        Consumer<Unit> close = unit -> finish();
        // throttleFirst passes the first click and ignores further clicks for one second, so quick
        // repeated taps call finish only once.
        com.jakewharton.rxbinding3.view.RxView.clicks(backImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(close);
        com.jakewharton.rxbinding3.view.RxView.clicks(sureButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(close);
    }
}
