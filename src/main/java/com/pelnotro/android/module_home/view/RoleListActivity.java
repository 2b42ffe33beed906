/*
 * Shows a video with its title, the playNo text and a description above a checkable list of roles,
 * then hands the checked role ids to ToDubPeopleActivity. initView looks up the views and binds
 * the clicks, reads the intent extras, and calls refreshViews, which fills the texts, applies the
 * player builder through the base-class initVideoBuilder hook, starts playback and builds the
 * list. The adapter's check listener keeps checkedCount and the select-all box in step with the
 * rows. On confirm, the checked ids are joined into one comma string and saved to shared
 * preferences before the dub screen opens. A ReleasedDubEvent reporting success closes the screen,
 * and an LtFreeEvent rebuilds the address and restarts playback.
 */
package com.pelnotro.android.module_home.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.lib_common.bean.RoleListBean;
import com.pelnotro.android.lib_common.event.Instance.LtFreeEvent;
import com.pelnotro.android.lib_common.event.Instance.ReleasedDubEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.adapter.RoleListFgAdapter;
import com.pelnotro.android.module_home.view.dub.ToDubPeopleActivity;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 角色选择
 */
public class RoleListActivity extends GSYBaseActivityDetail {

    /**
     * Set from the layout in initViews. playVideo releases it and then looks the same view id up
     * again.
     */
    private SectionDetailsVideo videoPlayer;
    private TextView titleText, volumeText, contentText;
    private RecyclerView roleRecycler;
    private CheckBox selectAllCheck;
    private RoundTextView confirmButton;
    /**
     * Defaults to 0 when the extra is missing, and is forwarded unchanged to the dub screen.
     */
    private int videoId;
    private ImageView backButton;
    private RoleListFgAdapter roleAdapter;
    /**
     * The adapter's own data list, set only by setupRoleList. It stays null when no roles arrive,
     * which makes the confirm and select-all clicks do nothing.
     */
    private List<RoleListBean> roleBeans;
    private String videoName;
    private String description;
    private String playNo;
    /**
     * Created once in initView and reused on every confirm click, so each click overwrites the
     * same extra keys.
     */
    private Intent toDubIntent;
    /**
     * Starts as the raw extra and is replaced by the VideoUrlUtils.buildUrl result each time
     * getVideoOptionBuilder or onLtFreeEvent runs.
     */
    private String videoUrl;
    private String coverImg;
    /**
     * Defaults to 1 when the extra is absent, and is passed through to the dub screen.
     */
    private int classType;

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        // Returns the SectionDetailsVideo found in initViews, so the base class drives this view.
        return getStandardPlayer();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_role_list;
    }

    /**
     * The role list exactly as received from the intent; it may be null.
     */
    private List<RoleListBean> roleList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views must be found before refreshViews writes into them, and before bindClicks
        // subscribes to their clicks.
        initViews();
        toDubIntent = new Intent();
        Intent mIntent = getIntent();
        videoId = mIntent.getIntExtra("videoId", 0);
        // An unchecked cast of the serializable extra; a missing extra gives null, and
        // setupRoleList then returns early.
        roleList = (List<RoleListBean>) mIntent.getSerializableExtra("roleList");
        videoName = mIntent.getStringExtra("videoName");
        description = mIntent.getStringExtra("description");
        playNo = mIntent.getStringExtra("playNo");
        videoUrl = mIntent.getStringExtra("videoUrl");
        coverImg = mIntent.getStringExtra("coverImg");
        classType = mIntent.getIntExtra("classType", 1);
        refreshViews();
    }

    /**
     * 数据刷新
     */
    private void refreshViews() {
        volumeText.setText(playNo);
        titleText.setText(videoName);
        contentText.setText(description);
        initVideoBuilder();  // 传递GSYVideoOptionBuilder
        videoPlayer.startPlayLogic();  // 播放视频
        setupRoleList(roleList);
    }

    public StandardGSYVideoPlayer getStandardPlayer() {
        return videoPlayer;
    }

    /**
     * 传递GSYVideoOptionBuilder
     */
    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // Reassigns the field, so every call runs buildUrl on whatever the field already holds.
        videoUrl = VideoUrlUtils.buildUrl(videoUrl, mContext); // 拼接播放地址
        // A new thumbnail view is made on each call and given to the builder as the cover.
        ImageView thumbImageView = new ImageView(this);
        ImageLoader.loadImage(coverImg, thumbImageView);  // 加载封面图片
        return new GSYVideoOptionBuilder()
                .setThumbImageView(thumbImageView)
                .setUrl(videoUrl)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setCacheWithPlay(true)
                .setLooping(true)
                .setStartAfterPrepared(true)
                .setVideoTitle(videoName)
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
        return true;
    }

    /**
     * 初始化
     */
    private void initViews() {
        // All ids come from activity_role_list, the layout returned by getLayoutId.
        videoPlayer = findViewById(R.id.role_list_video);
        titleText = findViewById(R.id.role_list_title);
        volumeText = findViewById(R.id.role_list_volume);
        contentText = findViewById(R.id.role_list_content);
        roleRecycler = findViewById(R.id.role_list_rv);
        selectAllCheck = findViewById(R.id.role_list_all_check);
        confirmButton = findViewById(R.id.role_list_btn);
        backButton = findViewById(R.id.role_list_back);
        // Bound only after every view is found, because the subscriptions capture confirmButton,
        // selectAllCheck and backButton.
        bindClicks();
    }

    /**
     * 点击事件
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        // 点击确定,未选角色则提示，否则传递选中的角色id去试音界面
        RxView.clicks(confirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            // throttleFirst keeps only the first tap in each one-second window, so a double tap
            // opens the dub screen once; the other two buttons use the same throttle.
            @Override
            public void accept(Unit unit) throws Exception {
                // roleBeans is null when the intent held no roles, and the click is then ignored.
                if (roleBeans != null) {
                    LogUtils.error(SimpleClickListener.TAG, roleBeans.toString());
                    // checkedCount changes only inside the adapter's check listener, which counts
                    // the checked rows.
                    if (checkedCount == 0) {
                        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.not_chosen_role_text));
                    } else {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < roleBeans.size(); i++) {
                            if (roleBeans.get(i).isCheck()) {
                                // Selected ids are joined with commas, and a comma precedes
                                // every id but the first; for example, ids 7 and 9 checked at
                                // positions 0 and 2 of three rows give "7,9".
                                if (buffer.length() == 0) {
                                    buffer.append(roleBeans.get(i).getId() + "");
                                } else {
                                    buffer.append("," + roleBeans.get(i).getId());
                                }
                            }
                        }
                        LogUtils.error(SimpleClickListener.TAG, "id===>" + buffer.toString());
                        // 传递角色id到，试音选择页面
                        SpHelper spHelper = new SpHelper(mContext, "zjx_data");
                        spHelper.putString("roleId", buffer.toString());
                        toDubIntent.setClass(mContext, ToDubPeopleActivity.class);
                        toDubIntent.putExtra("videoId", videoId);
                        // 标记是以角色id，进入试音选择页面的！
                        toDubIntent.putExtra("isRoleList", 0);
                        toDubIntent.putExtra("classType", classType);
                        startActivity(toDubIntent);
                    }
                }
            }
        });

        // 全选、取消全选
        RxView.clicks(selectAllCheck).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Guarded for the same reason as confirm: roleAdapter is never created when the
                // list is empty.
                if (roleBeans != null) {
                    toggleSelectAll();
                }
            }
        });

        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Closes the screen on a throttled tap of the back image.
                finish();
            }
        });
    }

    /**
     * 角色选择
     *
     * @param roleByToDubBeans
     */
    private void setupRoleList(List<RoleListBean> roleByToDubBeans) {
        // A null or empty list leaves roleAdapter and roleBeans unset, so the recycler stays
        // empty.
        if (roleByToDubBeans == null || roleByToDubBeans.isEmpty()) return;
        roleRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        roleAdapter = new RoleListFgAdapter(R.layout.item_role_list_layout, roleByToDubBeans);
        roleRecycler.setAdapter(roleAdapter);
        // roleBeans is the adapter's own list, so changes made through the adapter and through
        // toggleSelectAll hit the same objects.
        roleBeans = roleAdapter.getData();
        roleAdapter.setListener(new RoleListFgAdapter.CheckListener() {
            @Override
            public void onCheckChanged(boolean checked) {
                // Recounts from zero on every change instead of adding or subtracting one, so the
                // count cannot drift from the rows.
                checkedCount = 0;
                for (int i = 0; i < roleBeans.size(); i++) {
                    if (roleBeans.get(i).isCheck()) {
                        checkedCount++;
                    }
                }

                // With 3 rows, unchecking one gives 2 < 3, so a checked box is cleared and
                // labelled "select all". Checking the last row gives 3 == 3, so an unchecked box
                // is set and labelled "cancel". Otherwise the box is left as it is.
                if (checkedCount < roleBeans.size() && selectAllCheck.isChecked()) {
                    selectAllCheck.setChecked(false);
                    selectAllCheck.setText(mContext.getResources().getString(R.string.select_all_text));
                } else if (checkedCount == roleBeans.size() && !selectAllCheck.isChecked()) {
                    selectAllCheck.setChecked(true);
                    selectAllCheck.setText(mContext.getResources().getString(R.string.cancel_all_selection_text));
                }
            }
        });
    }

    // 已选中的角色数
    private int checkedCount = 0;

    /**
     * 全选、取消全选
     */
    private void toggleSelectAll() {
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state. Unchecked shows the select-all label, and checked shows the cancel label.
        if (!selectAllCheck.isChecked()) { // 全选
            selectAllCheck.setText(mContext.getResources().getString(R.string.select_all_text));
        } else {
            selectAllCheck.setText(mContext.getResources().getString(R.string.cancel_all_selection_text));
        }
        List<RoleListBean> beanList = roleAdapter.getData();
        // Every row is given the box's state, and the single notifyDataSetChanged then redraws all
        // rows at once.
        for (int i = 0; i < beanList.size(); i++) {
            ((RoleListBean) roleAdapter.getData().get(i)).setCheck(selectAllCheck.isChecked());
        }
        roleAdapter.notifyDataSetChanged();

    }


    /**
     * 接收上传成功/失败,id(成功为1，其他失败)
     *
     * @param event
     */
    @Subscribe
    public void onReleasedDubEvent(ReleasedDubEvent event) {
        // Only a release result of 1 closes this screen; any other value keeps it open.
        if (event.getReleaseSuccess() == 1) {
            finish();
        }
    }

    /**
     * 接收LtFreeEvent,重新拼接地址并播放
     *
     * @param event
     */
    @Subscribe
    public void onLtFreeEvent(LtFreeEvent event) {
        // An empty address skips the restart entirely.
        if (!StringUtils2.isEmpty(videoUrl)) {
            videoUrl = VideoUrlUtils.buildUrl(videoUrl, mContext);  // 拼接播放地址
            LogUtils.debug(videoUrl + "path");
            playVideo(videoUrl);
        }
    }

    /**
     * 释放播放器后重新获取并播放
     *
     * @param videoUrl
     */
    private void playVideo(String videoUrl) {
        // The chain below calls setUrl with the parameter, which replaces the URL that
        // getVideoOptionBuilder put on the builder; getVideoOptionBuilder also rewrites the
        // videoUrl field again.
        videoPlayer.release();
        videoPlayer = null;
        videoPlayer = findViewById(R.id.role_list_video);
        initVideo();
        // 定义构建者并设置数据
        getVideoOptionBuilder()  // 传递GSYVideoOptionBuilder
                .setUrl(videoUrl)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setCacheWithPlay(true)
                .setLooping(true)
                .setStartAfterPrepared(true)
                .setVideoTitle(videoName)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .build(videoPlayer);
        // Starting is posted to the player view with an 80 ms delay instead of running directly
        // after build.
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoPlayer.startPlayLogic(); // 播放视频
                if (isFullscreen) {
                    toggleFullscreen(); // 当前处于全屏时切换全屏状态
                }
            }
        }, 80);
    }
}
