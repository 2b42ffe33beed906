/*
 * Shows the result of a completed channel verification, filling a name, code, card number, channel
 * code and an optional score badge when the presenter calls showChannelInfo with a DataBean. The
 * back arrow and the success button both close the screen through the overridden finish. When the
 * launching intent set needRefresh, finish first routes to the main screen with position 4. A
 * caption icon opens an explanation dialog, which onDestroy dismisses if it is still on screen.
 */
package com.pelnotro.android.module_mine.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.weight.MineChannelCaptionDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

@Route(path = "/mine/ChannelSuccessActivity")
public class ChannelSuccessActivity extends BaseActivity
        implements ChannelInfoContract.ChannelInfoView {

    private ImageView backView;
    private TextView nameView;
    private LinearLayout nameLayout;
    private TextView cardView;
    private LinearLayout cardLayout;
    private TextView classView;
    private LinearLayout classLayout;
    private TextView channelView;
    private LinearLayout channelLayout;
    private TextView integralView;
    private RoundTextView authSuccessButton;
    private ImageView captionView;
    private MineChannelCaptionDialog captionDialog;
    private boolean needRefresh;

    @MethodName(module = "user", method = "channelInfo", type = 3)
    String channelTag;

    @Override
    protected BasePresenter createPresenter() {
        // providePresenter is protected, so a subclass can override it to supply a different
        // presenter without touching createPresenter.
        return providePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_success;
    }

    protected ChannelInfoPresenterImpl providePresenter() {
        return new ChannelInfoPresenterImpl();
    }

    @Override
    protected void setStatusBar() {
        // titleBarMarginTop pushes the included title bar below the status bar.
        // statusBarDarkFont(true, 0.2f) asks for dark status-bar text, and the 0.2f darkens the
        // bar where dark text is not supported.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.channel_success_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The flag is read once from the launching intent. When it is absent it defaults to false,
        // and finish then only closes this screen.
        needRefresh = getIntent().getBooleanExtra("needRefresh", false);
        bindViews();
    }

    private void bindViews() {
        backView = findViewById(R.id.channel_success_back);
        nameView = findViewById(R.id.channel_success_name);
        nameLayout = findViewById(R.id.channel_success_name_ll);
        cardView = findViewById(R.id.channel_success_card);
        cardLayout = findViewById(R.id.channel_success_card_ll);
        classView = findViewById(R.id.channel_success_class);
        classLayout = findViewById(R.id.channel_success_class_ll);
        channelView = findViewById(R.id.channel_success_channel);
        channelLayout = findViewById(R.id.channel_success_channel_ll);
        integralView = findViewById(R.id.channel_success_integral);
        authSuccessButton = findViewById(R.id.channel_auth_success_btn);
        captionView = findViewById(R.id.channel_success_caption);
        // Listeners are bound only after every findViewById above, so RxView never subscribes to a
        // null view.
        bindClickListeners();
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst passes only the first click in each one-second window, so taps at 0 ms and
        // 400 ms call finish once.
        RxView.clicks(backView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        // This button does exactly what back does, so both exits go through the overridden finish
        // and honour needRefresh.
        RxView.clicks(authSuccessButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(captionView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showCaptionDialog();
                    }
                });
    }

    private void showCaptionDialog() {
        // A new dialog is built on each click and replaces the field, so onDestroy can only
        // dismiss the most recent one. The click listener reads the field, which is already
        // assigned before show makes the dialog clickable.
        captionDialog = new MineChannelCaptionDialog.Builder(mContext)
                .setWidthRatio(0.8f)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        captionDialog.dismiss();
                    }
                })
                .build();
        captionDialog.show();
    }

    @Override
    public void finish() {
        // Because the route is placed in finish itself, it also runs when something other than the
        // two buttons calls finish.
        if (needRefresh) {
            ARouter.getInstance()
                    .build("/app/MainActivity")
                    .withInt("position", 4)
                    .navigation();
        }
        // super.finish runs whether or not the route was taken.
        super.finish();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showChannelInfo(DataBean bean) {
        // A null bean leaves every view showing whatever it already held.
        if (bean != null) {
            nameView.setText(bean.getReal_name());
            classView.setText(StringUtils.objectToString(bean.getCode()));
            cardView.setText(bean.getCard_no());
            channelView.setText(bean.getChannel_code());

            // The badge needs score text that is non-empty and a float value above zero. For a
            // score of "0" or an empty score the badge is hidden with GONE, so it takes no layout
            // space. For a positive score the text is "x" followed by StringUtils.toInteger of the
            // score.
            if (!StringUtils2.isEmpty(StringUtils.objectToString(bean.getScore()))
                    && StringUtils.toFloat(bean.getScore()) > 0) {
                integralView.setVisibility(View.VISIBLE);
                integralView.setText("x" + StringUtils.toInteger(bean.getScore()));
            } else {
                integralView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so that its window does not outlive the destroyed activity.
        if (captionDialog != null && captionDialog.isShowing()) {
            captionDialog.dismiss();
        }
    }
}
