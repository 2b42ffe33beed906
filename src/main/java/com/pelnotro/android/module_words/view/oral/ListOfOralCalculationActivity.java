/*
 * Shows the oral-calculation catalog for one grade and lets the user pick a grade, open an
 * unlocked item, or view practice history. Loading takes two steps through ChapterPresenter. The
 * getUserGrade answer lands in showUserGrade, which picks the grade to show and calls getCatalog.
 * That answer lands in showCatalog, which fills the counters and the list. pendingGradeId and
 * needScroll carry state between the steps: a grade chosen on the grade screen wins over the
 * others. The list scrolls on first load and after a grade change, but not after returning from an
 * item.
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.CatalogDetailsListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.bean.UnitListBean;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.liveData.DataBeanLiveData;
import com.pelnotro.android.lib_common.utils.ClickGuard;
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

@Route(path = "/words/ListOfOralCalculationActivity")
public class ListOfOralCalculationActivity extends BaseActivity implements OralCalculationView {
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;

    private RecyclerView recyclerView;
    private ImageView headImage;
    private TextView gradeText,gradeLabel;
    private TextView starNumText;
    private TextView lockNumText;
    private LinearLayoutManager layoutManager;
    private EmptyLayout emptyLayout;
    private ImageView changeImage;

    /**
     * One Intent is reused for every navigation. Each use sets its target class first, so the
     * previous target is replaced before the next start.
     */
    private Intent intent;

    private ListOfOralCalculationAdapter adapter;

    /**
     * The grade whose catalog is shown, or -1 when none matched. For -1, loadCatalog leaves
     * gradeId out of the request.
     */
    private int gradeId=-1;
    /**
     * The grade picked on the grade screen, or -1. It stays set across later reloads until a
     * return from the detail screen clears it.
     */
    private int pendingGradeId=-1;

    @Override
    protected BasePresenter createPresenter() {
        return createOralPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_of_oral_calculation;
    }

    @Override
    protected void setStatusBar() {
        // Moves the toolbar below the status bar and uses a dark status-bar font.
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(R.id.oral_calculation_list_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Any override must still return a ChapterPresenter, because the class casts presenter to that
     * type wherever it calls it.
     */
    protected ChapterPresenter createOralPresenter() {
        return new ChapterPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent=new Intent();
        // bindViews must run before bindClicks, because the click streams attach to the views it
        // looks up. showCatalog uses the adapter and the layout manager, so both must exist before
        // its response arrives.
        bindViews();
        bindClicks();
        ((ChapterPresenter) presenter).getUserGrade(new HashMap<String,String>());
        setupRecycler();
    }

    private void setupRecycler() {
        adapter=new ListOfOralCalculationAdapter(R.layout.item_oral_calculation_list_layout,new ArrayList<>());
        recyclerView.setAdapter(adapter);
        layoutManager=new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(ClickGuard.isFastClick())return;
                // Only taps on the card background are handled. Items with lock status 1 open the
                // detail screen; any other status shows the lock dialog.
                if(view.getId()==R.id.item_oral_calculation_list_cv_bg){
                        if(((CatalogDetailsListBean)ListOfOralCalculationActivity.this.adapter.getData().get(position)).getLockStatus()==1){
                            // The detail screen reads its data from the OralLiveData singleton,
                            // not from Intent extras. The grade, tapped position and full list are
                            // posted before the activity is started.
                            OralDataBean oralDataBean=new OralDataBean();
                            oralDataBean.setGradeId(gradeId);
                            oralDataBean.setPosition(position);
                            oralDataBean.setCatalogDetailsListBeans(ListOfOralCalculationActivity.this.adapter.getData());
                            OralLiveData.getInstance().postValue(oralDataBean);
                            intent.setClass(mContext, OralCalculationDetailActivity.class);
                            new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int resultCode, Intent data) {
                                    // Runs for any result code. The grade is resolved again from
                                    // the server data without a pending pick, and showCatalog
                                    // skips scrolling.
                                    pendingGradeId=-1;
                                    needScroll=false;
                                    ((ChapterPresenter) presenter).getUserGrade(new HashMap<String,String>());
                                }
                            });
                        }else {
                            showLockDialog();
                        }
                }
            }
        });
    }

    private void loadCatalog(int gradeId) {
        Map<String,String>params=new HashMap<>();
        // With gradeId 0 or -1 the key is omitted, so the catalog request carries no grade.
        if(gradeId>0) params.put("gradeId",String.valueOf(gradeId));
        ((ChapterPresenter) presenter).getCatalog(params);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst passes the first click and drops any others within one second. The
        // subscriptions are not kept, which is why CheckResult is suppressed.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aBoolean) throws Exception {
                finish();
            }
        });
        RxView.clicks(changeImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aBoolean) throws Exception {
                intent.setClass(mContext, OralCalculationGradeActivity.class);
                new ActivityResultHelper(mActivity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        // 1110: a grade was picked on the grade screen
                        if(resultCode==OralCalculationGradeActivity.RESULT_SELECT_GRADE){
                            // Falls back to the current gradeId when the extra is missing. The
                            // reload then resolves this pending value in findRegisteredGrade and
                            // scrolls the new list.
                            pendingGradeId=data.getIntExtra("gradeId",gradeId);
                            needScroll=true;
                            ((ChapterPresenter) presenter).getUserGrade(new HashMap<String,String>());
                        }
                    }
                });
            }
        });
        RxView.clicks(rightText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                // History opens with a plain start; no result is awaited and nothing reloads on
                // return.
                intent.setClass(mContext,OralCalculationHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleText = (TextView) findViewById(R.id.layout_toolbar_title);
        rightText = (TextView) findViewById(R.id.layout_toolbar_right_text);
        recyclerView = (RecyclerView) findViewById(R.id.oral_calculation_list_rv);
        emptyLayout = (EmptyLayout) findViewById(R.id.oral_calculation_list_empty);
        headImage = (ImageView) findViewById(R.id.oral_calculation_list_head_img);
        gradeText = (TextView) findViewById(R.id.oral_calculation_list_grade);
        starNumText = (TextView) findViewById(R.id.oral_calculation_list_star_num);
        lockNumText = (TextView) findViewById(R.id.oral_calculation_list_lock_num);
        changeImage = (ImageView) findViewById(R.id.oral_calculation_list_change_iv);

        titleText.setText("口算");
        rightText.setText("练习记录");
        emptyLayout.bindView(recyclerView);
    }

    private void showEmpty() {
        ImageView emptyIcon = (ImageView) emptyLayout.findViewById(R.id.tvEmptyIv);
        TextView emptyText = (TextView) emptyLayout.findViewById(R.id.tvEmptyText);
        // Resizes the empty-state icon to dp_128 by dp_141 with a dp_19 bottom margin before the
        // message and drawable are shown.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp_128), (int) getResources().getDimension(R.dimen.dp_141));
        p.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dp_19));
        emptyText.setTextColor(mContext.getResources().getColor(R.color.color_9F4C00));
        emptyIcon.setLayoutParams(p);
        emptyLayout.showEmpty(mContext.getResources().getString(R.string.oral_calculation_no_data), R.drawable.study_oral_practice_null_message_icon);
    }



    /**
     * Kept in a field so the button listener can dismiss the dialog it belongs to. Each tap on a
     * locked item builds a new dialog.
     */
    private NormalChangeBtnAlertDialog lockDialog;

    private void showLockDialog() {
        lockDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleText("知道了")
                .setSingleColor(R.color.color_FFC910)
                .setTitle("未解锁")
        .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setTitleColor(R.color.color_ff333333)
                .setContent("请按目录依次完成")
        .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setWidthRatio(0.8f)
                .setAllCancelable(true)
                .setSingleButtonShown(true)
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lockDialog.dismiss();
                    }
                })
                .create();
        lockDialog.show();
    }

    @Override
    public void showUserGrade(DataBean t) {
        // The change-grade button shows only when more than one grade is offered. With no grade
        // list, or a single grade, it is hidden.
        if(null!=t.getGradeList()&&t.getGradeList().size()>1) changeImage.setVisibility(View.VISIBLE);
        else changeImage.setVisibility(View.GONE);
        // Must be set before findRegisteredGrade runs, because that method reads gradeId as its
        // last fallback.
        gradeId=t.getRegisterGradeId();
        GradeListBean bean=findRegisteredGrade(t);
        if(null!=bean){
            gradeText.setText(bean.getGradeName());
            ImageLoader.loadRoundedImageWithCorner(mContext,bean.getCoverImg(),R.drawable.spoken_no_grade_icon,this.mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5),headImage);
            gradeId=bean.getGradeId();
        }else gradeId=-1;
        loadCatalog(gradeId);
        // The whole DataBean is also posted to DataBeanLiveData for other observers.
        DataBeanLiveData.getInstance().postValue(t);
    }

    private GradeListBean findRegisteredGrade(DataBean t) {
        int register=gradeId;
        // The pending pick comes first, then the progress bean's grade, then the registered grade.
        // For example, pending -1, progress grade 3 and registered 2 selects grade 3.
        int now=pendingGradeId!=-1?pendingGradeId:(t.getProgressBean()!=null?t.getProgressBean().getGradeId():register);
        GradeListBean bean=null;
        // A missing or empty grade list yields null, as does a list with no matching id.
        if(StringUtils2.isEmpty(t.getGradeList())) return null;
        for (int i = 0; i < t.getGradeList().size(); i++) {
            if(t.getGradeList().get(i).getGradeId()==now){
                bean=t.getGradeList().get(i);
                break;
            }
        }
        return bean;
    }

    @Override
    public void showCatalog(DataBean t) {

        int courseNum=t.getCatalogNum();
        int starNum=t.getStarNum();
        int unlockNum=t.getUnlockCatalogNum();
        int completeStarNum=t.getCompleteStarNum();
        // The counters read as unlocked over total catalogs and earned over total stars; for
        // example, 4 unlocked of 12 catalogs shows "4/12".
        lockNumText.setText(unlockNum+"/"+courseNum);
        starNumText.setText(completeStarNum+"/"+starNum);

        if(null!=t.getUnitList()&&t.getUnitList().size()>0){
            List<CatalogDetailsListBean>catalogs=flattenCatalogs(t);
            emptyLayout.showContent();
            // The old rows are cleared and the adapter notified before the new list is added, so
            // no items from an earlier grade remain.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            adapter.addData(catalogs);
            if(needScroll){
                // scroll to the item just before the first one with lock status 2, near the middle of the list
                int index=1;
                // index becomes the position of the first item with lock status 2. If none is
                // found, index stays 1 and the target is position 0. For example, a first match at
                // position 5 scrolls to 4, offset by half the list height minus dp_75.
                for (int i = 0; i < catalogs.size(); i++) {
                    if(catalogs.get(i).getLockStatus()==2){
                        index=i;
                        break;
                    }
                }
                layoutManager.scrollToPositionWithOffset(index-1,layoutManager.getHeight()/2 - getResources().getDimensionPixelOffset(R.dimen.dp_75));
            }
        }else showEmpty();
    }

    /**
     * Unit order and catalog order are kept, so two units with 2 and 3 entries yield five rows in
     * that order. Each entry is first stamped with its unit's id and name, which changes the beans
     * themselves.
     */
    private List<CatalogDetailsListBean> flattenCatalogs(DataBean t) {
        List<CatalogDetailsListBean> catalogs = new ArrayList<>();
        for (int i = 0; i < t.getUnitList().size(); i++) {
            UnitListBean unit=t.getUnitList().get(i);
            for (int j = 0; j < unit.getCatalogDetailsList().size(); j++) {
                unit.getCatalogDetailsList().get(j).setUnitId(unit.getId());
                unit.getCatalogDetailsList().get(j).setUnitName(unit.getUnitName());
                catalogs.add(unit.getCatalogDetailsList().get(j));
            }
        }
        return catalogs;
    }

    /**
     * Starts true so the first catalog load scrolls. A result from the grade screen sets it true;
     * any return from the detail screen sets it false.
     */
    private boolean needScroll=true;

}
