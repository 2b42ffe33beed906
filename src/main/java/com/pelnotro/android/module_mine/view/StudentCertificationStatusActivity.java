/*
 * Shows the school roll certification outcome from a status cached in the user_status preferences:
 * 0 means under review, 1 approved and 2 rejected. bindViews inflates the matching layout into the
 * parent, and loadStatus then asks the presenter for details unless the status is 0. The reply
 * reaches showSchoolRollInfo, which fills whichever views exist. The rejection layout's button
 * reopens StudentCertificationActivity, and every finish, whatever triggers it, returns result
 * 111.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.SchoolRollInfoBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.NumberUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.ReportContract;
import com.pelnotro.android.module_mine.model.SchoolRollApi;
import com.pelnotro.android.module_mine.presenter.MineSettingsPresenter;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class StudentCertificationStatusActivity extends BaseActivity implements View.OnClickListener, ReportContract.View2 {
    private LinearLayout parentLayout;
    /**
     * Shared by whichever status layout is added, so that layout fills the parent in both
     * directions.
     */
    private LinearLayout.LayoutParams layoutParams;

    private int status;

    private SpHelper userCache;

    /**
     * Image address from the loaded info, opened full size when the success photo is tapped.
     */
    private String photoUrl;

    /**
     * These view fields stay null unless their layout was inflated, which is why
     * showSchoolRollInfo checks each before use.
     */
    private TextView failContentView;
    private TextView successNumView;
    private ImageView successPhotoView;
    private TextView integralView;

    private Intent intent;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to supply a different
        // presenter.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_certification_status;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();

        userCache = new SpHelper(mContext, "user_status");
        status = userCache.getInt("schoolRollStatus", -1);
        // A status that was never written reads as -1 and is shown as under review.
        if (status == -1) {
            status = 0;
        }

        bindViews();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.student_certification_status_include)
                .navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    private void bindViews() {
        TextView titleView = findViewById(R.id.layout_toolbar_title);
        titleView.setText("学籍认证");
        ImageView backView = findViewById(R.id.layout_toolbar_back);
        backView.setOnClickListener(this);

        parentLayout = findViewById(R.id.student_certification_parent);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // 0: under review, 1: approved, 2: rejected
        if (status == 0) {
            showReviewView();
        } else if (status == 1) {
            showSuccessView();
        } else if (status == 2) {
            showFailView();
        }

        // Any status other than 0, 1 or 2 adds no layout but still triggers a load, whose reply
        // then finds no views to fill.
        loadStatus();
    }

    protected MineSettingsPresenter newPresenter() {
        return new MineSettingsPresenter(new SchoolRollApi());
    }

    private void loadStatus() {
        // Under review there is nothing to fetch; otherwise an empty parameter map is sent and the
        // reply arrives in showSchoolRollInfo.
        if (status != 0) {
            HashMap<String, String> param = new HashMap<>();
            ((MineSettingsPresenter) presenter).loadSchoolRollInfo(param, mContext);
        }
    }

    private void showFailView() {
        // Inflating with a null parent and adding with the shared params makes the layout fill the
        // parent; its button is routed to onClick.
        View failView = getLayoutInflater().inflate(R.layout.item_student_status_fail_layout, null);
        parentLayout.addView(failView, layoutParams);

        RoundTextView ensureButton  = failView.findViewById(R.id.fail_btn);
        ensureButton.setOnClickListener(this);

        failContentView = failView.findViewById(R.id.fail_content);
    }

    @SuppressLint("CheckResult")
    private void showSuccessView() {
        View successView = getLayoutInflater().inflate(R.layout.item_student_status_success_layout, null);
        parentLayout.addView(successView, layoutParams);

        successNumView = successView.findViewById(R.id.success_num_tv);
        successPhotoView = successView.findViewById(R.id.success_photo_iv);
        integralView = successView.findViewById(R.id.success_integral);

        // photoUrl is set by showSchoolRollInfo, so a tap before the data arrives opens the image
        // screen without a usable path.
        RxView.clicks(successPhotoView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                intent.setClass(mContext, ImageActivity.class);
                intent.putExtra("imagePath", photoUrl);
                startActivity(intent);
            }
        });
    }

    private void showReviewView() {
        // The review layout needs no data, which matches loadStatus skipping the request for
        // status 0.
        View reviewView = getLayoutInflater().inflate(R.layout.item_student_status_review_layout, null);
        parentLayout.addView(reviewView, layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_toolbar_back) {
            finish();
        } else if (id == R.id.fail_btn) {
            // The rejection layout's button reopens the certification form and closes this screen,
            // so the user resubmits from there.
            intent.setClass(mContext, StudentCertificationActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        // Setting the code here means the toolbar back button, the retry button and any other
        // finish all report 111 to the caller.
        setResult(111);
        super.finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showSchoolRollInfo(DataBean dataBean) {
        SchoolRollInfoBean schoolRollInfo = dataBean.getSchoolRollInfo();

        // The score decides the points label: at or below zero it is hidden, above zero it shows
        // "x" followed by the score as an integer; both checks are skipped when the success layout
        // was not inflated.
        if (integralView != null && NumberUtils.toFloat(dataBean.getScore()).floatValue() <= 0) {
            integralView.setVisibility(View.GONE);
        }

        if (integralView != null && NumberUtils.toFloat(dataBean.getScore()).floatValue() > 0) {
            integralView.setText("x" + NumberUtils.toInteger( dataBean.getScore()));
        }

        // A null info object leaves the reason, number and photo untouched.
        if (schoolRollInfo != null) {
            if (failContentView != null) {
                failContentView.setText(schoolRollInfo.getRefusedReason());
            }
            if (successNumView != null) {
                successNumView.setText(schoolRollInfo.getSchoolRollNo() + "");
            }

            // photoUrl is stored even without a photo view, and only a non-empty address is loaded
            // into the image.
            photoUrl = schoolRollInfo.getSchoolRollImg();
            if (successPhotoView != null && !StringUtils2.isEmpty(photoUrl)) {
                ImageLoader.loadImage(photoUrl, successPhotoView);
            }
        }
    }
}
