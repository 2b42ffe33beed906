/*
 * Hosts the study-task screen, routed at "/task/StudyTaskActivity": a toolbar with back and rule
 * buttons above a three-page ViewPager of to-do, done and expired lists, linked to a caterpillar
 * tab indicator. initView reads the starting tab and the return-to-main flag, then finds views,
 * binds clicks and builds the tabs, in that order, because the tabs use the found views.
 * refreshDone and refreshAll ask the adapter to hide pages. finish reports result code 1001 and
 * can open the main route first.
 */
package com.example.module_task.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_task.R;
import com.example.module_task.fragment.StudyTaskFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.widget.CaterpillarIndicator;
import com.pelnotro.android.module_study.adapter.StudyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

@Route(path = "/task/StudyTaskActivity")
public class StudyTaskActivity extends BaseActivity {


    private ImageView backButton;
    private TextView titleView;
    private ImageView rightButton;
    private CaterpillarIndicator caterpillarIndicator;
    private ViewPager viewPager;
    private StudyViewPagerAdapter pagerAdapter;

    /**
     * 是否已调用刷新
     */
    private boolean needRefresh;

    /**
     * 待完成
     */
    public static final int TAB_TODO = 0;

    /**
     * 已完成
     */
    public static final int TAB_DONE = 1;
    /**
     * 已过期
     */
    public static final int TAB_EXPIRED = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_task;
    }

    /**
     * Index of the first tab shown. It is package-visible so the generated injector can write it,
     * and it indexes both the pager and the indicator titles.
     */
    @Autowired
    int taskPosition;

    /**
     * When true, finish navigates to the main route before closing.
     */
    @Autowired
    boolean backToMain;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reads the "taskPosition" and "isBackMain" extras directly, defaulting to the to-do tab
        // and false, and overwrites both fields.
        taskPosition = getIntent().getIntExtra("taskPosition", TAB_TODO);
        backToMain = getIntent().getBooleanExtra("isBackMain", false);
        initViews();
        bindClicks();
        initTabs();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(mActivity).titleBarMarginTop(R.id.study_task_include).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    private void initTabs() {
        //待完成

        List<Fragment> fragmentList = new ArrayList<>();
        // Fragment order must match the TAB constants and the indicator titles below, because the
        // pager position serves as the tab index throughout.
        fragmentList.add(StudyTaskFragment.newInstance(TAB_TODO));
        //已完成
        fragmentList.add(StudyTaskFragment.newInstance(TAB_DONE));
        //已过期
        fragmentList.add(StudyTaskFragment.newInstance(TAB_EXPIRED));

        List<CaterpillarIndicator.TitleInfo> emsItems = new ArrayList<>();
        emsItems.add(new CaterpillarIndicator.TitleInfo("待完成"));
        emsItems.add(new CaterpillarIndicator.TitleInfo("已完成"));
        emsItems.add(new CaterpillarIndicator.TitleInfo("已过期"));

        caterpillarIndicator.init(taskPosition, emsItems, viewPager);
        pagerAdapter = new StudyViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(taskPosition);
        // A limit of 2 on three pages keeps every page alive, so switching tabs does not recreate
        // a list.
        viewPager.setOffscreenPageLimit(2);

    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        findViewById(R.id.aty_login_line).setVisibility(View.GONE);

        titleView.setText("学习任务");
        rightButton = findViewById(R.id.layout_toolbar_right_btn);
        rightButton.setImageResource(R.drawable.study_task_rule_icon);
        rightButton.setVisibility(View.VISIBLE);
        caterpillarIndicator = findViewById(R.id.study_task_toolbar);
        viewPager = findViewById(R.id.study_task_vp);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst ignores taps in the 300 ms after an accepted one, so a double tap cannot
        // close the screen or open the rules twice.
        RxView.clicks(backButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
        RxView.clicks(rightButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                startActivity(new Intent(mContext, TaskRuleActivity.class));
            }
        });
    }

    public void refreshDone() {
        // The null check covers calls made before initTabs has created the adapter.
        if (pagerAdapter != null) {
            pagerAdapter.hideFragment(TAB_DONE);
        }
        needRefresh = true;
    }

    public void refreshAll() {
        if (pagerAdapter != null) {
            pagerAdapter.hideAllFragments();
        }
        needRefresh = true;
    }

    @Override
    public void finish() {
        // Every exit through finish sets 1001, including the toolbar back button.
        setResult(1001);
        if (backToMain) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
        super.finish();
    }
}
