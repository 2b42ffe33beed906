/*
 * Screen with two tabs, drafts and reports, that switches between a normal mode showing storage
 * usage and an edit mode showing a delete bar. The toolbar, delete and select-all taps only toggle
 * local views and forward to a PageCallback that another component registers through
 * setListHandler. The edit flags, checked count and full-space flag are exposed through public
 * getters and setters for that component to read and change. Storage data arrives from the
 * MultiRequestPresenter through showInfo and drives the progress bar. When the user is bound to a
 * parent and usage reaches 80%, a dialog offers to notify the parent through the same presenter.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CaterpillarIndicator;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.StudyViewPagerAdapter;
import com.pelnotro.android.module_study.callback.PageCallback;
import com.pelnotro.android.module_study.contract.StringContract;
import com.pelnotro.android.module_study.fragment.AssessmentListFragment;
import com.pelnotro.android.module_study.fragment.DraftListFragment;
import com.pelnotro.android.module_study.impl.DraftReportRepository;
import com.pelnotro.android.module_study.presenter.MultiRequestPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@Route(path = "/study/MyAssessmentListActivity")
public class MyAssessmentListActivity extends BaseActivity implements StringContract.View2 {

    /**
     * Filled from the launch Intent by the generated ARouter injector, which keeps the current
     * value when the extra is missing.
     */
    @Autowired
    int courseId;

    private ImageView backButton;
    private TextView titleView;
    private TextView rightTextView;
    private CaterpillarIndicator indicator;
    private ViewPager viewPager;
    private TextView endTimeView;
    private TextView usedSpaceView;
    private SpringProgressView progressView;
    private RelativeLayout progressLayout;

    /**
     * Bar values for the progress view: for unlimited plans they are fixed at 100 and 50,
     * otherwise they are the scaled total and used space computed in showSpaceInfo.
     */
    private int maxCount;
    private int currentCount;
    /**
     * Text shown after the used amount: either the unlimited label or the formatted total size.
     */
    private String spaceText;
    private NormalChangeBtnAlertDialog alertDialog;

    private LinearLayout deleteLayout;
    private TextView allCheckView;
    private TextView deleteView;

    public static final String STATUS_ON = "1";
    public static final String STATUS_OFF = "0";

    /**
     * editMode holds one of these two values; the toolbar toggle flips between them and passes the
     * new value to the list handler.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_EDIT = 2;

    private int editMode = MODE_NORMAL;
    /**
     * Set from outside through setCheckedCount and recomputed by updateCheckAll.
     */
    private int checkedCount = 0;
    /**
     * Select-all flag: when true, updateCheckAll counts every item as checked. Each edit toggle,
     * showDubsDeleted and resetEditMode clear it.
     */
    private boolean editing;
    private StudyViewPagerAdapter pagerAdapter;
    private Drawable checkDrawable;
    /**
     * Target of the toolbar, delete and select-all taps. It is dereferenced directly, so it must
     * be registered through setListHandler before those buttons are tapped.
     */
    private PageCallback listHandler;

    /**
     * Set true by showSpaceInfo once used space reaches the total; in this class only setSpaceFull
     * sets it back.
     */
    private boolean spaceFull = false;
    private SpHelper userStatusCache;

    @Override
    protected BasePresenter createPresenter() {
        return createAssessmentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_assessment_list;
    }

    @Override
    protected void setStatusBar() {
        // Pushes the included toolbar below the status bar and uses dark status-bar icons, with
        // navigation-bar handling off.
        ImmersionBar.with(this).titleBarMarginTop(R.id.my_assessment_list_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Store read by showSpaceInfo for the isBindParent flag.
        userStatusCache = new SpHelper(mContext, "user_status");

        // Views are bound first because the pager setup and the click bindings use them.
        bindViews();
        setupViewPager();
        bindClicks();
    }

    /**
     * presenter is cast to MultiRequestPresenter in showSpaceFullDialog, so an override of this
     * method must keep returning that type.
     */
    protected MultiRequestPresenter createAssessmentPresenter() {
        return new MultiRequestPresenter(new DraftReportRepository());
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        rightTextView = findViewById(R.id.layout_toolbar_right_text);
        indicator = findViewById(R.id.my_assessment_list_toolbar);
        viewPager = findViewById(R.id.my_assessment_list_vp);
        endTimeView = findViewById(R.id.follow_end_time);
        usedSpaceView = findViewById(R.id.follow_ram_tv);
        progressView = findViewById(R.id.follow_ram_progress);
        progressLayout = findViewById(R.id.follow_ram_progress_rl);

        deleteLayout = findViewById(R.id.my_assessment_list_delete_ll);
        allCheckView = findViewById(R.id.my_assessment_list_all_check);
        deleteView = findViewById(R.id.my_assessment_list_delete);

        rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
        titleView.setText(mContext.getResources().getString(R.string.follow_test_text));
    }

    /**
     * Fragment order and tab title order must match: index 0 is the draft list and index 1 the
     * report list.
     */
    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(DraftListFragment.newInstance());
        fragments.add(AssessmentListFragment.newInstance());
        pagerAdapter = new StudyViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        List<CaterpillarIndicator.TitleInfo> tabItems = new ArrayList<>();
        tabItems.add(new CaterpillarIndicator.TitleInfo("草稿"));
        tabItems.add(new CaterpillarIndicator.TitleInfo("报告"));
        indicator.init(0, tabItems, viewPager);
    }

    /**
     * The values returned by subscribe are not kept, hence the CheckResult suppression.
     * throttleFirst drops repeat taps that fall within each window.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        // Flips between normal and edit mode and swaps the button text and the bottom bar. It
        // always clears the select-all flag before telling the handler the new mode.
        RxView.clicks(rightTextView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        editing = false;
                        // If setEditMode stored any other value, the views stay unchanged but the
                        // handler is still notified with that value.
                        if (editMode == MODE_NORMAL) {
                            editMode = MODE_EDIT;
                            rightTextView.setText(mContext.getResources().getString(R.string.cancel));
                            progressLayout.setVisibility(View.GONE);
                            deleteLayout.setVisibility(View.VISIBLE);
                        } else if (editMode == MODE_EDIT) {
                            editMode = MODE_NORMAL;
                            rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
                            progressLayout.setVisibility(View.VISIBLE);
                            deleteLayout.setVisibility(View.GONE);
                        }

                        getListHandler().onPageChanged(editMode);
                    }
                });

        // Delete taps are passed on as onPrevious and select-all taps as onNext; this class only
        // forwards them.
        RxView.clicks(deleteView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        getListHandler().onPrevious();
                    }
                });

        RxView.clicks(allCheckView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        getListHandler().onNext();
                    }
                });
    }

    @Override
    public void showInfo(DataBean dataBean) {
        showSpaceInfo(dataBean);
    }

    /**
     * Puts the screen back into normal mode the same way resetEditMode does, and does not notify
     * the list handler.
     */
    @Override
    public void showDubsDeleted(Object result) {
        deleteLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        editMode = MODE_NORMAL;
        editing = false;
        rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
    }

    @Override
    public void showOutcome(Object result) {
        ToastUtils.showShortToast(mContext, "发送成功");
    }

    @Override
    public void showWindowConfig(DataBean dataBean) {

    }

    @SuppressLint("SetTextI18n")
    public void showSpaceInfo(DataBean dataBean) {
        // A null result leaves both texts untouched and resets the bar to 0 of 100.
        if (dataBean != null) {
            if (dataBean.getSpaceVip() == 1) {   //无限容量
                if (dataBean.getSpaceVipEndTime() > 0) {
                    // The end time is multiplied by 1000 before formatting, so it is read as
                    // seconds; a value of zero or less keeps the previous text.
                    String time = DateUtils.formatDate(dataBean.getSpaceVipEndTime() * 1000, "yyyy-MM-dd");
                    endTimeView.setText("截止:" + time);
                }
                // Unlimited plans show a fixed half-full bar rather than real usage.
                maxCount = 100;
                currentCount = 50;
                spaceText = "无限量";
            } else {
                // A total of 0 or less falls back to 100, so the ratios below never divide by
                // zero. The cast drops fractions, e.g. 99.9 becomes 99. Byte counts past an int are
                // scaled down together.
                double scale = Math.max(1, Math.max(dataBean.getTotalSpace(), dataBean.getUsedSpace()) / Integer.MAX_VALUE);
                maxCount = dataBean.getTotalSpace() <= 0 ? 100 : (int) (dataBean.getTotalSpace() / scale);
                currentCount = (int) Math.round(dataBean.getUsedSpace() / scale);

                // Only unlimited plans show an end date, so the line is hidden here.
                endTimeView.setVisibility(View.GONE);
                spaceText = AppShareUtils.formatSize(dataBean.getTotalSpace());

                int isBind = userStatusCache.getInt("isBindParent", 0);
                // Example: a total of 1000 and used space of 850 give a scale of 1, counts of 1000
                // and 850, and a ratio of 0.85, so a bound user sees the dialog. A used value of
                // 1000 would also set spaceFull below.
                if (isBind == 1 && ((float) currentCount / (float) maxCount) >= 0.8) {
                    // A new dialog is built on each qualifying call, so every refresh at or above
                    // 80% shows it again.
                    showSpaceFullDialog();
                }

                if ((float) currentCount / (float) maxCount >= 1.0) {
                    spaceFull = true;
                }
            }

            // The used amount is formatted from the raw value, not from the scaled count.
            usedSpaceView.setText("已使用：" + AppShareUtils.formatSize(dataBean.getUsedSpace()) + " / " + spaceText);
            progressView.setMaxCount(maxCount);
            progressView.setCurrentCount(currentCount);
        } else {
            progressView.setMaxCount(100f);
            progressView.setCurrentCount(0f);
        }
    }

    private void showSpaceFullDialog() {
        // The dialog is not cancelable, so the single button is the only way out. That button
        // sends an empty parameter map through submitInfo and then dismisses the dialog.
        alertDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleButtonShown(true)
                .setSingleText("发送通知")
                .setAllCancelable(false)
                .setContent("小朋友，你的存储空间快达到上限了，为了不影响存储自己的作品，赶快通知家长在家长端开通更多空间吧")
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //发通知
                        ((MultiRequestPresenter) presenter)
                                .submitInfo(new HashMap<String, String>());
                        alertDialog.dismiss();
                    }
                })
                .create();

        alertDialog.show();
    }

    /**
     * Only stores the mode: unlike the toolbar toggle, it changes no views and does not notify the
     * handler.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return editing;
    }

    public PageCallback getListHandler() {
        return listHandler;
    }

    public void setListHandler(PageCallback listHandler) {
        this.listHandler = listHandler;
    }

    /**
     * With select-all on, every item in the adapter counts and the checked icon is shown.
     * Otherwise only items whose isChecked is true count, and the unchecked icon is shown. For
     * example, 5 items with 2 checked give 5 when editing and 2 when not.
     */
    public void updateCheckAll(BaseQuickAdapter adapter) {
        if (editing) {
            checkedCount = adapter.getData().size();
            checkDrawable = mContext.getResources().getDrawable(R.drawable.mine_ic_checked_yello);
        } else {
            int count = 0;
            List<DataListBean> dataList = adapter.getData();
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).isChecked()) {
                    count++;
                }
            }
            checkedCount = count;
            checkDrawable = mContext.getResources().getDrawable(R.drawable.mine_ic_uncheck);
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are
        // first set to its minimum size.
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        allCheckView.setCompoundDrawables(checkDrawable, null, null, null);
    }

    /**
     * Public entry point for returning to normal mode; like showDubsDeleted, it does not call the
     * list handler.
     */
    public void resetEditMode() {
        editMode = MODE_NORMAL;
        editing = false;
        rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
        progressLayout.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.GONE);
    }

    public boolean isSpaceFull() {
        return spaceFull;
    }

    public void setSpaceFull(boolean spaceFull) {
        this.spaceFull = spaceFull;
    }

    /**
     * Delegates entirely to the pager adapter's hideAllFragments.
     */
    public void refreshList() {
        pagerAdapter.hideAllFragments();
    }
}
