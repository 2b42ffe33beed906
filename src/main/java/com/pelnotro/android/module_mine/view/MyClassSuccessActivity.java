/*
 * Shows what happened to a class application, based on the cached "bindClassStatus" value. Status
 * 0 or a missing value adds a pending view with a revoke button. Status 2 adds a failure view
 * whose button reopens MyClassActivity, and statuses 1 and 3 add nothing below the toolbar.
 * Revoking sends cancelJoinSquad with the user id. On success, and also on any failure while
 * online, the screen reopens MyClassActivity with the "cancelJoin" extra and finishes.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.UserPrefs;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

@Route(path = "/mine/MyClassSuccessActivity")
public class MyClassSuccessActivity extends BaseActivity implements CancelJoinSquadContract.CancelJoinSquadView{
    private ImageView backButton;
    private TextView titleView, failContentView;
    private LinearLayout parentLayout;
    /**
     * Match-parent params given to each status view when it is added to the parent layout.
     */
    private LinearLayout.LayoutParams layoutParams;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_class_success;
    }

    /**
     * The annotation's values name the "user" module's "cancelJoinSquad" call.
     */
    @MethodName(module = "user", method = "cancelJoinSquad", type = 3, mode = 2)
    String methodName;

    protected CancelJoinSquadPresenterImpl newPresenter() {
        return new CancelJoinSquadPresenterImpl();
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The intent and the status must be set before initViews, because initViews branches on
        // classStatus.
        intent = new Intent();
        userStatusSp = new SpHelper(mContext, "user_status");
        classStatus = userStatusSp.getInt("bindClassStatus", -1);
        // A missing preference is treated as 0, so the pending view shows when nothing has been
        // stored yet.
        if (classStatus == -1){classStatus = 0;}
        initViews();
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this).titleBarMarginTop(R.id.my_class_success_include)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        titleView.setText("我的班级");
        parentLayout = findViewById(R.id.my_class_success_parent);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bindBackButton();
        // Only statuses 0 and 2 add a view; any other value leaves the area under the toolbar
        // empty.
        if (classStatus == 0){
            //直接是待审核的
            showPendingView();
        }else if (classStatus == 1){
        }else if (classStatus == 2){
            //审核未通过 重新加入班级
            showFailView();
        }else if (classStatus == 3){
        }
    }

    private Intent intent;
    private int classStatus;
    private SpHelper userStatusSp;

    private void showPendingView() {
        // Inflated without a parent, so the match-parent params come from addView instead of the
        // layout's root attributes.
        View pendingView = getLayoutInflater().inflate(R.layout.item_student_status_review_layout, null, false);
        parentLayout.addView(pendingView, layoutParams);
        TextView pendingTextView = pendingView.findViewById(R.id.item_student_status_review_layout_text);
        pendingTextView.setText("加入班级申请提交成功\n请耐心等待审核结果");
        //撤销申请
        RoundTextView revokeButton = pendingView.findViewById(R.id.item_student_status_revoke);
        revokeButton.setVisibility(View.VISIBLE);
        RxView.clicks(revokeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                handleClick(o);
            }

            public void handleClick(Unit o) throws Exception {
                Map<String,String> map = new HashMap<>();
                // The user id is sent as a string under the key "userId".
                map.put("userId",String.valueOf(UserPrefs.getInstance().getUserId(mContext)));
                ((CancelJoinSquadPresenterImpl) presenter).cancelJoinSquad(map);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void showFailView() {
        View failView = getLayoutInflater().inflate(R.layout.item_student_status_fail_layout, null, false);
        parentLayout.addView(failView, layoutParams);
        RoundTextView failButton = failView.findViewById(R.id.fail_btn);
        failView.findViewById(R.id.fail_title).setVisibility(View.GONE);
        failContentView = failView.findViewById(R.id.fail_content);
        failContentView.setText("很遗憾，你的班级申请未通过\n请认真填写提交信息");
        failButton.setText("重新加入班级");
        RxView.clicks(failButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                handleClick(o);
            }

            public void handleClick(Unit o) throws Exception {
                // No "cancelJoin" extra is added here, so MyClassActivity lays itself out from the
                // cached bind flag.
                intent.setClass(mContext,MyClassActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void bindBackButton() {
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit o) throws Exception {
                handleClick(o);
            }

            public void handleClick(Unit o) throws Exception {
                finish();
            }
        });
    }

    /**
     * 取消申请成功的结果
     */
    @Override
    public void showCancelJoinSquadResult(Object result) {
        intent.setClass(mContext,MyClassActivity.class);
        // The extra makes MyClassActivity query the server status instead of trusting the cached
        // flag.
        intent.putExtra("cancelJoin", true);
        startActivity(intent);
        finish();
    }

    /**
     * 处理请求异常
     */
    @Override
    public void onFail(int ecode, String emsg) {
        super.onFail(ecode, emsg);
        if (!NetworkUtils.isConnected()) {
            // When offline, the user stays on this screen with no message.
            return;
        }
        // When online, a failed request still shows the server message and then navigates exactly
        // as a successful cancel does.
        ToastUtils.showShortToast(mContext, emsg);
        intent.setClass(mContext,MyClassActivity.class);
        intent.putExtra("cancelJoin", true);
        startActivity(intent);
        finish();
    }
}
