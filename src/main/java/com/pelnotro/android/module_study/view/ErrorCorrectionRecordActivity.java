/*
 * Builds a tabbed screen of correction records. Each status code from WrongTypeEnum.getStatusSet()
 * yields one indicator title and one ErrorCorrectionRecordFragment, and every fragment gets the
 * same HTML string from the launching intent. The fragments go into a pager that the caterpillar
 * indicator drives. initView delegates to initViews, which builds the toolbar and pages and then
 * calls bindClicks to wire the back button.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.enums.WrongTypeEnum;
import com.pelnotro.android.lib_common.widget.CaterpillarIndicator;
import com.pelnotro.android.lib_common.widget.NoAnimationViewPager;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.StudyViewPagerAdapter;
import com.pelnotro.android.module_study.fragment.ErrorCorrectionRecordFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 改正记录
 */
public class ErrorCorrectionRecordActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    private View divider;
    private CaterpillarIndicator indicator;
    private NoAnimationViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_correction_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    protected void setStatusBar() {

        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.error_correction_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleText = findViewById(R.id.layout_toolbar_title);
        titleText.setText("改正记录");
        divider = findViewById(R.id.aty_login_line);
        divider.setVisibility(View.GONE);

        indicator = findViewById(R.id.error_correction_indicator);
        viewPager = findViewById(R.id.error_correction_vp);

        // getStringExtra gives null when the caller put no "correctRecordHtml" extra, and that
        // value is passed unchanged to every fragment.
        final String html = getIntent().getStringExtra("correctRecordHtml");

        final List<Fragment> fragments = new ArrayList<>();
        final List<CaterpillarIndicator.TitleInfo> navigators = new ArrayList<>();

        // Both lists are filled in the same pass, so tab i's title and page i's fragment always
        // come from the same status code, in the order getStatusSet returns.
        for (int statusSet : WrongTypeEnum.getStatusSet()) {
            navigators.add(new CaterpillarIndicator.TitleInfo(WrongTypeEnum.getEnum(statusSet).getTypeStr()));
            fragments.add(ErrorCorrectionRecordFragment.newInstance(statusSet, html));
        }

        // The indicator starts on index 0, matching the setCurrentItem(0) call on the pager below.
        indicator.init(0, navigators, viewPager);

        StudyViewPagerAdapter viewPagerAdapter = new StudyViewPagerAdapter(
                getSupportFragmentManager(), fragments);

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so switching
        // between nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);

        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // quick double tap calls finish only once.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
    }
}
