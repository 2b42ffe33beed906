/*
 * Shows a full-screen notice with one button and calls HttpManager.cancelAll() while the screen is
 * being set up. The button clears data, starts the login flow through an implicit intent action
 * without animation and then finishes this screen. Back presses are ignored, so that button is the
 * only way out.
 */
package com.pelnotro.android.module_main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_main.R;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ErrorExitActivity extends BaseActivity {
    private TextView titleView;
    private TextView contentView;
    private RoundTextView confirmButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_alert;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                // Stretches the window to the full screen width and the parent height, with the
                // content centred.
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = ScreenUtils.getScreenWidth(mContext);
            }
            window.setAttributes(layoutParams);
        }

        HttpManager.cancelAll();

        titleView = findViewById(R.id.dialog_round_title);
        contentView = findViewById(R.id.dialog_round_content);
        confirmButton = findViewById(R.id.dialog_round_midbtn);
        bindExitButton();
    }

    @SuppressLint("CheckResult")
    private void bindExitButton() {
        // throttleFirst lets through only the first click in each one-second window, so a double
        // tap cannot start the login screen twice. The subscription is not kept, hence the
        // CheckResult suppression.
        RxView.clicks(confirmButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit obj) throws Exception {
                        handleClick(obj);
                    }

                    public void handleClick(Unit obj) throws Exception {
                        clearData();

                        Intent intent = new Intent();
                        intent.setAction("zjx.LoginActivity");
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(0, 0);
                        finish();
                    }
                });
    }

    /**
     * Empty body: the back key has no effect on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Suppresses the closing transition animation.
        mActivity.overridePendingTransition(0, 0);
    }
}
