/*
 * Shows the user's growth records as a two-column grid, with a throttled back button and analytics
 * events. initView logs an event, binds the views and then calls loadData, which sets the title
 * and asks the presenter for records using an empty parameter map. The result comes back through
 * showRecords. That method either builds the adapter or hides the list. Tapping a record opens a
 * dialog fragment with that record's growth list when it has a tree image URL, and otherwise shows
 * a short toast.
 */
package com.pelnotro.android.module_growtree.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.CustomGridLayoutManager;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.contract.RecordContract;
import com.pelnotro.android.module_growtree.adapter.GrowTreeRecordAdapter;
import com.pelnotro.android.module_growtree.fragment.GrowRecordDialogFragment;
import com.pelnotro.android.module_growtree.presenter.GrowTreeRecordPresenter;
import com.pelnotro.android.module_growtree.repository.GrowthResultRepository;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class GrowTreeRecordActivity extends BaseActivity implements RecordContract.RecordView {

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recordList;
    private Intent intent;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected createRecordPresenter so a subclass can supply another
        // repository. loadData casts the stored presenter to GrowTreeRecordPresenter, so any
        // override must still return that type.
        return createRecordPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grow_tree_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MobclickAgent.onEvent(this, "app_growthRecord_click");

        intent = new Intent();

        // bindViews has to run before loadData, because loadData writes into titleView and would
        // hit a null field otherwise.
        bindViews();
        loadData();
    }

    private void bindViews() {
        backButton = findViewById(R.id.layout_white_toolbar_back);
        titleView = findViewById(R.id.layout_white_toolbar_title);
        recordList = findViewById(R.id.grow_tree_record_rv);

        bindClickListeners();
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst passes only the first click in each one-second window, so a burst of taps
        // calls finish once. The subscription is not kept, which is why the CheckResult lint
        // warning is suppressed.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }

    /**
     * Sends an empty map as the request parameters. Nothing is shown until showRecords is called
     * with the result.
     */
    private void loadData() {
        titleView.setText(mContext.getResources().getString(R.string.grow_tree_record_text));

        //发起获取记录请求
        ((GrowTreeRecordPresenter) presenter).fetchRecords(new HashMap<String, String>());
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent with dark icons and pushes record_head_title down by
        // the status bar height, so the header is not drawn under it.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.record_head_title)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected GrowTreeRecordPresenter createRecordPresenter() {
        return new GrowTreeRecordPresenter(new GrowthResultRepository());
    }

    @Override
    public void showRecords(List<DataListBean> data) {
        // A null list and an empty list are treated alike: the RecyclerView is hidden instead of
        // showing an empty grid.
        if (data != null && !data.isEmpty()) {
            recordList.setVisibility(View.VISIBLE);

            // A new adapter and layout manager are created on every call, replacing whatever the
            // list showed before.
            GrowTreeRecordAdapter adapter = new GrowTreeRecordAdapter(R.layout.item_grow_tree_record, data);
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);//设置列表加载动画
            recordList.setLayoutManager((new CustomGridLayoutManager(mContext, 2)));
            recordList.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads from the adapter's own data, so position indexes exactly what is on
                    // screen.
                    List<DataListBean> beans = adapter.getData();
                    MobclickAgent.onEvent(GrowTreeRecordActivity.this, "app_growthStage_click");

                    // The image URL only decides between dialog and toast. The dialog itself
                    // receives the record's growth list.
                    if (!StringUtils2.isEmpty(beans.get(position).getTreeImgUrl())) {
                        //弹出生长记录对话框
                        GrowRecordDialogFragment.newInstance(beans.get(position).getGrowthList()).show(getSupportFragmentManager(), "record");
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_growth_history_text), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            recordList.setVisibility(View.GONE);
        }
    }
}
