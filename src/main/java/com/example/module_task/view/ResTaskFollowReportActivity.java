/*
 * Shows a dubbing report for one message. The messageId extra is sent to the presenter, and its
 * callback showDubReport fills a three-axis radar chart and sets the detail button text from the
 * report's VIP flag. It then plays a sound, a GIF and a confetti burst chosen by the average
 * score. Scores of 60 or more pick the cheerful assets and lower scores pick the encouraging set.
 * The MediaPlayer field is stopped on pause and released on destroy.
 */
package com.example.module_task.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module_task.R;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.radarchart.RadarData;
import com.pelnotro.android.lib_common.widget.radarchart.RadarView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import kotlin.Unit;

import nl.dionsegijn.konfetti.KonfettiView;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class ResTaskFollowReportActivity extends BaseActivity implements DubReportContract.DubReportView {
    private ImageView backImage;
    private TextView toolbarTitle;
    @MethodName(module = "messageResource", method = "dubReport", type = 3)
    private String mark;
    private TextView titleText;
    /**
     * Reused for every tap on the detail button; only its target class and messageId extra are set
     * before each start.
     */
    private Intent intent;
    private RoundTextView detailButton;
    private RoundTextView backButton;
    private int messageId;
    private float avgScore;
    private RadarView radarView;
    private GifDrawable gifDrawable;
    private ImageView animImage;
    private ImageView decorImage;
    private NestedScrollView scrollView;
    private KonfettiView konfettiView;
    private static final int PARTICLE_COUNT = 200;
    private static final long KONFETTI_DURATION = 1500L;
    private int courseId;
    /**
     * Stays 0 until showDubReport copies getIsReportVip, so detail-button taps before the report
     * arrives take the parent-center route.
     */
    private int reportVip;
    private static final long THROTTLE_INTERVAL = 1000L;
    private MediaPlayer mediaPlayer;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter built here must be a DubReportPresenterImpl, because loadReport casts the
        // presenter field to that type.
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_res_task_follow_report;
    }

    protected DubReportPresenterImpl buildPresenter() {
        return new DubReportPresenterImpl();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();
        // A missing extra gives 0, which loadReport still sends to the presenter as the string
        // "0".
        messageId = getIntent().getIntExtra("messageId", 0);
        // Views are bound first because bindClicks subscribes to them and the report loaded next
        // writes into radarView and detailButton.
        bindViews();
        bindClicks();
        loadReport();
    }

    /**
     * 绑定视图组件
     */
    private void bindViews() {
        radarView = findViewById(R.id.res_task_follow_report_radar);
        detailButton = findViewById(R.id.res_task_follow_report_detail_btn);
        animImage = findViewById(R.id.res_task_follow_report_anim_img);
        decorImage = findViewById(R.id.image2);
        titleText = findViewById(R.id.res_task_follow_report_title_tv);
        scrollView = findViewById(R.id.res_task_follow_report_scroll);
        backImage = findViewById(R.id.layout_toolbar_back);
        toolbarTitle = findViewById(R.id.layout_toolbar_title);
        findViewById(R.id.aty_login_line).setVisibility(View.GONE);
        konfettiView = findViewById(R.id.res_task_follow_report_result_knofetti);
        backButton = findViewById(R.id.res_task_follow_report_back_btn);
        
        // 初始化雷达图配置
        List<String> axisLabels = new ArrayList<>();
        // Axis order is fluency, accuracy, completeness; showDubReport builds its score list in
        // this same order, so the two must change together.
        Collections.addAll(axisLabels, "流利度", "精准度", "完整度");
        radarView.setVertexText(axisLabels);
        // The colour comes from the module_study resources rather than from this module's R.
        radarView.setCenterTextColor(getResources().getColor(com.pelnotro.android.module_study.R.color.color_FF9D27));
        // The chart scale tops out at 100, which is also the highest value the score mapping in
        // showDubReport can produce.
        radarView.setMaxValue(100);
    }

    /**
     * 获取配音报告
     */
    private void loadReport() {
        Map<String, String> requestParams = new HashMap<>();
        // messageId is the only parameter; the presenter takes all values as strings.
        requestParams.put("messageId", String.valueOf(messageId));

        ((DubReportPresenterImpl) presenter).loadDubReport(requestParams);
    }

    /**
     * 播放结果动画和彩带效果
     *
     * @param score 总分
     */
    private void playResultAnimation(double score) {
        try {
            // 根据分数选择不同的动画
            if (score >= 60) {
                gifDrawable = new GifDrawable(mContext.getResources(), R.drawable.congratulations_anim);
            } else {
                gifDrawable = new GifDrawable(mContext.getResources(), R.drawable.keep_it_up_anim);
            }
            
            animImage.setImageDrawable(gifDrawable);
            // Starting is posted to the view's message queue, so it runs after the drawable has
            // been set on the ImageView.
            animImage.post(new Runnable() {
                @Override
                public void run() {
                    gifDrawable.start();
                }
            });

            // 添加GIF循环监听
            gifDrawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopCount) {
                    if (gifDrawable != null) {
                        gifDrawable.stop();
                    }
                }
            });
        } catch (IOException ioException) {
            // 加载失败时忽略错误
        }

        // 获取屏幕尺寸
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 配置彩带效果
        konfettiView.build()
                .addColors(new int[]{
                        mContext.getResources().getColor(R.color.color_FF30A7E7),
                        mContext.getResources().getColor(R.color.color_FFFD9144),
                        mContext.getResources().getColor(R.color.color_FF4A6BFF),
                        mContext.getResources().getColor(R.color.color_FFE76893),
                        mContext.getResources().getColor(R.color.color_FF87E498),
                        mContext.getResources().getColor(R.color.color_FF6E84F6)
                })
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 10f)
                .setFadeOutEnabled(true)
                .setTimeToLive(THROTTLE_INTERVAL)
                .addShapes(new nl.dionsegijn.konfetti.models.Shape[]{
                        nl.dionsegijn.konfetti.models.Shape.CIRCLE,
                        nl.dionsegijn.konfetti.models.Shape.RECT,
                        new nl.dionsegijn.konfetti.models.Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon1), true),
                        new nl.dionsegijn.konfetti.models.Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon2), true),
                        new nl.dionsegijn.konfetti.models.Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon3), true),
                        new nl.dionsegijn.konfetti.models.Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon4), true),
                        new nl.dionsegijn.konfetti.models.Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon5), true),
                        new nl.dionsegijn.konfetti.models.Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon6), true)
                })
                .addSizes(new nl.dionsegijn.konfetti.models.Size[]{new nl.dionsegijn.konfetti.models.Size(5, 5f),
                        new nl.dionsegijn.konfetti.models.Size(4, 5f)})
                .setPosition(-50f, Float.valueOf(displayMetrics.widthPixels + 50f), -50f, Float.valueOf(-50f))
                .streamFor(PARTICLE_COUNT, KONFETTI_DURATION);
    }

    /**
     * titleBarMarginTop pushes the toolbar below the status bar. statusBarDarkFont requests dark
     * status bar icons, with 0.2 as the bar alpha where dark icons are not supported.
     */
    @Override
    protected void setStatusBar() {
        // 设置状态栏样式
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.res_task_follow_report_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * CheckResult is suppressed because the Disposable returned by each subscribe is not kept.
     * throttleFirst passes the first click and drops further clicks for one second, so a double
     * tap cannot finish twice or open the detail screen twice.
     */
    @SuppressLint("CheckResult")
    public void bindClicks() {
        // 返回按钮
        RxView.clicks(backImage)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        finish();
                    }
                });
        // 底部返回按钮
        RxView.clicks(backButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit o) throws Exception {
                        finish();
                    }
                });
        // 查看详情按钮
        RxView.clicks(detailButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    // reportVip == 1 opens the detail screen for the same messageId. Any other
                    // value, including the default 0, navigates through ARouter to the
                    // parent-center path.
                    @Override
                    public void accept(Unit o) throws Exception {
                        // 跳转
                        if (reportVip == 1) {
                            // VIP用户，跳转到详情页面
                            intent.setClass(mContext, ResTaskFollowDetailActivity.class);
                            intent.putExtra("messageId", messageId);
                            startActivity(intent);
                        } else {
                            // 非VIP，跳转到家长中心页面
                            ARouter.getInstance().build("/mine/ParentCenterActivity").navigation();
                        }
                    }
                });
    }

    /**
     * Called by the presenter with the loaded report. It fills the chart, configures the detail
     * button and then starts the feedback effects, all keyed to avgScore.
     */
    @Override
    public void showDubReport(DataBean dubReportInfo) {
        // 提取各维度分数
        int accuracy = dubReportInfo.getAvgAccuracy();   // 精准度
        int fluency = dubReportInfo.getAvgFluency();     // 流利度
        int completeness = dubReportInfo.getAvgComplete(); // 完整度
        
        courseId = dubReportInfo.getCourseId();
        // avgScore drives both the centre text and the choice of sound and animation at the end of
        // this method.
        avgScore = dubReportInfo.getAvgScore();
        
        // 显示总分
        DecimalFormat scoreFormat = new DecimalFormat("#");
        try {
            // Format "#" shows no decimals and rounds half-even: 86.4 shows "86", 86.6 shows "87",
            // 86.5 shows "86".
            radarView.setCenterText(scoreFormat.format(avgScore) + "");
            List<Float> scores = new ArrayList<>();
            List<Float> transformedScores = new ArrayList<>();
            Collections.addAll(scores, (float) fluency, (float) accuracy, (float) completeness);
            
            // 数据转换
            for (int i = 0; i < scores.size(); i++) {
                // Scores below 20 are drawn at 50, and scores from 20 to 100 map linearly onto 50
                // to 100, so the filled shape never collapses toward the centre. For example, 60
                // becomes 50 + 40 × 0.625 = 75, and 100 stays 100.
                if (scores.get(i) < 20) {
                    transformedScores.add(i, 50f);
                } else {
                    transformedScores.add(i, 50f + (scores.get(i) - 20) * 0.625f);
                }
            }
            
            // 配置雷达图
            RadarData radarData = new RadarData(transformedScores, getResources().getColor(R.color.color_20FF9D27));
            // The raw scores go to setValues, while only the transformed list builds the filled
            // RadarData shape.
            radarView.setValues(scores);
            radarView.addData(radarData);
            
        } catch (Throwable e) {
            e.printStackTrace();
            // Any exception or error thrown while building the chart leaves it showing this hint
            // instead.
            radarView.setEmptyHint("无评分数据");
        }

        detailButton.setVisibility(View.VISIBLE);
        // Saved for the detail click handler in bindClicks.
        reportVip = dubReportInfo.getIsReportVip();
        String tipText = dubReportInfo.getTip1();

        if (reportVip == 1) {
            // VIP用户显示查看详情按钮
            detailButton.setText("点击查看详情");
        } else {
            // 非VIP用户显示提示文案
            if (StringUtils2.isEmpty(tipText)) {
                // An empty server tip falls back to this fixed prompt for non-VIP users.
                tipText = "去家长端查看详细配音报告";
            }
            detailButton.setText(tipText);
        }

        // 播放反馈动画和音效
        playFeedbackAudio(avgScore);
        // The sound starts before the GIF and confetti. playFeedbackAudio reads courseId, which
        // was set earlier in this method.
        playResultAnimation(avgScore);
    }

    /**
     * 播放反馈音效
     */
    private void playFeedbackAudio(double score) {
        int audioResourceId = 0;
        // Course ids 1 and 2 use the good and jiayou clips; every other id uses excellent and
        // come_on.
        boolean isJapanese = (courseId == 1 || courseId == 2);
        // 根据分数选择不同的音效
        if (score >= 60) {
            audioResourceId = isJapanese ? R.raw.good : R.raw.excellent;
        } else {
            audioResourceId = isJapanese ? R.raw.jiayou : R.raw.come_on;
        }
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared; the start()
            // call on null is then caught below with the other exceptions.
            mediaPlayer = MediaPlayer.create(mContext, audioResourceId);
            mediaPlayer.start();
        } catch (Exception exception) {
            // 忽略播放异常
            exception.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Releasing frees the native player, and nulling the field marks it as gone.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        if (mediaPlayer != null) {
            // Stop rather than pause, so leaving the screen ends the feedback sound instead of
            // suspending it.
            mediaPlayer.stop();
        }
        super.onPause();
    }
}
