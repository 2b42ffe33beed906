/*
 * Shows the signed-in user's growth-tree brand page: the avatar, the current and next stage, and a
 * two-column grid of growth rules. initView binds every view first, then sends two presenter
 * requests. The replies arrive in onQueryUserBean and showBrandData, which fill the views bound
 * earlier. The presenter from newPresenter is cast to GrowTreeDataPresenter wherever it is used,
 * so createPresenter must keep returning that type.
 */
package com.pelnotro.android.module_growtree.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.contract.BrandView;
import com.pelnotro.android.module_growtree.adapter.GrowTreeBrandAdapter;
import com.pelnotro.android.module_growtree.presenter.GrowTreeDataPresenter;
import com.pelnotro.android.module_growtree.repository.GrowthRuleRepository;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 成长树我的品牌
 */
public class GrowTreeBrandActivity extends BaseActivity implements BrandView.BrandViewCallback {

    private ImageView backButton;
    private TextView titleText;
    private ImageView rightIcon;
    private TextView currentStageText;
    private TextView nextStageText;
    private ImageView headImage;
    private TextView flowerText;
    private RecyclerView ruleRecyclerView;

    /**
     * Delegates to newPresenter, which a subclass can override to supply a different
     * GrowTreeDataPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grow_tree_brand;
    }

    /**
     * Views are looked up before either request is sent, so the callbacks that write to them never
     * meet an unassigned field. The rule-list request passes an empty parameter map.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.layout_white_toolbar_back);
        titleText = findViewById(R.id.layout_white_toolbar_title);
        rightIcon = findViewById(R.id.layout_white_toolbar_right_iv);
        currentStageText = findViewById(R.id.gt_brand_current_stage_tv);
        nextStageText = findViewById(R.id.gt_brand_next_stage_tv);
        headImage = findViewById(R.id.gt_brand_head_iv);
        flowerText = findViewById(R.id.gt_brand_flower_tv);
        ruleRecyclerView = findViewById(R.id.gt_brand_rv);
        ((GrowTreeDataPresenter) presenter).queryUser(mContext);
        showTitle();
        ((GrowTreeDataPresenter) presenter).getGrowthRuleList(new HashMap<>());
        bindClickEvents();
    }

    /**
     * Each click stream uses throttleFirst(1, SECONDS): the first tap passes and further taps in
     * the next second are dropped, so a double tap on back calls finish() once.
     */
    @SuppressLint("CheckResult")
    private void bindClickEvents() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(rightIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {

                    }
                });
    }

    /**
     * Runs the base handler first, then loads the avatar as a circle only when a user came back.
     */
    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        if (userBean != null) {
            ImageLoader.loadCircleHeaderImage(mContext, userBean.getHeadImg(), headImage);
        }
    }

    private void showTitle() {
        titleText.setText(mContext.getResources().getString(R.string.grow_tree_brand_text));
    }

    /**
     * Offsets the toolbar below the status bar and uses dark status-bar icons.
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.gt_brand_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected GrowTreeDataPresenter newPresenter() {
        return new GrowTreeDataPresenter(new GrowthRuleRepository());
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showBrandData(DataBean dataBean) {
        // The label text and the stage name are joined directly, with no separator added here.
        currentStageText.setText(mContext.getResources().getString(R.string.current_status_text) + dataBean.getCurrentStage().getStageName());
        // Only a value of exactly 1 counts as having a next stage. With any other value,
        // getNextStage is never read.
        if (dataBean.getHasNext() == 1) {
            nextStageText.setText(mContext.getResources().getString(R.string.next_stage_text) + dataBean.getNextStage().getStageName());
            flowerText.setText(dataBean.getNextStage().getMedalEnd());
        } else {
            // INVISIBLE rather than GONE keeps the space these two views occupy, so the layout
            // around them does not shift.
            flowerText.setVisibility(View.INVISIBLE);
            nextStageText.setVisibility(View.INVISIBLE);
        }
        // The raw, untyped List is handed to the adapter as it is.
        List ruleList = dataBean.getRuleList();
        if (ruleList != null && !ruleList.isEmpty()) {
            ruleRecyclerView.setVisibility(View.VISIBLE);
            // A new two-column layout manager and adapter are created on every call, replacing any
            // grid from an earlier reply. A null or empty rule list hides the grid with GONE
            // instead.
            ruleRecyclerView.setLayoutManager(new CustomGridLayoutManager(mContext, 2));
            GrowTreeBrandAdapter treeBrandAdapter = new GrowTreeBrandAdapter(R.layout.item_grow_tree_brand, ruleList);
            treeBrandAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            ruleRecyclerView.setAdapter(treeBrandAdapter);
        } else {
            ruleRecyclerView.setVisibility(View.GONE);
        }
    }
}
