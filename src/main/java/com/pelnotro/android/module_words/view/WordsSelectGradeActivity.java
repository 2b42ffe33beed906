/*
 * Lists grades with their expandable units, and starts study either from a chosen unit or from the
 * last continue point. loadGrades asks WordListPresenter for the grade list; showGradeList
 * rebuilds the adapter from it, stores the continue-study and popup beans, and shows the continue
 * bar only for VIP users who have a continue point. A unit click either opens the VIP popup or
 * marks that unit selected, publishes its parent through WordsUnitLiveData and opens
 * WordsActivity. Any screen started here triggers a reload when it returns result 110.
 */
package com.pelnotro.android.module_words.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.ContinueStudyBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.WindowClickBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.adapter.WordsSelectGradeAdapter;
import com.pelnotro.android.module_words.bean.WordsSelectGradeChildBean;
import com.pelnotro.android.module_words.bean.WordsSelectGradeParentBean;
import com.pelnotro.android.module_words.contract.WordsSelectGradeContract;
import com.pelnotro.android.module_words.liveData.WordsUnitLiveData;
import com.pelnotro.android.module_words.presentation.WordListPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

@Route(path = "/words/WordsSelectGradeActivity")
public class WordsSelectGradeActivity extends BaseActivity implements WordsSelectGradeContract.GradeView {


    /**
     * One Intent reused for every launch; its target class is set before each start.
     */
    private Intent intent;
    @SuppressWarnings("unused")
    private static final String TAG = "WordsSelectGradeActivity";
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private WordsSelectGradeAdapter adapter;
    private ConstraintLayout bottomLayout;
    private RoundTextView continueStudyButton;
    /**
     * Replaced by every grade-list response and may be null; the continue bar is visible only when
     * it is not.
     */
    private ContinueStudyBean continueStudy;
    /**
     * Texts and link for the VIP popup from the latest response; showVipDialog substitutes a new
     * bean when this is null.
     */
    private WindowClickBean windowClick;
    private NormalChangeBtnAlertDialog vipDialog;
    /**
     * Created on the first right-button click of the VIP popup and reused after that.
     */
    private SpHelper sharedPrefs;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_words_select_grade;
    }

    @Override
    protected void setStatusBar() {
        int topOffset = R.id.words_select_grade_include;
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(topOffset)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();
        bindViews();
        initToolbar();
        bindClickListeners();
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        recyclerView = findViewById(R.id.words_select_grade_rv);
        bottomLayout = findViewById(R.id.words_select_grade_bottom_cl);
        continueStudyButton = findViewById(R.id.words_select_words_continue_study);
    }

    protected WordListPresenter newPresenter() {
        return new WordListPresenter();
    }

    private void initToolbar() {
        titleView.setText(mContext.getResources().getString(R.string.select_class_text));
        // The first grade-list request is sent here, after bindViews, so showGradeList can use
        // recyclerView and bottomLayout.
        loadGrades();
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(continueStudyButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Finds the grade whose gradeId equals the continue point's; with several
                        // matches the last one wins, and with none a new empty parent bean is
                        // used.
                        List<MultiItemEntity> itemDates = adapter.getData();
                        WordsSelectGradeParentBean selectGradeParentBean = new WordsSelectGradeParentBean();
                        for (MultiItemEntity itemData : itemDates) {
                            // Item type 0 is a grade row; only those items are cast to
                            // WordsSelectGradeParentBean.
                            if (itemData.getItemType() == 0) {
                                WordsSelectGradeParentBean temp = (WordsSelectGradeParentBean) itemData;
                                if (temp.getGradeId() == continueStudy.getGradeId()) {
                                    selectGradeParentBean = temp;
                                }
                            }
                        }
                        // Marks only units whose id equals the continue point's unitId, so
                        // WordsActivity.applySelectedUnit picks that unit from this parent.
                        for (WordsSelectGradeChildBean childBean : selectGradeParentBean.getSubItems()) {
                            if (childBean.getId() == continueStudy.getUnitId()) {
                                childBean.setSelected(true);
                            } else {
                                childBean.setSelected(false);
                            }
                        }
                        WordsUnitLiveData.getInstance().setValue(selectGradeParentBean);
                        // Type 1 resumes on WordsDetailActivity, the screen behind WordsActivity's
                        // first step; any other type resumes on RightWordsSelectActivity, the
                        // second step's screen.
                        if (continueStudy.getType() == 1) {
                            intent.setClass(mContext, WordsDetailActivity.class);
                        } else {
                            intent.setClass(mContext, RightWordsSelectActivity.class);
                        }
                        intent.putExtra("currentWordId", continueStudy.getEnglishWordId());
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                // 110 is the code WordsActivity sets in finish; on that code the
                                // grade list is fetched again.
                                if (resultCode == 110) {
                                    loadGrades();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds a new adapter on every response, so expansion and selection come from the server's
     * unfold flags and not from the previous adapter.
     */
    private void setupAdapter(final List<MultiItemEntity> multiItemDates) {
        adapter = new WordsSelectGradeAdapter(multiItemDates);
        for (int i = 0; i < multiItemDates.size(); i++) {
            // Grade rows with unfold == 1 are expanded and recorded as the adapter's selected
            // position.
            if (multiItemDates.get(i).getItemType() == 0) {
                if (((WordsSelectGradeParentBean) multiItemDates.get(i)).getUnfold() == 1) {
                    adapter.expand(i);
                    adapter.setSelectedPosition(i);
                }
            }
        }
        recyclerView.setLayoutManager(new CustomLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // ClickGuard drops clicks that come too soon after the previous one.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                List<MultiItemEntity> data = WordsSelectGradeActivity.this.adapter.getData();
                // Only the unit row's container reacts; other child views of the item are ignored.
                if (view.getId() == R.id.words_select_grade_child_rcl) {
                    WordsSelectGradeChildBean subBean = (WordsSelectGradeChildBean) data.get(position);
                    // Units with no words (englishWordNum 0 or less) ignore the click.
                    if (subBean.getEnglishWordNum() > 0) {
                        // The parent is looked up by using the child's parentId as a position in
                        // the adapter's flat data list.
                        WordsSelectGradeParentBean gradeParentBean = (WordsSelectGradeParentBean) data.get(subBean.getParentId());
                        // vipLock 0 shows the upgrade popup instead of opening the unit; any other
                        // value lets the user in.
                        if (subBean.getVipLock() == 0) {
                            showVipDialog();
                        } else {
                            for (WordsSelectGradeChildBean childBean : gradeParentBean.getSubItems()) {
                                // Compared by reference, so only the clicked bean itself is marked
                                // selected, even if another unit has equal fields.
                                if (childBean == data.get(position)) {
                                    childBean.setSelected(true);
                                } else {
                                    childBean.setSelected(false);
                                }
                            }
                            // The parent is published before WordsActivity starts, and that
                            // activity's observer reads the selected unit from it.
                            WordsUnitLiveData.getInstance().setValue(gradeParentBean);
                            intent.setClass(mContext, WordsActivity.class);
                            new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    // Same reload rule as the continue-study path.
                                    if (resultCode == 110) {
                                        loadGrades();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求列表数据
     */
    private void loadGrades() {
        // The request carries an empty parameter map; the answer arrives in showGradeList.
        Map<String, String> params = new HashMap<>();
        ((WordListPresenter) presenter).queryGradeList(params);
    }

    @Override
    public void showGradeList(DataBean bean) {
        // WordListPresenter turns the grade list into the List<MultiItemEntity> the adapter is
        // built from.
        setupAdapter(((WordListPresenter) presenter).buildGradeItems(bean.getGradeList()));
        continueStudy = bean.getContinueStudy();
        // The continue bar appears only when the response has a continue point and marks the user
        // as VIP.
        if (continueStudy != null && bean.isVip()) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
        windowClick = bean.getWindowClick();
    }

    /**
     * 显示升级dialog
     */
    private void showVipDialog() {
        // A missing popup bean is replaced by a new one so the getters below can be called; each
        // text that comes back empty is replaced by a string resource.
        if (windowClick == null) {
            windowClick = new WindowClickBean();
        }
        String content = windowClick.getWindow_words();
        String leftButton = windowClick.getButton_1();
        String rightButton = windowClick.getButton_2();
        String title = windowClick.getWindow_title();
        if (StringUtils2.isEmpty(content)) {
            content = mContext.getResources().getString(R.string.spoken_vip_dialog_content);
        }
        if (StringUtils2.isEmpty(leftButton)) {
            leftButton = mContext.getResources().getString(R.string.cancel);
        }
        if (StringUtils2.isEmpty(rightButton)) {
            rightButton = mContext.getResources().getString(R.string.goBinding);
        }
        if (StringUtils2.isEmpty(title)) {
            title = mContext.getResources().getString(R.string.prompt_text);
        }
        // A new dialog is built on each call and kept in vipDialog so the button listeners can
        // dismiss it.
        vipDialog = new NormalChangeBtnAlertDialog.Builder(mContext).setLeftText(leftButton)
                .setRightText(rightButton)
                .setLeftColor(R.color.color_666666)
                .setRightColor(R.color.color_ffffc910)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_18))
                .setAllCancelable(true)
                .setTitle(title)
                .setContent(content)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        vipDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        if (sharedPrefs == null) {
                            sharedPrefs = new SpHelper(mContext, "sp_h5_urls");
                        }
                        // The URL saved under parentUrl in the sp_h5_urls preferences is used when
                        // present; the server's button_2 link is only the default.
                        String parentUrl = sharedPrefs.getString("parentUrl", windowClick.getButton_2_link());
                        // Opens the parent-center screen through its ARouter path, passing the
                        // chosen URL as the parentUrl extra, then closes the popup.
                        ARouter.getInstance().build("/mine/ParentCenterActivity")
                                .withString("parentUrl", parentUrl)
                                .navigation();
                        vipDialog.dismiss();
                    }
                })
                .create();
        vipDialog.show();
    }

}
