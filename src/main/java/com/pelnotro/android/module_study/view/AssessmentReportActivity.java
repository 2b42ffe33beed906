/*
 * Shows the dubbing assessment report for one chapterUserDubId taken from the launching Intent.
 * Without that id the screen closes at once. It asks the presenter for the user profile and for
 * the report. When showInfo is called back, it fills the radar chart, reward counts, button states
 * and the result sound and animation. It also posts a delayed handler message that renders an
 * off-screen share layout into shareBitmap. The share and detail buttons write that bitmap to a
 * JPEG on an IO thread and open the next screen with its path. The "again" and "next" buttons
 * restart the assessment or post a bus event, then close.
 */
package com.pelnotro.android.module_study.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DraftPartListBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.FollowEvent;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.BitmapUtils;
import com.pelnotro.android.lib_common.utils.ScreenshotUtil;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.FrameAnimationHelper;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.radarchart.RadarData;
import com.pelnotro.android.lib_common.widget.radarchart.RadarView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract.CommonContract;
import com.pelnotro.android.module_study.impl.DubReportRepository;
import com.pelnotro.android.module_study.presenter.ProgressRequestPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 评估报告
 */
public class AssessmentReportActivity extends BaseActivity implements CommonContract.View2 {
    private final static int REQUEST_CODE = 200;
    /**
     * Emitting time in milliseconds passed to the confetti stream in playResultAnimation, at 200
     * particles per second.
     */
    private static final long RESULT_ANIM_DELAY = 1500;
    private static final long HANDLER_DELAY = 1000;
    /**
     * Stays null until captureShareImage runs from the delayed handler message. Both the share
     * click and the detail click read it, and onDestroy recycles it.
     */
    private Bitmap shareBitmap;
    /**
     * Set from the report in showInfo. A score of 60 or more selects the congratulation assets,
     * anything lower the keep-it-up ones.
     */
    private double totalScore = 0;
    private String gradeName;
    private String unitName;
    private String chapterName;
    private int videoId;
    /**
     * One Intent instance reused by every navigation in this screen, so extras put by an earlier
     * click remain on it when a later click reuses it.
     */
    private Intent shareIntent;
    //评估上一个页面传递的音配视UserDubId
    private int chapterUserDubId;
    /**
     * From the launching Intent. It decides whether the next button is shown and whether that
     * button posts the go-next bus event.
     */
    private boolean hasNextItem;
    private int classType;
    /**
     * This field and the three below are filled by showInfo and forwarded unchanged to
     * StudyAssessmentActivity when "again" is clicked.
     */
    private ArrayList<DraftPartListBean> draftPartList;
    private int hasDraft;
    /**
     * 1 means unlimited attempts, so "again" is always shown. Otherwise leftNo must be above 0.
     */
    private int noLimit;
    private int leftNo;
    /**
     * 1 hides the "again" button whatever the attempt limits are.
     */
    private int isFormMine;
    /**
     * 1 plays the sound, the animated GIF and the confetti. Any other value shows a static result
     * image instead.
     */
    private int firstFinish;

    //header
    private TextView titleView;

    private TextView experienceText;
    private TextView integralText;
    private TextView flowerText;
    private View shareView;
    private String sharePath;
    private ImageView shareButton;
    private String nickname;
    private String headImg;
    private ImageView backButton;
    private LinearLayout rewardLayout;
    private RadarView radarView;
    private RoundTextView detailButton;
    private RoundTextView againButton;
    private RoundTextView nextButton;
    /**
     * 1 makes the detail button render the share image and open the detail screen. Any other value
     * routes to the parent center page.
     */
    private int isReportVip;
    private ImageView resultAnimImage;
    private KonfettiView konfettiView;
    private NestedScrollView scrollView;
    private AnimationDrawable animationDrawable;
    private GifDrawable resultGifDrawable;
    private MediaPlayer mediaPlayer;
    private FrameAnimationHelper loadingAnim;
    private LinearLayout bottomLayout;
    private RoundLinearLayout parentLayout;
    private TextView titleTextView;
    /**
     * Created in loadData before the report request, so showInfo can post the capture message on
     * it.
     */
    private ReportHandler reportHandler;

    @Override
    protected BasePresenter createPresenter() {
        // The rest of this class casts presenter to ProgressRequestPresenter, so the object
        // returned here must keep that type.
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assessment_report;
    }

    protected ProgressRequestPresenter buildPresenter() {
        // The presenter reads the report and user data through this repository.
        return new ProgressRequestPresenter(new DubReportRepository());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Created before bindClicks because several click handlers put extras on it.
        shareIntent = new Intent();
        // Views must be bound first, since bindClicks subscribes to clicks on these fields.
        bindViews();
        bindClicks();
        //接收上一个页面传递过来的chapterUserDubId
        chapterUserDubId = getIntent().getIntExtra("chapterUserDubId", -1);
        classType = getIntent().getIntExtra("classType", -1);
        hasNextItem = getIntent().getBooleanExtra("hasNextItem", false);
        isFormMine = getIntent().getIntExtra("isFormMine", -1);
        firstFinish = getIntent().getIntExtra("firstFinish", -1);
        // -1 is the default used when the extra is absent. In that case the screen finishes
        // without any request.
        if (chapterUserDubId != -1) {
            // Runs before requestReport so that reportHandler exists by the time showInfo posts to
            // it.
            loadData();
            //请求报告
            requestReport();
        } else {
            finish();
        }
    }

    private void requestReport() {
        // The report request carries only the dub id, sent as a string, for example "1024".
        Map<String, String> map = new HashMap<>();
        map.put("chapterUserDubId", String.valueOf(chapterUserDubId));
        ((ProgressRequestPresenter) presenter).fetchInfo(map);
    }

    private void loadData() {
        // Built with the default Handler constructor on the UI thread, so its messages are handled
        // on that thread.
        reportHandler = new ReportHandler(mActivity);
        //下一首要控制显示
        if (!hasNextItem) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }

        ((ProgressRequestPresenter) presenter).queryUser(mContext);
    }

    /**
     * The GIF choice uses the same 60 threshold as the sound: 59.5 plays keep_it_up_anim and 60
     * plays congratulations_anim. If the GIF fails to load, the empty catch falls through and the
     * confetti still runs.
     */
    private void playResultAnimation(double totalScore) {
        //动画
        try {
            if (totalScore >= 60) {
                resultGifDrawable = new GifDrawable(mContext.getResources(),
                        R.drawable.congratulations_anim);
            } else {
                resultGifDrawable = new GifDrawable(mContext.getResources(),
                        R.drawable.keep_it_up_anim);
            }
            resultAnimImage.setImageDrawable(resultGifDrawable);
            // Starting through post defers the GIF start to the view's message queue, after the
            // drawable has been set.
            resultAnimImage.post(new Runnable() {
                @Override
                public void run() {
                    resultGifDrawable.start();
                }
            });
            //最后一帧停止
            resultGifDrawable.addAnimationListener(new AnimationListener() {
                // Stopping after the first completed loop leaves the GIF on its final frame
                // instead of looping.
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    if (resultGifDrawable != null) {
                        resultGifDrawable.stop();
                    }
                }
            });
        } catch (IOException e) {
        }
        //飘带效果
        DisplayMetrics metrics = new DisplayMetrics();
        // Only widthPixels is used, to set the confetti emitter's width.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        konfettiView.build().addColors(new int[]{mContext.getResources().getColor(R.color.color_FF30A7E7),
                mContext.getResources().getColor(R.color.color_FFFD9144),
                mContext.getResources().getColor(R.color.color_FF4A6BFF),
                mContext.getResources().getColor(R.color.color_FFE76893),
                mContext.getResources().getColor(R.color.color_FF87E498),
                mContext.getResources().getColor(R.color.color_FF6E84F6)}).setDirection(0.0, 359.0).setSpeed(1f, 10f)
                .setFadeOutEnabled(true).setTimeToLive(1000L).addShapes(
                new Shape[]{Shape.CIRCLE, Shape.RECT, new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon1), true),
                        new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon2), true),
                        new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon3), true),
                        new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon4), true),
                        new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon5), true),
                        new Shape.DrawableShape(mContext.getDrawable(R.drawable.ribbon_effect_icon6), true),}).
                addSizes(new Size[]{new Size(5, 5f), new Size(4, 5f)}).setPosition(-50f, metrics.widthPixels + 50f, -50f, -50f).
                        streamFor(200, RESULT_ANIM_DELAY);
    }

    @Override
    protected void setStatusBar() {
        // Pushes the toolbar below the status bar and switches the status bar to dark icons.
        ImmersionBar.with(this).titleBarMarginTop(R.id.assessment_report_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        View lineView = findViewById(R.id.aty_login_line);
        lineView.setVisibility(View.GONE);
        shareButton = (ImageView) findViewById(R.id.layout_toolbar_right_btn);
        shareButton.setVisibility(View.VISIBLE);
        ImageLoader.loadResourceOriginalSize(R.drawable.report_result_share_icon, shareButton);
        // The title text lives inside an included layout, so it is looked up through its
        // container.
        titleView = findViewById(R.id.assessment_report_title2).findViewById(R.id.item_assessment_report_title_content);
        experienceText = findViewById(R.id.assessment_report_experience);
        integralText = findViewById(R.id.assessment_report_integral);
        flowerText = findViewById(R.id.assessment_report_flower);
        rewardLayout = findViewById(R.id.assessment_report_reward_ll);
        parentLayout = findViewById(R.id.parent_rc);
        detailButton = findViewById(R.id.assessment_report_detail_btn);
        titleTextView = findViewById(R.id.assessment_report_title_tv);
        againButton = findViewById(R.id.assessment_report_again_btn);
        nextButton = findViewById(R.id.assessment_report_next_btn);
        bottomLayout = findViewById(R.id.bottom_ll);
        radarView = findViewById(R.id.assessment_report_radar);
        resultAnimImage = findViewById(R.id.assessment_report_anim_img);
        konfettiView = findViewById(R.id.assessment_report_result_knofetti);
        titleView.setText("你已获得");
        ArrayList<String> vertexInfo = new ArrayList<>();
        // Vertex order is fluency, accuracy, completeness. showInfo adds the scores in this same
        // order, so each value lands on its matching label.
        Collections.addAll(vertexInfo, "流利度", "精准度", "完整度");
        radarView.setVertexText(vertexInfo);
        radarView.setCenterTextColor(getResources().getColor(R.color.color_FF9D27));
        // Scores are plotted on a 0 to 100 scale.
        radarView.setMaxValue(100);
        scrollView = (NestedScrollView) findViewById(R.id.assessment_report_scroll);
    }

    /**
     * Each click stream passes only the first click in any 300 ms window, so a double tap opens
     * one screen. The subscriptions are not stored, which is why CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    public void bindClicks() {
        //返回
        RxView.clicks(backButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        finish();
                    }
                });
        //分享
        RxView.clicks(shareButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        // Code 1 selects the share branch in saveAndShare.
                        saveAndShare(shareBitmap, 1);
                    }
                });
        //查看详情
        RxView.clicks(detailButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        // Code 2 selects the detail branch. If shareBitmap is still null,
                        // saveAndShare opens the detail screen without an image path.
                        if (isReportVip == 1) {
                            saveAndShare(shareBitmap, 2);
                        } else {
                            ARouter.getInstance()
                                    .build("/mine/ParentCenterActivity")
                                    .navigation();
                        }
                    }
                });
        //再来一次
        RxView.clicks(againButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        // videoId, chapterName and the draft fields come from showInfo. Clicked
                        // before the report arrives, they still hold their defaults, 0 or null.
                        shareIntent.setClass(mContext, StudyAssessmentActivity.class);
                        shareIntent.putExtra("videoId", videoId);
                        shareIntent.putExtra("chapterName", chapterName);
                        shareIntent.putExtra("classType", classType);
                        shareIntent.putExtra("hasNextItem", hasNextItem);
                        shareIntent.putExtra("hasDraft", hasDraft);
                        shareIntent.putExtra("draftPartList", draftPartList);
                        shareIntent.putExtra("noLimit", noLimit);
                        shareIntent.putExtra("leftNo", leftNo);
                        shareIntent.putExtra("isFromAssessmentReport", 1);
                        shareIntent.putExtra("isAssessmentReport", 1);
                        startActivity(shareIntent);
                        // Finishing removes this report from the back stack, so the new assessment
                        // does not return to it.
                        finish();
                    }
                });
        RxView.clicks(nextButton)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        //点击下一首
                        if (hasNextItem) {
                            // The event is posted only when a next item exists. The screen closes
                            // either way.
                            BusManager.getBus().post(new FollowEvent().setFollowFinishAndGoNext(1));
                        }
                        finish();
                    }
                });
    }

    @Override
    public void onQueryUserBean(UserBean userBean) {
        super.onQueryUserBean(userBean);
        // When no user is returned, shareView stays null, captureShareImage skips its work and
        // sharing later shows the failure toast.
        if (userBean != null) {
            headImg = userBean.getHeadImg();
            nickname = userBean.getNickname();

            //初始化分享view
            initShareView();
        }
    }


    private void initShareView() {
        // Inflated with no parent, so it is never on screen. captureShareImage has to measure and
        // lay it out before drawing it.
        shareView = View.inflate(mContext, R.layout.study_share_layout, null);
        ImageView header = shareView.findViewById(R.id.study_share_header);
        ImageLoader.loadCircleHeaderImage(mContext, headImg, header);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showInfo(final DataBean bean) {
        gradeName = bean.getGradeName();
        unitName = bean.getUnitName();
        chapterName = bean.getChapterName();
        //评估后选作业需要以下参数
        videoId = bean.getChapterVideoId();

        String accuracy = bean.getAccuracy();
        String fluency = bean.getFluency();
        String complete = bean.getComplete();
        noLimit = bean.getNoLimit();
        leftNo = bean.getLeftNo();
        hasDraft = bean.getHasDraft();
        // The cast assumes the bean returns an ArrayList. Keeping the ArrayList type lets the
        // "again" click put the list as a Serializable extra.
        draftPartList = (ArrayList<DraftPartListBean>) bean.getDraftPartList();
        float score = StringUtils.toFloat(bean.getScore());
        int experience = bean.getExperience();
        int medal = bean.getMedal();
        //从我的进入：无再来一次
        if (isFormMine == 1) {
            againButton.setVisibility(View.GONE);
        } else {
            //不限制
            if (noLimit == 1) {
                againButton.setVisibility(View.VISIBLE);
            } else {
                // With limits on, leftNo 0 or below hides "again" and leftNo 1 or more shows it.
                if (leftNo <= 0) {
                    againButton.setVisibility(View.GONE);
                } else {
                    againButton.setVisibility(View.VISIBLE);
                }
            }
        }

        totalScore = bean.getTotalScore();
        // The pattern "#" prints whole numbers with DecimalFormat's default half-even rounding:
        // 85.5 becomes "86" and 84.5 becomes "84".
        DecimalFormat df = new DecimalFormat("#");

        try {
            radarView.setCenterText(df.format(totalScore) + "");
            List<Float> list = new ArrayList<>();
            List<Float> logarithm = new ArrayList<>();
            // A null score string throws NullPointerException and a non-numeric one throws
            // NumberFormatException. Either ends in the catch below, which shows the empty hint
            // instead of a chart.
            float fluencyFloat = Float.parseFloat(fluency);
            float accuracyFloat = Float.parseFloat(accuracy);
            float completeFloat = Float.parseFloat(complete);
            //流利度
            Collections.addAll(list, fluencyFloat, accuracyFloat, completeFloat);
            // Worked mapping: 10 gives 50, 20 gives 50, 60 gives (60 - 20) × 0.625 + 50 = 75, and
            // 100 gives 100. Low scores therefore still draw a visible polygon.
            for (int i = 0; i < list.size(); i++) {
                //低于20取50，其余按20->50、100->100线性映射
                if (list.get(i) < 20) {
                    // The index always equals the current list size here, so add(i, …) simply
                    // appends.
                    logarithm.add(i, 50f);
                } else {
                    logarithm.add(i, (list.get(i) - 20) * (50f / 80f) + 50f);
                }
            }
            RadarData data1 = new RadarData(logarithm, getResources().getColor(R.color.color_20FF9D27));
            // The raw scores go to setValues, while the drawn polygon uses the mapped values in
            // data1.
            radarView.setValues(list);
            radarView.addData(data1);
        } catch (Throwable t) {
            t.printStackTrace();
            radarView.setEmptyHint("无评分数据");
        }

        //添加奖励
        if (score > 0.0f || experience > 0 || medal > 0) {
            rewardLayout.setVisibility(View.VISIBLE);
            titleView.setText("你已获得");
            experienceText.setText("x" + df.format(experience));
            integralText.setText("x" + df.format(score));
            flowerText.setText("x" + df.format(medal));
        } else {
            rewardLayout.setVisibility(View.GONE);
            titleView.setText("你已经领取过奖励了，继续加油");
        }
        //显示分享内容
        reportHandler.sendEmptyMessageDelayed(66, 800);
        detailButton.setVisibility(View.VISIBLE);
        // Read here and checked by the detail click handler, so clicking detail before the report
        // arrives takes the parent center route.
        isReportVip = bean.getIsReportVip();
        String tip1 = bean.getTip1();
        if (isReportVip == 1) {
            detailButton.setText("点击查看详情");
        } else {
            // Falls back to a fixed prompt when the server sends no tip text.
            if (StringUtils2.isEmpty(tip1)) {
                tip1 = "去家长端查看详细配音报告";
            }
            detailButton.setText(tip1);
        }

        //第一次进行弹窗动画
        if (firstFinish == 1) {
            playResultSound(totalScore);
            playResultAnimation(totalScore);
        } else {
            // Without the first-finish animation, a static image is picked with the same 60
            // threshold.
            if (totalScore >= 60) {
                ImageLoader.loadResourceOriginalSize(R.drawable.congratulations_img, resultAnimImage);
            } else {
                ImageLoader.loadResourceOriginalSize(R.drawable.keep_it_up_img, resultAnimImage);
            }
        }
    }

    /**
     * Class types 1 and 2 use one pair of clips and all other types the other pair. For example,
     * class type 3 with a score of 75 plays excellent.
     */
    private void playResultSound(double totalScore) {
        int soundId;
        if (totalScore >= 60) {
            if (classType == 1 || classType == 2) {
                soundId = R.raw.good;
            } else {
                soundId = R.raw.excellent;
            }
        } else {
            if (classType == 1 || classType == 2) {
                soundId = R.raw.jiayou;
            } else {
                soundId = R.raw.come_on;
            }
        }
        try {
            // MediaPlayer.create returns null when it cannot prepare the clip. The resulting
            // exception on start is caught, so a missing sound does not break the screen.
            mediaPlayer = MediaPlayer.create(mContext, soundId);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the share layout with the current report data and renders it into shareBitmap. It does
     * nothing when shareView is null.
     */
    private void captureShareImage() {
        if (shareView != null) {
            fillShareView(shareView);
            // Drops any drawing cache left from an earlier capture before the view is redrawn.
            shareView.destroyDrawingCache();
            // A detached view has zero size. Measuring with UNSPECIFIED gives its natural size,
            // and the layout call applies it, so getViewBitmap gets a non-zero width and height.
            shareView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
            try {
                shareBitmap = getViewBitmap(shareView, 0);
            } catch (OutOfMemoryError e) {
                try {
                    shareBitmap = getViewBitmap(shareView, 0);
                } catch (OutOfMemoryError ignore) {
                }
            }
        }
    }

    private void fillShareView(View view) {
        ImageView header = view.findViewById(R.id.study_share_header);
        // Reloads the avatar into the same view, which initShareView already loaded.
        ImageLoader.loadCircleHeaderImage(mContext, headImg, header);
        ((TextView) view.findViewById(R.id.study_share_name)).setText(nickname);
        ((TextView) view.findViewById(R.id.study_share_time)).setText(DateUtils.formatDate(new Date()));
        ((TextView) view.findViewById(R.id.study_share_fraction)).setText(new DecimalFormat("#").format(totalScore) + "");
        ((TextView) view.findViewById(R.id.study_share_unit)).setText("【" + gradeName + unitName + "】");
        ((TextView) view.findViewById(R.id.study_share_section)).setText(chapterName);
    }

    /**
     * View转化图片
     */
    public Bitmap getViewBitmap(View view, int heightShare) {
        // Returns null for a null view, which callers treat as "no bitmap".
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // heightShare trims rows from the bottom, and the only call passes 0. At 4 bytes per
        // pixel, a 750 × 1200 view needs about 3.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight() - heightShare, Bitmap.Config.ARGB_8888); // 使用32位的bitmap

        Canvas canvas = new Canvas(bitmap);

        view.draw(canvas);
        view.setDrawingCacheEnabled(false);  // 禁止绘图缓存
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Saves the bitmap on an IO thread, then on the main thread opens the share screen (pos 1) or
     * the detail screen (pos 2) with the file path. The stream is tied to this activity through
     * the base class's lifecycle transformer.
     */
    private void saveAndShare(final Bitmap bitmap, final int pos) {
        if (bitmap != null) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // The file name is the current time to the second, for example a 14-digit name
                    // with .jpg appended.
                    String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    String path = ScreenshotUtil.getInstance().saveBitmapAndGetPath(bitmap,
                            AppConstants.EXTERNAL_PROJECT_PATH + ".share/", fileName + ".jpg");
                    e.onNext(path);
                }
            }).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                private int topHeight;

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String path) {
                    Uri uri = Uri.fromFile(new File(path));
                    sharePath = path;
                    // The media-scan broadcast asks the system to index the new file, so gallery
                    // apps can see it.
                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    // The measured height of the share layout's top section, passed along with the
                    // image path.
                    topHeight = shareView.findViewById(R.id.study_share_top_ll).getMeasuredHeight();
                    //查看详情
                    if (pos == 2) {
                        shareIntent.setClass(mContext, AssessmentDetailActivity.class);
                        shareIntent.putExtra("chapterUserDubId", chapterUserDubId);
                        shareIntent.putExtra("topHeight", topHeight);
                        shareIntent.putExtra("path", path);
                        startActivity(shareIntent);
                    } else if (pos == 1) {
                        //分享
                        shareIntent.setClass(mContext, AssessmentShareActivity.class);
                        shareIntent.putExtra("sharePath", sharePath);
                        shareIntent.putExtra("topHeight", topHeight);
                        startActivity(shareIntent);
                        overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.no_anim);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed save only logs and toasts. No screen is opened.
                    LogUtils.error(e);
                    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_fail_text));
                }

                @Override
                public void onComplete() {
                }
            });
        } else if (pos == 2) {
            shareIntent.setClass(mContext, AssessmentDetailActivity.class);
            shareIntent.putExtra("chapterUserDubId", chapterUserDubId);
            startActivity(shareIntent);
        } else {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.share_fail_text));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the share bitmap's pixel memory once the screen is gone.
        if (shareBitmap != null) {
            BitmapUtils.recycleBitmaps(shareBitmap);
        }
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Recycle releases the GIF's native frame buffer. The listener's null check does not cover
        // this, because the field is not cleared.
        if (resultGifDrawable != null) {
            resultGifDrawable.stop();
            resultGifDrawable.recycle();
        }
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
        if (mediaPlayer != null) {
            // Nulling the field after release keeps a second pass from touching a released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Static, and holding the activity only weakly, so a pending delayed message does not keep a
     * destroyed activity alive. If the activity has been collected, the message is ignored.
     */
    static class ReportHandler extends Handler {
        WeakReference<Activity> activityRef;

        public ReportHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            switch (msg.what) {
                case 66:
                    // Message 66 is the capture request posted by showInfo. Any other code is
                    // ignored.
                    if (activity != null && activity instanceof AssessmentReportActivity) {
                        ((AssessmentReportActivity) activity).captureShareImage();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
