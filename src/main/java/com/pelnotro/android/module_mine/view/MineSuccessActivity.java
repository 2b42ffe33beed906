/*
 * Result screen shown after a phone-number change, password change or feedback submission; the
 * integer extra "successChannel" selects the texts. initView first binds the views and click
 * handlers, then reads the channel, so the show* methods can write into bound views. A missing
 * extra (0) closes the screen at once. Both the back arrow and the confirm button simply close it.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

public class MineSuccessActivity extends BaseActivity{
    private ImageView backImage;
    private TextView titleText;
    private TextView rightText;
    private View line;
    private RoundTextView sureButton;
    private View successPanel;
    private TextView successTitle;
    private TextView successMessage;

    // 成功进入页面标识 101：修改手机号
    private int successChannel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initViews();
        handleSuccessChannel();
    }

    /**
     * 获取传递标识,显示相应页面提示
     */
    private void handleSuccessChannel() {
        successChannel = getIntent().getIntExtra("successChannel", 0);
        // getIntExtra returns the default 0 when no channel was passed, so the screen closes
        // without showing anything.
        if(successChannel == 0){
            finish();
        }else{
            // Any other non-zero value falls through and leaves the layout's default texts.
            if(successChannel == 101){//修改手机号
                showPhoneChanged();
            }else if(successChannel == 103){//更改密码
                showPasswordChanged();
            }else if(successChannel == 102){//意见反馈
                showFeedbackSuccess();
            }
        }
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.mine_success_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    private void showFeedbackSuccess(){
        // INVISIBLE hides the panel but keeps its space in the layout; the toolbar title is not
        // changed for feedback.
        successPanel.setVisibility(View.INVISIBLE);
        successTitle.setText("感谢您的反馈");
        successMessage.setText("感谢您对最美课本的关注与支持，我们会认真处理您的反馈，尽快修复和完善相关功能");
    }

    private void showPasswordChanged(){
        successPanel.setVisibility(View.VISIBLE);
        successTitle.setText("登录密码更改成功");
        successMessage.setText("下次登录请用新密码登录");
        titleText.setText("修改密码");
    }

    private void showPhoneChanged(){
        successPanel.setVisibility(View.VISIBLE);
        successTitle.setText("更改成功");
        successMessage.setText("下次登录请用新手机号登录");
        titleText.setText("更改手机号");
    }

    private void initViews() {
        backImage = (ImageView)findViewById(R.id.layout_toolbar_back);
        titleText = (TextView)findViewById(R.id.layout_toolbar_title);
        rightText = (TextView)findViewById(R.id.layout_toolbar_right_text);
        line = findViewById(R.id.aty_login_line);
        // This is the same view the status bar uses as its top-margin anchor in setStatusBar.
        successPanel = findViewById(R.id.mine_success_include);
        successTitle = (TextView)findViewById(R.id.success_title_text);
        successMessage = (TextView)findViewById(R.id.success_connect_text);
        sureButton = (RoundTextView)findViewById(R.id.success_sure_btn);
        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks(){
        // Each click stream keeps only the first tap in any one-second window, so finish is not
        // triggered twice.
        com.jakewharton.rxbinding3.view.RxView.clicks(backImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        com.jakewharton.rxbinding3.view.RxView.clicks(sureButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
    }
}
