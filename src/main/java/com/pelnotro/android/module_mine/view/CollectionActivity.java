/*
 * Runs the collection screen: three fragments in a ViewPager, paired with tabs on a
 * CaterpillarIndicator, under a toolbar whose right-hand text toggles editMode between MODE_NORMAL
 * and MODE_EDIT. Entering edit mode shows the delete/select-all bar. Every toggle, delete and
 * select-all click is forwarded to the registered MineCallback rather than handled here. On start
 * it asks MineVideoPresenter for window config, and showWindowConfig may then replace the
 * delete-dialog texts. Public getters, setters, updateCheckDrawable and resetEditState let other
 * code read and drive the shared selection state.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.VideoListBean;
import com.pelnotro.android.lib_common.bean.WindowBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.CaterpillarIndicator;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.MineCallback;
import com.pelnotro.android.module_mine.adapter.MineViewPagerAdapter;
import com.pelnotro.android.module_mine.contract.VideoDeleteContract;
import com.pelnotro.android.module_mine.fragment.CollectionDubFragment;
import com.pelnotro.android.module_mine.fragment.CollectionFragment;
import com.pelnotro.android.module_mine.fragment.CollectionTextFragment;
import com.pelnotro.android.module_mine.model.CollectionModel;
import com.pelnotro.android.module_mine.presenter.MineVideoPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * Hosts three collection tabs in a ViewPager. The edit mode is shared with whichever list
 * registers itself through setCallback.
 */
public class CollectionActivity extends BaseActivity
        implements VideoDeleteContract.View2 {

    private ImageView backView;
    private TextView titleView;
    private TextView rightTextView;
    private CaterpillarIndicator indicator;
    private ViewPager viewPager;
    private TextView allCheckView;
    private TextView deleteView;
    private LinearLayout deleteLayout;
    private MineViewPagerAdapter pagerAdapter;
    private NormalChangeBtnAlertDialog alertDialog;
    /**
     * These three texts start null and are filled from string resources in initView.
     * showWindowConfig may replace them, and they are passed to the callback on each delete click
     * and used by showDeleteDialog.
     */
    private String deleteText;
    private String cancelText;
    private String sureDeleteText;
    /**
     * This field is reassigned on every updateCheckDrawable call and holds whichever icon was last
     * shown on the select-all view.
     */
    private Drawable checkDrawable;
    private boolean allChecked;              // 是否全选
    private int editMode = MODE_NORMAL;      // 编辑状态标识，是否可以编辑
    /**
     * The toggle only moves between these two values. setEditMode accepts any int, and with any
     * other value the toggle changes nothing but still reports the value to the callback.
     */
    public static final int MODE_NORMAL = 1;    // 普通模式
    public static final int MODE_EDIT = 2;      // 编辑模式
    private int selectedCount;              // 选中数量
    private int tempCount;
    private boolean isLoaded;
    /**
     * Stays null until setCallback is called. The edit, delete and select-all clicks call it
     * without a null check, so it must be set before they can fire.
     */
    private MineCallback callback;


    @Override
    protected BasePresenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views must be found before bindClickListeners subscribes to them.
        bindViews();
        bindClickListeners();
        // These are the default dialog texts. showWindowConfig replaces each one only when the
        // server sends a non-empty value.
        sureDeleteText = mContext.getResources().getString(R.string.sure_delete_text);
        cancelText = mContext.getResources().getString(R.string.cancel);
        deleteText = mContext.getResources().getString(R.string.delete_text);
        // The request is sent only after the defaults are set, so a server reply always overrides
        // them rather than being overwritten.
        requestWindowConfig();
    }

    @Override
    public void showList(List<DataListBean> list) {

    }

    @Override
    public void showVideosDeleted(Object o) {
        // editMode stays MODE_EDIT here, so the next toggle click sees MODE_EDIT, switches to
        // normal and sets the edit text again.
        deleteLayout.setVisibility(View.GONE);
        allChecked = false;
        rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
    }

    private void requestWindowConfig() {
        // The cast below relies on presenter holding the MineVideoPresenter returned by
        // providePresenter through createPresenter.
        Map<String, String> map = new HashMap<>();
        map.put("page", "7");
        ((MineVideoPresenter) presenter).requestWindowConfig(map);
    }

    protected MineVideoPresenter providePresenter() {
        // This method is protected, so a subclass can supply a different MineVideoPresenter or
        // model.
        return new MineVideoPresenter(new CollectionModel());
    }
    
    private void bindViews() {
        backView = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        rightTextView = (TextView) findViewById(R.id.layout_toolbar_right_text);
        indicator = (CaterpillarIndicator) findViewById(R.id.collection_toolbar);
        viewPager = (ViewPager) findViewById(R.id.collection_vp);
        allCheckView = (TextView) findViewById(R.id.collection_all_check);
        deleteView = (TextView) findViewById(R.id.collection_delete);
        deleteLayout = (LinearLayout) findViewById(R.id.collection_delete_ll);

        // These initial labels are literals, while later toggles take the edit and cancel labels
        // from string resources.
        rightTextView.setText("编辑");
        titleView.setText("收藏");

        setupViewPager();
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        // Fragment order must match the order of titles added to barTabs, because the indicator
        // ties tab index i to pager page i.
        fragments.add(CollectionTextFragment.newInstance("1"));
        fragments.add(CollectionDubFragment.newInstance("2"));
        fragments.add(CollectionFragment.newInstance("3"));

        pagerAdapter = new MineViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        List<CaterpillarIndicator.TitleInfo> barTabs = new ArrayList<>();
        barTabs.add(new CaterpillarIndicator.TitleInfo("课文"));
        barTabs.add(new CaterpillarIndicator.TitleInfo("配音"));
        barTabs.add(new CaterpillarIndicator.TitleInfo("百科"));
        // The indicator starts on tab 0 and is bound to viewPager, so swipes and tab taps stay in
        // step.
        indicator.init(0, barTabs, viewPager);
        // With three fragments the limit is 2, which keeps all of them attached so their lists are
        // not rebuilt on tab switches.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.collection_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @SuppressLint("CheckResult")
    public void bindClickListeners() {
        RxView.clicks(backView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        // The first click (MODE_NORMAL) switches to MODE_EDIT, shows cancel and the delete bar.
        // The second switches back to MODE_NORMAL, shows edit and hides the bar. allChecked is
        // cleared in both directions.
        RxView.clicks(rightTextView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        allChecked = false;
                        if (editMode == MODE_NORMAL) {
                            editMode = MODE_EDIT;
                            rightTextView.setText(mContext.getResources().getString(R.string.cancel));
                            deleteLayout.setVisibility(View.VISIBLE);
                        } else if (editMode == MODE_EDIT) {
                            editMode = MODE_NORMAL;
                            rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
                            deleteLayout.setVisibility(View.GONE);
                        }
                        // The callback is called after editMode is updated, so it receives the new
                        // mode, for example MODE_EDIT on the first click.
                        getCallback().onEditModeChanged(editMode);
                    }
                });

        RxView.clicks(deleteView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // The current texts are passed on each click, so server text set by
                        // showWindowConfig is used once it has arrived.
                        getCallback().onDeleteClicked(cancelText, deleteText, sureDeleteText);
                    }
                });

        RxView.clicks(allCheckView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // allChecked is not flipped here, and updateCheckDrawable later reads
                        // whatever value allChecked holds.
                        getCallback().onSelectAllClicked();
                    }
                });
    }

    private void showDeleteDialog() {
        // Back and outside touches are both disabled, so only the two buttons close this dialog.
        // The right button runs onDeleteConfirmed before dismissing.
        alertDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(cancelText)
                .setRightText(deleteText)
                .setRightColor(R.color.color_FE5252)
                .setContent(sureDeleteText)
                .setAllCancelable(false)
                .setWidthRatio(0.8f)
                .setCancelableAndOutsideTouch(false, false)
                .setTitleShown(false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        onDeleteConfirmed();
                        alertDialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    private void onDeleteConfirmed() {

    }

    @Override
    public void showWindowConfig(DataBean data) {
        // data must be non-null, since it is dereferenced at once. A null window keeps all three
        // current texts.
        WindowBean window = data.getWindow();
        if (window != null) {
            // Each text is replaced only when the server value is non-empty. An empty button_1,
            // for example, keeps the resource cancel text.
            if (!StringUtils2.isEmpty(window.getWindow_words())) {
                sureDeleteText = window.getWindow_words();
            }
            if (!StringUtils2.isEmpty(window.getButton_1())) {
                cancelText = window.getButton_1();
            }
            if (!StringUtils2.isEmpty(window.getButton_2())) {
                deleteText = window.getButton_2();
            }
        }
    }

    /**
     * 全选按钮的样式更新
     */
    public void updateCheckDrawable(BaseQuickAdapter adapter) {
        // When all are checked, the count is simply the adapter size (5 items give 5) and no items
        // are inspected.
        if (allChecked) {
            selectedCount = adapter.getData().size();
            checkDrawable = mContext.getResources().getDrawable(R.drawable.mine_ic_checked_yello);
        } else {
            selectedCount = 0;
            List dataList = adapter.getData();
            // This loop requires every adapter item to be a VideoListBean, because any other type
            // fails the cast. It counts the items whose isChecked is true.
            for (int i = 0; i < dataList.size(); i++) {
                if (((VideoListBean) dataList.get(i)).isChecked()) {
                    selectedCount++;
                }
            }
            checkDrawable = mContext.getResources().getDrawable(R.drawable.mine_ic_uncheck);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
        // would have zero size and not appear.
        checkDrawable.setBounds(0, 0, checkDrawable.getMinimumWidth(), checkDrawable.getMinimumHeight());
        allCheckView.setCompoundDrawables(checkDrawable, null, null, null);
    }

    /**
     * Full return to normal mode, including editMode, which showVideosDeleted does not reset.
     */
    public void resetEditState() {
        // Unlike the toggle click, this method does not notify the callback of the mode change.
        editMode = MODE_NORMAL;
        allChecked = false;
        rightTextView.setText(mContext.getResources().getString(R.string.edit_text));
        deleteLayout.setVisibility(View.GONE);
    }

    // region Getters and Setters
    public void setEditMode(int editMode) {
        // This setter only stores the value; it neither updates the toolbar text or delete bar nor
        // calls the callback.
        this.editMode = editMode;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public MineCallback getCallback() {
        return callback;
    }

    public void setCallback(MineCallback callback) {
        this.callback = callback;
    }
    // endregion
}
