/*
 * Shows the oral-calculation catalog for the current grade, with a header (cover image, grade
 * name, unlocked-catalog and star counts) above a list of catalogs. loadList asks the presenter
 * for the catalog, and showCatalog is the view callback that fills the header and the adapter,
 * flattening units into one list and scrolling only on the first load. Tapping a row checks VIP
 * status, then lock status, then hands the whole list to the detail screen through the
 * OralLiveData singleton and starts that screen for a result; any return reloads the catalog
 * without scrolling. One Intent field is shared by every navigation, and windowClick from the
 * latest response drives the VIP dialog text.
 */
package com.pelnotro.android.module_words.view.oral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.bean.CatalogDetailsListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.TextBookBean;
import com.pelnotro.android.lib_common.bean.UnitListBean;
import com.pelnotro.android.lib_common.bean.WindowClickBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.contract.mentalarithmetic.ChapterContract.OralCalculationView;
import com.pelnotro.android.module_words.adapter.oral.ListOfOralCalculationAdapter;
import com.pelnotro.android.module_words.bean.OralDataBean;
import com.pelnotro.android.module_words.presentation.mentalarithmetic.ChapterPresenter;
import com.pelnotro.android.module_words.liveData.OralLiveData;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@Route(path = "/words/ListOfOralCalculationActivity3_0_20")
public class ListOfOralCalculationActivity3_0_20 extends BaseActivity<OralCalculationView, ChapterPresenter> implements OralCalculationView {

    /**
     * View references are bound in findViews, which must run before the click bindings and before
     * showCatalog touches them.
     */
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    private ImageView headImage;
    private TextView gradeNameText;
    private TextView starNumText;
    private TextView lockNumText;
    private ImageView changeImage;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;

    private SpHelper spHelper;
    /**
     * Both dialogs are rebuilt on every show and kept in fields so their own button listeners can
     * dismiss them.
     */
    private NormalChangeBtnAlertDialog vipDialog;
    private NormalChangeBtnAlertDialog unlockDialog;
    /**
     * Comes from the latest catalog response and stays null until the first showCatalog;
     * showVipDialog substitutes an empty bean in that case.
     */
    private WindowClickBean windowClick;
    private ListOfOralCalculationAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the response's registerGradeId and passed to the detail screen inside OralDataBean.
     */
    private int gradeId = -1;
    /**
     * Stays true until the user returns from the detail screen; while true, showCatalog scrolls to
     * the first item whose lockStatus is 2.
     */
    private boolean firstLoad = true;
    /**
     * Reused for all three navigations; each use calls setClass, which overwrites the target
     * component left by the previous use.
     */
    private Intent intent;

    @Override
    protected ChapterPresenter createPresenter() {
        // Delegates to an overridable factory so the presenter type can be swapped in one place.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_of_oral_calculation;
    }

    @Override
    protected void setStatusBar() {
        // Pushes the toolbar below the status bar and uses dark status-bar icons.
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(R.id.oral_calculation_list_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected ChapterPresenter newPresenter() {
        return new ChapterPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before bindClickListeners because the click handlers read this field.
        intent = new Intent();
        findViews();
        bindClickListeners();
        // -1 fails the gradeId > 0 test in loadList, so this request carries an empty parameter
        // map.
        loadList(-1);
        initAdapter();
    }

    private void initAdapter() {
        // Starts with an empty list; showCatalog replaces its contents when data arrives.
        adapter = new ListOfOralCalculationAdapter(R.layout.item_oral_calculation_list_layout,
                new ArrayList<CatalogDetailsListBean>());
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops a tap that ClickGuard treats as a rapid repeat, so one tap cannot open two
                // screens.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The adapter's data is cast through the raw List type to read the row as
                // CatalogDetailsListBean.
                CatalogDetailsListBean data = ((List<CatalogDetailsListBean>) (List)
                        ListOfOralCalculationActivity3_0_20.this.adapter.getData()).get(position);
                // vipLock 0 takes precedence over everything else: the VIP dialog opens for a tap
                // on any child view, before lock status is checked.
                if (data.getVipLock() == 0) {
                    showVipDialog();
                } else if (view.getId() == R.id.item_oral_calculation_list_cv_bg) {
                    // 判断目录是否已解锁
                    if (data.getLockStatus() == 1) {
                        // The detail screen gets grade id, tapped position and the full row list
                        // through a LiveData singleton rather than Intent extras.
                        OralDataBean oralDataBean = new OralDataBean();
                        oralDataBean.setGradeId(gradeId);
                        oralDataBean.setPosition(position);
                        oralDataBean.setCatalogDetailsListBeans(
                                ListOfOralCalculationActivity3_0_20.this.adapter.getData());
                        // Posted before the detail activity starts, so the value is already the
                        // LiveData's latest one when that screen observes it.
                        OralLiveData.getInstance().postValue(oralDataBean);
                        intent.setClass(mContext, OralCalculationDetailActivity.class);
                        // The result code and data are ignored; any return clears firstLoad and
                        // reloads, so lock and star counts refresh without re-scrolling the list.
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                firstLoad = false;
                                loadList(-1);
                            }
                        });
                    } else {
                        showLockedDialog();
                    }
                }
            }
        });
    }

    /**
     * The parameter shadows the field; only positive ids are sent, e.g. loadList(3) sends gradeId
     * "3", while 0 or -1 sends no key.
     */
    private void loadList(int gradeId) {
        Map<String, String> parameters = new HashMap<>();
        if (gradeId > 0) {
            parameters.put("gradeId", String.valueOf(gradeId));
        }
        presenter.getCatalog(parameters);
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst passes the first click and drops further clicks from the same view for one
        // second.
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        handleClick(o);
                    }

                    private void handleClick(Unit unit) throws Exception {
                        ListOfOralCalculationActivity3_0_20.this.finish();
                    }
                });
        // Opens the grade selection screen through ActivityResultHelper with the shared intent;
        // its result callback takes no action.
        RxView.clicks(changeImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        handleClick(o);
                    }

                    private void handleClick(Unit unit) throws Exception {
                        intent.setClass(mContext, OralCalculationGradeActivity.class);
                        new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                            }
                        });
                    }
                });
        RxView.clicks(rightText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        handleClick(o);
                    }

                    private void handleClick(Unit unit) throws Exception {
                        // The practice history screen is started without expecting a result.
                        intent.setClass(mContext, OralCalculationHistoryActivity.class);
                        startActivity(intent);
                    }
                });
    }


    @Override
    public void showUserGrade(DataBean dataBean) {
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleText = (TextView) findViewById(R.id.layout_toolbar_title);
        rightText = (TextView) findViewById(R.id.layout_toolbar_right_text);
        recyclerView = (RecyclerView) findViewById(R.id.oral_calculation_list_rv);
        emptyLayout = (EmptyLayout) findViewById(R.id.oral_calculation_list_empty);
        headImage = (ImageView) findViewById(R.id.oral_calculation_list_head_img);
        gradeNameText = (TextView) findViewById(R.id.oral_calculation_list_grade);
        starNumText = (TextView) findViewById(R.id.oral_calculation_list_star_num);
        lockNumText = (TextView) findViewById(R.id.oral_calculation_list_lock_num);
        changeImage = (ImageView) findViewById(R.id.oral_calculation_list_change_iv);
        // The toolbar title and right-hand label are fixed here in code, not in the layout.
        titleText.setText("口算");
        rightText.setText("练习记录");
        emptyLayout.bindView(recyclerView);
    }

    private void showEmptyView() {
        // Restyles the empty state before showing it: the image becomes 128×141 dp with a 19 dp
        // bottom margin, and the text gets a custom color.
        ImageView img = (ImageView) emptyLayout.findViewById(R.id.tvEmptyIv);
        TextView text = (TextView) emptyLayout.findViewById(R.id.tvEmptyText);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.dp_128),
                (int) getResources().getDimension(R.dimen.dp_141));
        params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        text.setTextColor(mContext.getResources().getColor(R.color.color_9F4C00));
        img.setLayoutParams(params);

        emptyLayout.showEmpty(mContext.getResources().getString(R.string.oral_calculation_no_data),
                R.drawable.study_oral_practice_null_message_icon);
    }

    @Override
    public void showCatalog(DataBean dataBean) {
        // The header is updated before the empty-list check, so the counts and cover still refresh
        // when no units come back.
        windowClick = dataBean.getWindowClick();
        TextBookBean textBook = dataBean.getTextBook();
        gradeId = dataBean.getRegisterGradeId();
        gradeNameText.setText(textBook.getGradeName());
        ImageLoader.loadRoundedImageWithCorner(mContext, textBook.getCoverImg(), R.drawable.spoken_no_grade_icon,
                mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5), headImage);

        int catalogNum = dataBean.getCatalogNum();
        int starNum = dataBean.getStarNum();
        int unlockCatalogNum = dataBean.getUnlockCatalogNum();
        int completeStarNum = dataBean.getCompleteStarNum();

        // Formatted as "done/total", e.g. 3 unlocked of 10 catalogs shows "3/10".
        lockNumText.setText(unlockCatalogNum + "/" + catalogNum);
        starNumText.setText(completeStarNum + "/" + starNum);

        List<UnitListBean> unitList = dataBean.getUnitList();
        // A null or empty unit list shows the empty view and returns, leaving the adapter's
        // previous rows in place.
        if (unitList == null || unitList.size() <= 0) {
            showEmptyView();
            return;
        }

        List<CatalogDetailsListBean> dataList = flattenCatalogs(dataBean);

        // The default scroll target is the last row, used when no row has lockStatus 2.
        int lastIndex = dataList.size() - 1;
        emptyLayout.showContent();
        // The list is replaced, not appended: clear and notify first, then addData with the fresh
        // rows.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.addData(dataList);
        if (firstLoad) {
            // 首次加载时滚动到第一个 lockStatus 为 2 的目录的前一项
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getLockStatus() == 2) {
                    lastIndex = i;
                    break;
                }
            }
            // Scrolls to the row before the target, with an offset of half the list height minus
            // 75 dp; e.g. the first lockStatus 2 at index 4 puts row 3 near the middle of the
            // list.
            layoutManager.scrollToPositionWithOffset(lastIndex - 1,
                    layoutManager.getHeight() / 2 - getResources().getDimensionPixelOffset(R.dimen.dp_75));
        }
    }

    /**
     * Flattens units in order into one list and stamps each catalog bean with its unit's id and
     * name, mutating the response beans; units with 2 and 1 catalogs give 3 rows.
     */
    private List<CatalogDetailsListBean> flattenCatalogs(DataBean dataBean) {
        List<CatalogDetailsListBean> dataList = new ArrayList<>();
        for (int i = 0; i < dataBean.getUnitList().size(); i++) {
            UnitListBean unitListBean = dataBean.getUnitList().get(i);
            for (int j = 0; j < unitListBean.getCatalogDetailsList().size(); j++) {
                unitListBean.getCatalogDetailsList().get(j).setUnitId(unitListBean.getId());
                unitListBean.getCatalogDetailsList().get(j).setUnitName(unitListBean.getUnitName());
                dataList.add(unitListBean.getCatalogDetailsList().get(j));
            }
        }
        return dataList;
    }

    private void showLockedDialog() {
        // Single-button notice for a catalog that is still locked; setAllCancelable(false) means
        // only its button closes it.
        unlockDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleText("知道了")
                .setSingleColor(R.color.color_FFC910)
                .setTitle("未解锁")
                .setTitleTextSize(mContext.getResources()
                        .getDimensionPixelOffset(
                                com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setContentColor(R.color.color_ff333333)
                .setContent("请按目录依次完成")
                .setContentTextSize(mContext.getResources()
                        .getDimensionPixelOffset(
                                com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setWidthRatio(0.8f)
                .setTitleShown(true)
                .setSingleButtonShown(true)
                .setAllCancelable(false)
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        unlockDialog.dismiss();
                    }
                }).create();
        unlockDialog.show();
    }

    private void showVipDialog() {
        // Falls back to an empty bean so the getters below can run; each empty field is then
        // replaced by a string resource.
        if (windowClick == null) {
            windowClick = new WindowClickBean();
        }

        String windowWords = windowClick.getWindow_words();
        String button_1 = windowClick.getButton_1();
        String button_2 = windowClick.getButton_2();
        String windowTitle = windowClick.getWindow_title();

        windowWords = StringUtils2.isEmpty(windowWords) ?
                mContext.getResources().getString(R.string.spoken_vip_dialog_content) : windowWords;
        button_1 = StringUtils2.isEmpty(button_1) ?
                mContext.getResources().getString(R.string.cancel) : button_1;
        button_2 = StringUtils2.isEmpty(button_2) ?
                mContext.getResources().getString(R.string.goBinding) : button_2;
        windowTitle = StringUtils2.isEmpty(windowTitle) ?
                mContext.getResources().getString(R.string.prompt_text) : windowTitle;
        vipDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(button_1)
                .setRightText(button_2)
                .setLeftColor(R.color.color_666666)
                .setRightColor(R.color.color_ffffc910)
                .setTitleTextSize(mContext.getResources()
                        .getDimensionPixelOffset(
                                com.pelnotro.android.lib_common.R.dimen.sp_18))
                .setTitleShown(true)
                .setTitle(windowTitle)
                .setContent(windowWords)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        vipDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // The preferences helper for "sp_h5_urls" is created lazily on the first
                        // right-button click and then reused.
                        if (spHelper == null) {
                            spHelper = new SpHelper(mContext, "sp_h5_urls");
                        }
                        // A stored "parentUrl" wins; the window's button_2_link is used only when
                        // that key is absent.
                        String parentUrl = spHelper.getString("parentUrl", windowClick.getButton_2_link());
                        // Routes to the parent center screen with the chosen URL, then dismisses
                        // the dialog.
                        ARouter.getInstance()
                                .build("/mine/ParentCenterActivity")
                                .withString("parentUrl", parentUrl)
                                .navigation();

                        vipDialog.dismiss();
                    }
                }).create();
        vipDialog.show();
    }
}
