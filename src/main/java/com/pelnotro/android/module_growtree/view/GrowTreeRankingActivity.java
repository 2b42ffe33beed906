/*
 * Shows the growth-tree rankings: the user's own summary at the top and three list fragments in a
 * pager under a tab indicator. initView first binds the views and builds the pager, then asks the
 * presenter for the user, then sets the title, rule icon and click handlers. The avatar, level,
 * fruit count, likes and defeated percentage arrive in showUserInfo, and the nickname arrives in
 * onQueryUserBean. Three public methods let other code act on this screen: reloadRanking asks the
 * presenter for rankings, setThumbedUserId stores an id, and restartActivity replaces the screen
 * with a fresh instance.
 */
package com.pelnotro.android.module_growtree.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.bean.UserInfoBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.CaterpillarIndicator;
import com.pelnotro.android.lib_common.widget.NoAnimationViewPager;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.contract.RankingView;
import com.pelnotro.android.module_growtree.adapter.GrowTreeViewPagerAdapter;
import com.pelnotro.android.module_growtree.fragment.ComprehensiveListFragment;
import com.pelnotro.android.module_growtree.fragment.GrowthListFragment;
import com.pelnotro.android.module_growtree.fragment.RegionalListFragment;
import com.pelnotro.android.module_growtree.presenter.GrowTreeDetailPresenter;
import com.pelnotro.android.module_growtree.repository.RankRepository;
import com.pelnotro.android.module_growtree.widget.TreeRuleDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 成长树排行
 */
public class GrowTreeRankingActivity extends BaseActivity implements RankingView.DetailView {

    /**
     * Index of the tab and pager page shown first: the comprehensive list.
     */
    private static final int DEFAULT_TAB = 0;
    private ImageView backButton;
    private TextView titleText;
    private ImageView ruleIcon;
    private CaterpillarIndicator tabIndicator;
    private NoAnimationViewPager viewPager;
    /**
     * Public field, written in this class only by setThumbedUserId.
     */
    public int thumbedUserId;
    private GrowTreeViewPagerAdapter pagerAdapter;

    private ImageView headImage;
    private TextView nicknameText;
    private TextView levelText;
    private TextView fruitText;
    private TextView defeatedText;
    private TextView likeText;

    private TreeRuleDialog ruleDialog;
    /**
     * Last nickname received in onQueryUserBean; it is assigned only when a user comes back.
     */
    private String nickname;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grow_tree_rangking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        bindViews();
        ((GrowTreeDetailPresenter) presenter).queryUser(mContext);
        setupViews();
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        // A null user or a null nickname leaves whatever text the nickname view already shows.
        if (userBean != null) {
            nickname = userBean.getNickname();
            if (nickname != null) {
                nicknameText.setText(nickname);
            }
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_white_toolbar_back);
        titleText = findViewById(R.id.layout_white_toolbar_title);
        ruleIcon = findViewById(R.id.layout_white_toolbar_right_iv);
        tabIndicator = findViewById(R.id.grow_tree_rangking_title_bar);
        viewPager = findViewById(R.id.grow_tree_rangking_vp);
        headImage = findViewById(R.id.grow_tree_rangking_head_iv);
        nicknameText = findViewById(R.id.grow_tree_rangking_nickname_tv);
        levelText = findViewById(R.id.grow_tree_rangking_level_tv);
        fruitText = findViewById(R.id.grow_tree_rangking_fruit_tv);
        defeatedText = findViewById(R.id.grow_tree_rangking_defeated_tv);
        likeText = findViewById(R.id.grow_tree_rangking_like_tv);

        // The rule icon is made visible here; its image is set later in setupViews.
        ruleIcon.setVisibility(View.VISIBLE);
        // The fragment order must match the title order below, because both are indexed by the
        // same tab position: 0 comprehensive, 1 growth, 2 regional.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(ComprehensiveListFragment.newInstance());
        fragments.add(GrowthListFragment.newInstance());
        fragments.add(RegionalListFragment.newInstance());

        List<CaterpillarIndicator.TitleInfo> indicatorTitleInfoList = new ArrayList<>();
        indicatorTitleInfoList.add(new CaterpillarIndicator.TitleInfo(mContext.getResources().getString(R.string.comprehensive_list_text)));
        indicatorTitleInfoList.add(new CaterpillarIndicator.TitleInfo(mContext.getResources().getString(R.string.growth_list_text)));
        indicatorTitleInfoList.add(new CaterpillarIndicator.TitleInfo(mContext.getResources().getString(R.string.regional_list_text)));

        // The indicator is tied to the pager and starts on DEFAULT_TAB, matching setCurrentItem
        // below.
        tabIndicator.init(DEFAULT_TAB, indicatorTitleInfoList, viewPager);
        pagerAdapter = new GrowTreeViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(DEFAULT_TAB);
        // An offscreen limit of 2 around any of the three pages keeps every page's fragment alive,
        // so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
    }

    private void setupViews() {
        titleText.setText(mContext.getResources().getString(R.string.ranking_text));
        ImageLoader.loadResourceOriginalSize(R.drawable.grow_tree_rule_icon, ruleIcon);
        // Each tab selection marks the matching fragment active; the null checks skip this if the
        // pager or its adapter is not yet set.
        tabIndicator.setOnItemSelectedListener(new CaterpillarIndicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                if (viewPager != null && pagerAdapter != null) {
                    pagerAdapter.setFragmentActive(position, true);
                }
            }
        });
        bindClickEvents();
    }

    /**
     * Both click streams drop repeated taps within one second; the rule icon opens the rule
     * dialog.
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
        RxView.clicks(ruleIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showRuleDialog();
                    }
                });
    }

    /**
     * Sends a rank request with an empty parameter map.
     */
    public void reloadRanking() {
        ((GrowTreeDetailPresenter) presenter).getRank(new HashMap<>());
    }

    protected GrowTreeDetailPresenter newPresenter() {
        return new GrowTreeDetailPresenter(new RankRepository());
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.grow_tree_rangking_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Fills the header from the bean's UserInfoBean and makes the tab indicator visible.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void showUserInfo(DataBean dataBean) {
        tabIndicator.setVisibility(View.VISIBLE);
        UserInfoBean userInfoBean = dataBean.getUserInfoBean();
        ImageLoader.loadCircleHeaderImage(mContext, userInfoBean.getHeadImg(), headImage);
        // Numbers become text by appending an empty string. The fruit count is shown as " x" plus
        // the medal value, for example " x12".
        levelText.setText(userInfoBean.getLevel() + "");
        fruitText.setText(" x" + userInfoBean.getMedal());
        likeText.setText(userInfoBean.getThumbNo() + "");

        int percent = userInfoBean.getPercent();
        String encourageText;
        // Thresholds are checked from the top: 95 or 90 gives the great text, 40 to 89 the
        // keep-working text, and anything below 40, negative values included, the hurry text.
        if (percent >= 90) {
            encourageText = mContext.getResources().getString(R.string.great_text);
        } else if (percent >= 40) {
            encourageText = mContext.getResources().getString(R.string.keep_working_hard_text);
        } else {
            encourageText = mContext.getResources().getString(R.string.hurry_and_learn_text);
        }
        // The line is the defeated prefix, the bare percent, the percent suffix and the
        // encouragement, joined with no spaces added here.
        defeatedText.setText(mContext.getResources().getString(R.string.you_have_already_defeated_text) + percent +
                mContext.getResources().getString(R.string.parcent_user_text) + encourageText);
    }

    /**
     * finish() runs before the new instance starts, so this screen is removed and a fresh one,
     * with newly created fragments and requests, takes its place.
     */
    public void restartActivity() {
        finish();
        startActivity(new Intent(this, GrowTreeRankingActivity.class));
    }

    /**
     * Records the thumbed user's id only and pauses every fragment; the pager page is not changed.
     */
    public void setThumbedUserId(int thumbedUserId) {
        this.thumbedUserId = thumbedUserId;
        pagerAdapter.pauseAllFragments();
    }

    /**
     * Builds a new rule dialog on each tap; its only click listener dismisses it.
     */
    private void showRuleDialog() {
        ruleDialog = new TreeRuleDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.ranking_rules_text))
                .setContent(getResources().getString(R.string.rankingRuleStr))
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ruleDialog.dismiss();
                    }
                })
                .setWidthRatio(0.7f)
                .build();
        ruleDialog.show();
    }

    /**
     * Callback type with a single no-argument refresh method.
     */
    public interface RefreshListener {
        void onRefresh();
    }

}
