/*
 * Previews a just-recorded dubbing video from a local file and lets the user publish it. initView
 * reads videoUrl, userVideoId and classType from the launching Intent, starts looping playback,
 * and wires four throttled clicks. The back button and the not-publish text open a confirm dialog,
 * the record text just finishes, and publish sends userVideoId to the BannerPresenter. When
 * onPublishDataLoaded gets the success code, it opens ReleasedSuccessActivity with the returned
 * title, share url and description. Declining in the dialog posts a ReleasedDubEvent with value 1
 * on the bus, and onReleasedDubEvent finishes the screen on that value.
 */
package com.pelnotro.android.module_home.view.dub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DatasBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.ReleasedDubEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.contract.DataBeanContract;
import com.pelnotro.android.module_home.presenter.BannerPresenter;
import com.pelnotro.android.module_home.view.ReleasedSuccessActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class DubSuccessActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer,DataBeanContract.BannerViewContract,BannerPresenter>
        implements DataBeanContract.BannerViewContract {

    private static final String TAG = "DubSuccessActivity";

    private SectionDetailsVideo videoPlayer;
    private ImageView backButton;
    private TextView notPublishText;
    private TextView recordText;
    private RoundTextView publishButton;
    private String videoUrl;
    private String userVideoId;
    private int classType;
    private NormalChangeBtnAlertDialog dialog;
    private BannerPresenter dubPresenter;
    private Intent intent;

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return getVideoView();
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dub_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        intent = new Intent();
        // This local variable hides the field just created, so the extras come from the Intent
        // that started the screen.
        Intent intent = getIntent();
        videoUrl = intent.getStringExtra("videoUrl");
        userVideoId = intent.getStringExtra("userVideoId");
        // classType falls back to 1 when the extra is missing.
        classType = intent.getIntExtra("classType", 1);
        initViews();
        // The presenter from createPresenter is a BannerPresenter, so the cast matches
        // newPresenter.
        dubPresenter = (BannerPresenter) presenter;
    }

    private void initViews() {
        videoPlayer = findViewById(R.id.dub_success_video);
        backButton = findViewById(R.id.dub_success_back);
        notPublishText = findViewById(R.id.dub_success_not_publish);
        recordText = findViewById(R.id.dub_success_record);
        publishButton = findViewById(R.id.dub_success_publish);

        videoPlayer.setShowSpeed(false);
        initVideoBuilder();
        startVideo();
        bindClicks();
    }

    private void startVideo() {
        videoPlayer.startPlayLogic();
        // The player's own back button finishes the screen at once, unlike the screen's back
        // button, which first asks through the dialog.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DubSuccessActivity.this.mActivity.finish();
            }
        });
    }

    /**
     * 获取控件
     */
    public StandardGSYVideoPlayer getVideoView() {
        return videoPlayer;
    }

    protected BannerPresenter newPresenter() {
        return new BannerPresenter();
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        return new GSYVideoOptionBuilder()
                .setUrl("file:///" + videoUrl)
                .setLooping(true)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setStartAfterPrepared(true)
                .setCacheWithPlay(false)
                .setVideoTitle(" ")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setNeedShowWifiTip(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    @Override
    public void onFullscreenChanged() {
    }

    @Override
    public boolean isRotateEnabled() {
        // Lets the player rotate the view.
        return true;
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // Each click source ignores repeats for one second, so one tap cannot open two dialogs or
        // send two publish requests.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showNotPublishDialog();
            }
        });
        RxView.clicks(notPublishText).throttleFirst(1,TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                showNotPublishDialog();
            }
        });
        RxView.clicks(recordText).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
        RxView.clicks(publishButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                publishDub();
            }
        });
    }

    private void showNotPublishDialog() {
        // The dialog is kept in a field so onPublishDataLoaded can dismiss it after the right
        // button publishes. It cannot be cancelled by back or by an outside touch, so the user
        // must pick a button.
        dialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(mContext.getResources().getString(R.string.not_released_yet_text))
                .setRightText(mContext.getResources().getString(R.string.publish_work_text))
                .setRightColor(R.color.color_FFC910)
                .setContent(mContext.getResources().getString(R.string.after_release_rich_rewards_but_also_see_text))
                .setTitle(mContext.getResources().getString(R.string.publish_your_work_text))
                .setTitleShown(true)
                .setAllCancelable(false)
                .setWidthRatio(0.8f)
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        // Posts release value 1, which this activity's own onReleasedDubEvent
                        // answers by finishing.
                        BusManager.getBus().post(new ReleasedDubEvent().setReleaseSuccess(1));
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        // Does not dismiss the dialog; it stays open until onPublishDataLoaded
                        // sees a success code.
                        publishDub();
                    }
                })
                .create();
        dialog.show();
    }

    private void publishDub() {
        // Logs an analytics click event before sending the request.
        MobclickAgent.onEvent(this, "app_publishDub_click");
        Map<String,String> params = new HashMap<>();
        params.put("userVideoId",userVideoId);
        dubPresenter.publishDub(params);
    }

    @Override
    public void onPublishDataLoaded(DataBean data) {
        // Only a code equal to BaseRequest.CODE_SUCCESS continues; any other code leaves the
        // dialog open and does nothing here.
        Double code = StringUtils.toDouble(data.getCode());
        if(code == BaseRequest.CODE_SUCCESS){
            if (dialog != null) {
                dialog.dismiss();
            }
            // The title, share url and description from the publish result are passed as extras to
            // ReleasedSuccessActivity.
            DatasBean bannerData = data.getDatasBean();
            String title = bannerData.getTitle();
            String shareUrl = bannerData.getShare_url();
            String desc = bannerData.getDesc();
            Intent intent = new Intent(mContext, ReleasedSuccessActivity.class);
            intent.putExtra("name",title);
            intent.putExtra("shareUrl",shareUrl);
            intent.putExtra("desc",desc);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onReleasedDubEvent(ReleasedDubEvent event) {
        // Only release value 1 closes this screen; other values are ignored.
        if (event.getReleaseSuccess() == 1){
            finish();
        }
    }
}
