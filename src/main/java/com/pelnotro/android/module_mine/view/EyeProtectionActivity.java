/*
 * Screen for eye-protection reminder settings. It binds the toolbar and the time-limit, start-time
 * and end-time views, and on creation asks ReportPresenter, backed by EyeCareModel, to load
 * eye-care data. The presenter returns the data through showEyeCare, the CouponContract.View2
 * callback, and failures through onFail, which defers to BaseActivity. The back arrow closes the
 * screen.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.CouponContract;
import com.pelnotro.android.module_mine.model.EyeCareModel;
import com.pelnotro.android.module_mine.presenter.ReportPresenter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * Implementing CouponContract.View2 is what lets the presenter hand results back through
 * showEyeCare.
 */
public class EyeProtectionActivity extends BaseActivity
        implements CouponContract.View2 {

    private ImageView backView;
    private TextView titleView;
    private TextView timeStatusView;
    private ConstraintLayout timeLimitLayout;
    private TextView startTimeView;
    private LinearLayout startLayout;
    private TextView endTimeView;
    private LinearLayout endLayout;

    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_eye_protection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are bound before the load starts, so a reply cannot arrive before they exist. The
        // empty map sends the request with no parameters, and the context is passed to the
        // presenter along with it.
        bindViews();
        ((ReportPresenter) presenter).loadEyeCare(new HashMap<>(), mContext);
    }

    @Override
    public void showEyeCare(DataBean data) {

    }

    @Override
    protected void setStatusBar() {
        // The included title bar is offset below the status bar, which gets dark text, as on the
        // other screens in this module.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.eye_protection_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onFail(int code, String message){
        // Failures get only BaseActivity's default handling.
        super.onFail(code, message);
    }

    protected ReportPresenter providePresenter() {
        // This method is protected, so a subclass can swap in a different presenter or model.
        return new ReportPresenter(new EyeCareModel());
    }

    private void bindViews() {
        backView = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        // The title is a literal set as soon as its view is found.
        titleView.setText("护眼提醒");

        timeStatusView = findViewById(R.id.eye_protection_time_status);
        timeLimitLayout = findViewById(R.id.eye_protection_time_limit_cl);
        startTimeView = findViewById(R.id.eye_protection_start_time);
        startLayout = findViewById(R.id.eye_protection_start_ll);
        endTimeView = findViewById(R.id.eye_protection_end_time);
        endLayout = findViewById(R.id.eye_protection_end_ll);
        // Listeners are bound only after all views are found, so no subscription targets a null
        // view.
        bindClickListeners();
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst keeps just the first click in each one-second window, so a double tap
        // calls finish once.
        RxView.clicks(backView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(timeLimitLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {

                    }
                });
        RxView.clicks(startLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                    }
                });
        RxView.clicks(endLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {

                    }
                });
    }
}
