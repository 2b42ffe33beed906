/*
 * Grade picker screen: it observes the DataBeanLiveData singleton, and each DataBean carrying a
 * non-empty grade list rebuilds the list, with the progress grade passed to the adapter. Tapping a
 * grade returns its id in the "gradeId" extra with result code RESULT_SELECT_GRADE and finishes.
 * The back button finishes without setting a result.
 */
package com.pelnotro.android.module_words.view.oral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.bean.ProgressBean;
import com.pelnotro.android.lib_common.liveData.DataBeanLiveData;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.adapter.oral.OralCalculationGradeAdapter;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class OralCalculationGradeActivity extends BaseActivity implements Observer {

    private ImageView backButton;
    private TextView titleText;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private OralCalculationGradeAdapter adapter;
    /**
     * Holds the progress grade passed to the adapter, or -1 when the progress is missing or
     * negative.
     */
    private int gradeId;

    /**
     * A custom result code rather than RESULT_OK, so callers must compare against this constant.
     */
    public static final int RESULT_SELECT_GRADE = 1110;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_oral_calculation_grade;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.oral_calculation_grade_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The activity is both lifecycle owner and observer, so updates stop when it is destroyed,
        // and the current value arrives once it becomes active.
        DataBeanLiveData.getInstance().observe(this, this);
        findViews();
        titleText.setText(mContext.getResources().getString(R.string.study_select_class_text));
        bindBackClick();
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        handleClick(o);
                    }

                    private void handleClick(Unit unit) throws Exception {
                        OralCalculationGradeActivity.this.finish();
                    }
                });
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleText = (TextView) findViewById(R.id.layout_toolbar_title);
        recyclerView = (RecyclerView) findViewById(R.id.oral_calculation_grade_rv);
        emptyLayout = (EmptyLayout) findViewById(R.id.oral_calculation_grade_empty);
    }

    @Override
    public void onChanged(Object o) {
        // An unchecked cast: the singleton is expected to hold only DataBean values.
        showGrades((DataBean) o);
    }

    public void showGrades(DataBean dataBean) {
        // A null bean or a null or empty grade list is ignored, and whatever list is already shown
        // stays.
        if (dataBean != null && dataBean.getGradeList() != null && dataBean.getGradeList().size() > 0) {
            setupGradeList(dataBean.getProgressBean(), dataBean.getGradeList());
        }
    }

    private void setupGradeList(ProgressBean progressBean, List<GradeListBean> gradeList) {
        // Reset on each update; e.g. a progress gradeId of 0 is kept because the test is >= 0,
        // while -1 leaves the default.
        gradeId = -1;
        if (progressBean != null && progressBean.getGradeId() >= 0) {
            gradeId = progressBean.getGradeId();
        }
        // A new adapter is created for every update instead of refreshing the old one's data.
        adapter = new OralCalculationGradeAdapter(R.layout.item_oral_calculation_grade_list_layout, gradeList, gradeId);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                // The position indexes the adapter's current data, which is the grade list passed
                // in above.
                intent.putExtra("gradeId", ((GradeListBean) OralCalculationGradeActivity.this.adapter.getData().get(position)).getGradeId());
                // The result is set before finish so the caller's result callback receives it.
                OralCalculationGradeActivity.this.setResult(RESULT_SELECT_GRADE, intent);
                finish();
            }
        });
    }
}
