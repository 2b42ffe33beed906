/*
 * Lists grades for the user to choose from and returns the choice to the screen that opened it.
 * initView finds the views, sets the title, binds the back button and asks QuizRankPresenter for
 * the grades with an empty parameter map. The list arrives through showClasses and is shown by
 * showClassList. Tapping a row sets result code 110, adds the row's grade id as the int extra
 * gradeId, and finishes; the back button finishes without setting a result.
 */
package com.pelnotro.android.module_study.view.spoken;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract2.ReportListContract;
import com.pelnotro.android.module_study.adapter.spoken.StudySelectClassAdapter;
import com.pelnotro.android.module_study.presenter.quiz.QuizRankPresenter;
import com.pelnotro.android.module_study.practice.PracticeGradeModel;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class StudySelectClassActivity extends BaseActivity implements ReportListContract.ReportListCallback {
    private ImageView backImg;
    private TextView titleText;
    private RecyclerView recyclerView;
    private StudySelectClassAdapter adapter;
    private EmptyLayout emptyLayout;
    /**
     * Public so the calling screen can match the result code against it.
     */
    public static final int SELECT_CLASS_RESULT_CODE = 110;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_select_class;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.study_select_class_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * 初始化Presenter
     */
    protected QuizRankPresenter newPresenter() {
        // initView casts presenter to QuizRankPresenter, so the presenter created here must keep
        // that type.
        return new QuizRankPresenter(new PracticeGradeModel());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        initTitle();
        bindBackClick();
        ((QuizRankPresenter) presenter).loadClasses(new HashMap<String, String>());
    }

    private void initViews() {
        backImg = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleText = (TextView) findViewById(R.id.layout_toolbar_title);
        recyclerView = (RecyclerView) findViewById(R.id.study_select_class_rv);
        emptyLayout = (EmptyLayout) findViewById(R.id.study_select_class_empty);
        emptyLayout.bindView(recyclerView);
    }

    private void initTitle() {
        titleText.setText(mContext.getResources().getString(R.string.study_select_class_text));
    }

    /**
     * Every call builds a new adapter, replacing the one already on the RecyclerView.
     */
    private void showClassList(List<DataListBean> classList) {
        adapter = new StudySelectClassAdapter(R.layout.item_study_select_class, classList);
        recyclerView.setLayoutManager(new CustomLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The grade id is turned into an int with StringUtils.toInteger, which matches the
                // getIntExtra call on the receiving side.
                intent.putExtra("gradeId", StringUtils.toInteger(StudySelectClassActivity.this.adapter.getData().get(position).getGradeId()));
                // setResult must come before finish(), or the caller would not receive the choice.
                setResult(SELECT_CLASS_RESULT_CODE, intent);
                finish();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void bindBackClick() {
        // Clicks within one second of an accepted click are dropped, so finish() runs at most once
        // per second.
        RxView.clicks(backImg)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    public void showClasses(List<DataListBean> data) {
        showClassList(data);
    }
}
