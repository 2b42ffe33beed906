/*
 * Shows the parent-center page after binding. It asks a MineHistoryPresenter built on a
 * ParentModel to load parent bindings, and when showList receives them it displays only the first
 * entry. The right toolbar text opens ParentCenterActivity, and finishing posts the same
 * home-update event that page posts.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.UserStatusEvent;
import com.pelnotro.android.lib_common.widget.CustomLayoutManager;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.adapter.ParentCenterBindAdapter;
import com.pelnotro.android.module_mine.model.ParentModel;
import com.pelnotro.android.module_mine.contract.FollowContract;
import com.pelnotro.android.module_mine.presenter.MineHistoryPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * Description :  我的家长中心绑定成功后页面
 */
public class ParentCenterBindSuccessActivity extends BaseActivity implements FollowContract.View2 {
    private ImageView backButton;
    private TextView titleView, rightTextView;
    private RecyclerView recyclerView;
    private ParentCenterBindAdapter adapter;
    private int pageNumber = 1;
    private static final int PAGE_SIZE = 10;
    
    @Override
    protected BasePresenter createPresenter() {
        // BaseActivity keeps this as presenter, and loadBindInfo casts it back to
        // MineHistoryPresenter, so any override of newPresenter must return that type.
        return newPresenter();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_class_parent_content;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        rightTextView = findViewById(R.id.layout_toolbar_right_text);
        rightTextView.setText("如何绑定");
        rightTextView.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.my_class_parent_content_rv);
        setupViews();
    }
    
    private void setupViews() {
        titleView.setText("家长中心");
        loadBindInfo();
        bindClicks();
    }
    
    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                finish();
            }
        });
        
        RxView.clicks(rightTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit aVoid) throws Exception {
                // Opened with a plain intent that carries no extras. As a result, isBackMain is
                // false and parentUrl is empty, so ParentCenterActivity uses its stored URL and
                // does not route to the main screen.
                Intent intent2 = new Intent(mContext, ParentCenterActivity.class);
                startActivity(intent2);
            }
        });
        
    }
    
    protected MineHistoryPresenter newPresenter() {
        return new MineHistoryPresenter(new ParentModel());
    }
    
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.layout_toolbar_my_parent_success).statusBarColor(R.color.transparent).navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }
    
    private void loadBindInfo() {
        // An empty parameter map is sent, and the results arrive later through showList.
        HashMap<String, String> map = new HashMap<>();
        ((MineHistoryPresenter) presenter).loadParents(map, mContext);
    }
    
    @Override
    public void showList(List<DataListBean> list) {
        // A null or empty result leaves the list untouched, with no adapter set.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first entry is shown; for example, three results still give a one-item list.
        List<DataListBean> dataList = new ArrayList<>();
        dataList.add(list.get(0));
        adapter = new ParentCenterBindAdapter(R.layout.item_parent_content, dataList);
        // 设置布局管理器
        CustomLayoutManager linearLayoutManager = new CustomLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public void finish() {
        // Posts the home-update event before closing, the same event ParentCenterActivity posts.
        BusManager.getBus().post(new UserStatusEvent().setHomeUpdateStatus(1));
        super.finish();
    }
    
}
