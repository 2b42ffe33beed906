/*
 * Shows the summary screen after an exercise set, with counts, accuracy, rewards, a result sound,
 * a GIF and confetti. initView finds the views, initBottomStats labels the three stat cells, and
 * initData reads the intent. When type is 0 the stats come from string extras and the sound and
 * animations start. When type is 1 the stats arrive later through showProfile, which is called
 * back by the presenter built on TestResultRepository. The analysis and retry buttons share one
 * Intent field. onDestroy cancels the pending sound and releases the player and animations.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.FrameAnimationHelper;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.text.ImpactTextView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract.ProfileContract;
import com.pelnotro.android.module_study.impl.TestResultRepository;
import com.pelnotro.android.module_study.presenter.RequestPresenter;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class ExercisesResultActivity extends BaseActivity implements ProfileContract.View2 {
    /**
     * Confetti emits 200 particles over 1500 ms, and DEFAULT_DELAY is used as each particle's 1000
     * ms lifetime.
     */
    private static final int CONFETTI_PARTICLES = 200;
    private static final long CONFETTI_DURATION = 1500L;
    private static final long DEFAULT_DELAY = 1000L;

    private TextView experienceView, flowerView, scoreView;
    private RoundTextView analysisButton;
    private View bottomAllView, bottomRightView, bottomRateView;
    private ImpactTextView questionNoView, rightNoView, rightRateView;
    /**
     * One Intent object is reused by both click handlers; each handler sets its target class and
     * extras on it before starting the activity.
     */
    private Intent intent;
    /**
     * type picks where the stats come from (0 from extras, 1 from showProfile). rightRatio holds
     * the parsed accuracy percent, and a vipFlag of 1 makes the analysis button open the analysis
     * page.
     */
    private int type, classType, vipFlag, rightRatio;
    private String analysis, uqrIdList, htmlUrl, typeName;
    private ImageView backButton, animView;
    private RoundTextView againButton;
    private AnimationDrawable animation;
    private FrameAnimationHelper effectPlayer;
    private TextView subtitleView;
    private MediaPlayer mediaPlayer;
    private KonfettiView confettiView;

    private GifDrawable gifDrawable;
    /**
     * Created while the activity is built on the main thread, so delayed runnables posted here run
     * on the UI thread.
     */
    private final Handler soundHandler = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * These fields may never have been assigned, hence the null checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the 400 ms result sound cannot fire
        // after destruction and create a player that nothing releases.
        soundHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // The field is cleared so later code sees no released player.
            mediaPlayer = null;
        }
        if (animation != null) {
            animation.stop();
        }
        if (effectPlayer != null) {
            effectPlayer.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercises_result;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        experienceView = findViewById(R.id.exercises_result_experience);
        flowerView = findViewById(R.id.exercises_result_flower);
        scoreView = findViewById(R.id.exercises_result_integral);
        analysisButton = findViewById(R.id.exercises_result_rtv);
        bottomAllView = findViewById(R.id.exercises_result_bottom_all);
        bottomRightView = findViewById(R.id.exercises_result_bottom_right);
        bottomRateView = findViewById(R.id.exercises_result_bottom_rate);
        backButton = findViewById(R.id.exercises_result_back);
        confettiView = findViewById(R.id.exercises_result_knofetti);
        animView = findViewById(R.id.exercises_result_anim_img);
        againButton = findViewById(R.id.exercises_result_again);

        final ImageView imageView = findViewById(R.id.image2);
        subtitleView = findViewById(R.id.title2);


        // This must run before initData, because initData writes to the value views that
        // initBottomStats assigns.
        initBottomStats();
        initData();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.exercises_result_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initBottomStats() {
        // The three cells reuse one item layout, so the same ids are looked up inside each cell's
        // root view instead of the activity.
        final TextView timeView = bottomAllView.findViewById(R.id.item_exercises_result_bottom_tv);
        final TextView rightView = bottomRightView.findViewById(R.id.item_exercises_result_bottom_tv);
        final TextView rateTextView = bottomRateView.findViewById(R.id.item_exercises_result_bottom_tv);

        final TextView rateView = bottomRateView.findViewById(R.id.item_exercises_result_bottom_unit);
        final TextView spaceView = bottomRateView.findViewById(R.id.item_exercises_result_bottom_space);

        // The rate cell hides its unit label because initData and showProfile append "%" to the
        // value text itself.
        rateView.setVisibility(View.GONE);
        spaceView.setVisibility(View.INVISIBLE);

        timeView.setText("习题");
        rightView.setText("正确");
        rateTextView.setText("正确率");

        questionNoView = bottomAllView.findViewById(R.id.item_exercises_result_bottom_value);
        questionNoView.setTextColor(getResources().getColor(R.color.color_FF8210));
        rightNoView = bottomRightView.findViewById(R.id.item_exercises_result_bottom_value);
        rightNoView.setTextColor(getResources().getColor(R.color.color_FE5252));
        rightRateView = bottomRateView.findViewById(R.id.item_exercises_result_bottom_value);
        rightRateView.setTextColor(getResources().getColor(R.color.color_FE5252));
        // The cast requires the value view's parent to be a LinearLayout; the right margin comes
        // from the dp_24 dimension resource.
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightRateView.getLayoutParams();
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_24);
        rightRateView.setLayoutParams(layoutParams);
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // A fresh Intent that the click handlers later target and fill.
        intent = new Intent();
        type = getIntent().getIntExtra("type", 0);
        // classType defaults to 1. It selects the sound set in playResultSound and is passed on to
        // a retry.
        classType = getIntent().getIntExtra("classType", 1);
        htmlUrl = getIntent().getStringExtra("htmlUrl");
        typeName = getIntent().getStringExtra("typeNameSection");
        // Only type 0 fills the cells, sound and animations from extras. Other types leave the
        // cells as inflated until showProfile fills them for type 1.
        if(type == 0) {
            questionNoView.setText(getIntent().getStringExtra("questionNo"));
            rightNoView.setText(getIntent().getStringExtra("rightNo"));
            rightRateView.setText(getIntent().getStringExtra("rightRatio") + "%");
            experienceView.setText("x" + getIntent().getStringExtra("experience"));
            scoreView.setText("x" + getIntent().getStringExtra("score"));
            flowerView.setText("x" + getIntent().getStringExtra("medal"));

            try {
                // Integer.valueOf throws on null or non-numeric text, and the catch falls back to
                // 0, which leads to the "keep trying" branch. For example, "85" parses to 85.
                rightRatio = Integer.valueOf(getIntent().getStringExtra("rightRatio"));
            } catch (Throwable th) {
                rightRatio = 0;
                th.printStackTrace();
            }

            // The threshold is inclusive: 70 turns the right count and rate green and shows the
            // congratulation text, while 69 shows "继续努力！".
            if(rightRatio >= 70) {
                rightNoView.setTextColor(getResources().getColor(R.color.color_ff23c653));
                rightRateView.setTextColor(getResources().getColor(R.color.color_ff23c653));
                subtitleView.setText("恭喜你！完成练习！");
            } else {
                subtitleView.setText("继续努力！");
            }

            // The sound is delayed by 400 ms through soundHandler so that onDestroy can cancel it.
            soundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playResultSound(rightRatio);
                }
            }, 400);

            // The GIF and confetti start right away, ahead of the delayed sound.
            showResultAnimation(rightRatio);

            try {
                // The same fallback applies: missing or bad text gives 0, which sends the analysis
                // button to the parent centre.
                vipFlag = Integer.valueOf(getIntent().getStringExtra("isReportVip"));
            } catch (Throwable th) {
                th.printStackTrace();
                vipFlag = 0;
            }
            uqrIdList = getIntent().getStringExtra("uqrIdList");
            final String tip = getIntent().getStringExtra("tip2");
            // "查看解析" is shown only when vipFlag is 1 and the exercises extra is non-empty.
            // Otherwise the button shows the tip2 extra, or the default text when that is empty.
            if (vipFlag == 1 && !StringUtils2.isEmpty(getIntent().getStringExtra("exercises"))) {
                analysisButton.setText("查看解析");
            } else {
                final String tip2 = StringUtils2.isEmpty(tip) ? "去家长端查看试题解析吧" : tip;
                analysisButton.setText(tip2);
            }
        }
        // Clicks are bound for every type, not only type 0.
        bindClicks();
    }

    private void playResultSound(int rightRatio) {
        int soundId;
        // classType 1 or 2 uses good/jiayou, and any other value uses excellent/come_on. For
        // example, classType 3 with ratio 80 plays excellent.
        if(rightRatio >= 70) {
            soundId = classType != 1 && classType != 2 ? R.raw.excellent : R.raw.good;
        } else {
            soundId = classType != 1 && classType != 2 ? R.raw.come_on : R.raw.jiayou;
        }
        // The player is kept in a field so onDestroy can release it.
        mediaPlayer = MediaPlayer.create(mContext, soundId);
        mediaPlayer.start();
    }

    private void showResultAnimation(final int rightRatio) {
        try {
            if(rightRatio >= 70) {
                // Building a GifDrawable from a resource can throw IOException. The empty catch
                // skips the GIF, and the confetti below still runs.
                gifDrawable = new GifDrawable(mContext.getResources(), R.drawable.congratulations_anim);
            } else {
                gifDrawable = new GifDrawable(mContext.getResources(), R.drawable.keep_it_up_anim);
            }
            animView.setImageDrawable(gifDrawable);
            // start is posted to the view's queue instead of being called directly, so it runs
            // after the current initView pass returns.
            animView.post(new Runnable() {
                @Override
                public void run() {
                    gifDrawable.start();
                }
            });

            // Stopping on completion makes the GIF play through once and then hold, instead of
            // looping.
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(final int loopNumber) {
                    if (gifDrawable != null) {
                        gifDrawable.stop();
                    }
                }
            });
        } catch (IOException ex) {
        }

        // The display width sizes the emitter. It spans x from -50 to width + 50 at y = -50, so
        // confetti enters just above the top edge across the full width.
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Confetti runs for both outcomes. Particles leave in any direction from 0 to 359 degrees
        // at speed 1 to 10, fade over 1000 ms, and are streamed 200 at a time across 1.5 s.
        confettiView.build()
                .addColors(new int[]{
                        mContext.getResources().getColor(R.color.color_FF30A7E7),
                        mContext.getResources().getColor(R.color.color_FFFD9144),
                        mContext.getResources().getColor(R.color.color_FF4A6BFF),
                        mContext.getResources().getColor(R.color.color_FFE76893),
                        mContext.getResources().getColor(R.color.color_FF87E498),
                        mContext.getResources().getColor(R.color.color_FF6E84F6),
                })
                .setDirection(0.0, 359.0)
                .setSpeed(1.0f, 10.0f)
                .setFadeOutEnabled(true)
                .setTimeToLive(DEFAULT_DELAY)
                .addShapes(new Shape[]{Shape.CIRCLE, Shape.RECT,
                    new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon1), true),
                    new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon2), true),
                    new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon3), true),
                    new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon4), true),
                    new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon5), true),
                    new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon6), true)
                })
                .addSizes(new Size[]{
                        new Size(5, 5f),
                        new Size(4, 5f)
                })
                .setPosition(-50f, metrics.widthPixels + 50f, -50f, -50f)
                .streamFor(CONFETTI_PARTICLES, CONFETTI_DURATION);
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
        // 查看解析
        RxView.clicks(analysisButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // With vipFlag 1 the analysis page gets the exercises extra when type is 0, or the
                // analysis saved by showProfile otherwise. Any other value routes to
                // "/mine/ParentCenterActivity".
                if(vipFlag == 1) {
                    // 查看解析
                    intent.setClass(mContext, AfterSchoolAnalysisActivity.class);
                    if(type == 0) {
                        intent.putExtra("exercises", getIntent().getStringExtra("exercises"));
                    } else {
                        intent.putExtra("exercises", analysis);
                    }
                    intent.putExtra("uqrIdList", uqrIdList);
                    intent.putExtra("typeName", "解析");
                    startActivity(intent);
                    MobclickAgent.onEvent(ExercisesResultActivity.this,"app_checkAnalysis_click");
                } else {
                    // 到家长端查看
                    ARouter.getInstance().build("/mine/ParentCenterActivity").navigation();
                }
            }
        });
        // 再来一次
        RxView.clicks(againButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // A retry restarts the exercise with htmlUrl, typeName and classType, and finish
                // closes this screen so the new attempt replaces it.
                intent.setClass(mContext, AfterSchoolExercisesActivity.class);
                intent.putExtra("exercises", htmlUrl);
                intent.putExtra("typeName", typeName);
                intent.putExtra("classType", classType);
                startActivityForResult(intent, 1);
                finish();
            }
        });
    }

    /**
     * The presenter uses TestResultRepository, and its result reaches this screen through
     * showProfile.
     */
    protected RequestPresenter buildPresenter() {
        return new RequestPresenter(new TestResultRepository());
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showProfile(DataBean bean) {
        // Only type 1 takes stats from the bean. The score goes through StringUtils.formatNumber,
        // and analysis is stored for the analysis button to forward.
        if(type == 1) {
            questionNoView.setText(String.valueOf(bean.getQuestion_no()));
            rightNoView.setText(String.valueOf(bean.getRight_no()));
            rightRateView.setText(bean.getCorrectness_rate() + "%");
            experienceView.setText("x" + bean.getExperience());
            scoreView.setText("x" + StringUtils.formatNumber(bean.getScore()));
            flowerView.setText("x" + bean.getMedal());
            analysis = bean.getAnalysis();
        }
    }
}
