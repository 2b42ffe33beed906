/*
 * Presents a guide screen with a non-looping banner of four local images and two throttled
 * buttons, one for the main screen and one for login. Setup calls ActivityStack.finishAll(),
 * builds one GuideBean per drawable and hands them to the banner, whose pages LocalImageHolderView
 * binds. The window is full screen with a transparent status bar. The start button writes
 * openFromGuide to preferences before navigating, and the back key ends the whole process.
 */
package com.pelnotro.android.module_main.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.ActivityStack;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.bean.GuideBean;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_main.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class GuideActivity extends BaseActivity {
    /**
     * The order here is the page order in the banner; each drawable added here becomes one more
     * page.
     */
    private static final int[] guideImages = {
            R.drawable.img_guide_page_1,
            R.drawable.img_guide_page_2,
            R.drawable.img_guide_page_3,
            R.drawable.img_guide_page_4
    };

    private ConvenientBanner banner;
    private RoundTextView startButton;
    private RoundTextView loginButton;
    private SpHelper prefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injects ARouter route arguments into this activity before the views are looked up.
        ARouter.getInstance().inject(this);

        ActivityStack.getInstance().finishAll();

        banner = findViewById(R.id.guide_convenientBanner);
        startButton = findViewById(R.id.guide_btn1);
        loginButton = findViewById(R.id.guide_btn2);
        // Preferences file in which the start button records openFromGuide.
        prefs = new SpHelper(mContext, "zjx_is_first_open");
        initBanner();
    }

    @Override
    protected void setStatusBar() {
        // titleBarMarginTop offsets view_immer below the status bar, which is made transparent
        // with dark icons.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.view_immer)
                .statusBarColor(R.color.transparent)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void setWindow() {
        super.setWindow();
        Window window = getWindow();
        // Applied after the base window setup so the guide runs full screen over the status bar
        // area.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initBanner() {
        List<GuideBean> list = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            list.add(new GuideBean(guideImages[i]));
        }

        // The creator supplies the page layout and one holder per page. setCanLoop(false) stops a
        // swipe past the last image from wrapping to the first, and the two drawables are the
        // indicator's unselected and selected dots.
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new LocalImageHolderView(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.guid_view;
                    }
                }, list).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setPageIndicator(new int[]{R.drawable.past_guide, R.drawable.now_guide})
                .setCanLoop(false)
                .setCurrentItem(0);

        bindButtons();
    }

    @SuppressLint("CheckResult")
    private void bindButtons() {
        // Each button accepts one click per second, so a double tap cannot navigate twice.
        RxView.clicks(startButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit obj) throws Exception {
                        handleClick(obj);
                    }

                    public void handleClick(Unit obj) throws Exception {
                        // Written before navigating. Unlike the login button, this path does not
                        // call finish(), so the guide stays in the back stack.
                        prefs.putBoolean("openFromGuide", true);
                        ARouter.getInstance().build("/app/MainActivity")
                                .navigation();
                        // From API 28 the transition uses no_anim; below that the screens slide in
                        // from the left.
                        if (Build.VERSION.SDK_INT >= 28) {
                            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                        } else {
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }
                });

        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit obj) throws Exception {
                        handleClick(obj);
                    }

                    public void handleClick(Unit obj) throws Exception {
                        ARouter.getInstance().build("/login/LoginActivity")
                                .withInt("backType", 7)
                                .navigation();
                        if (Build.VERSION.SDK_INT >= 28) {
                            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
                        } else {
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                        // The login path finishes the guide after starting login and setting the
                        // transition.
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyUp = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // System.exit(0) ends the whole process instead of going back, and super is skipped
            // for this key.
            System.exit(0);
        } else {
            isKeyUp = super.onKeyDown(keyCode, event);
        }
        return isKeyUp;
    }

    /**
     * Non-static inner holder: initView keeps the inflated page view, and updateUI looks up
     * guide_iv in it on each bind and shows the GuideBean's drawable.
     */
    public class LocalImageHolderView extends Holder<GuideBean> {
        private View rootView;

        public LocalImageHolderView(View view) {
            super(view);
        }

        @Override
        protected void initView(View itemView) {
            rootView = itemView;
        }

        @Override
        public void updateUI(GuideBean data) {
            ImageView guideIv = rootView.findViewById(R.id.guide_iv);
            guideIv.setImageResource(data.getImgId());
        }
    }
}
