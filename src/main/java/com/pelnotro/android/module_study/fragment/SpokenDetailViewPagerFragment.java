/*
 * Shows one part of a spoken-evaluation list as a pager page, with its text (highlighted when word
 * data exists), an "n/total" counter and a play control for the part's audio. The list and index
 * arrive through the arguments Bundle, which onCreate reads; initViews binds the views, and
 * loadData draws the part and subscribes the two click streams. updatePosition lets the host swap
 * in a new list and index later. The playButton and playImage views take turns: playButton shows
 * the loading GIF while audio loads or plays, and playImage shows when idle. Before playing, the
 * host SpokenEvaluationDetailsActivity is told to stop its own audio and pause its video.
 */
package com.pelnotro.android.module_study.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.utils.HighlightTextUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.view.spoken.SpokenEvaluationDetailsActivity;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import pl.droidsonroids.gif.GifDrawable;

public class SpokenDetailViewPagerFragment extends BaseFragment {
    private static final String TAG = "SpokenDetailViewPagerFragment";
    private static final String KEY_PART_LIST = "partList";
    private static final String KEY_POSITION = "position";

    private TextView contentView;
    private TextView numView;
    private ImageView playButton;
    private ImageView playImage;

    private MediaPlayer mediaPlayer;
    private GifDrawable loadingDrawable;
    private int pendingPosition;

    private List<PartListBean> partList;
    private int position;
    private SpokenEvaluationDetailsActivity detailsActivity;
    private boolean isAnimating = false;

    /**
     * The list is copied into an ArrayList so the value is Serializable whatever list type the
     * caller passes; its elements must also be serializable when the Bundle is written out.
     */
    public static SpokenDetailViewPagerFragment newInstance(List<PartListBean> partList, int position) {
        SpokenDetailViewPagerFragment fragment = new SpokenDetailViewPagerFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PART_LIST, new ArrayList<>(partList));
        args.putInt(KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public static SpokenDetailViewPagerFragment newInstance() {
        SpokenDetailViewPagerFragment fragment = new SpokenDetailViewPagerFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an empty Bundle, as from newInstance(), partList reads null and position falls back
        // to -1.
        if (getArguments() != null) {
            // This is an unchecked cast of the value that newInstance stored as an ArrayList.
            partList = (List<PartListBean>) getArguments().getSerializable(KEY_PART_LIST);
            position = getArguments().getInt(KEY_POSITION, -1);
            LogUtils.error(TAG, "POSITION:" + position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_spoken_detail_vp_layout;
    }

    @Override
    protected void initViews(Bundle savedState) {
        super.initViews(savedState);
        bindViews();
    }

    @Override
    protected void loadData() {
        super.loadData();
        setupCurrentPart();
        bindClickListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible and the dataLoaded flag is set, the part is drawn again
        // and the click streams are subscribed again.
        if (isVisibleToUser && dataLoaded) {
            loadData();
        }
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // throttleFirst lets only the first tap in each one-second window through, so taps at 0 ms
        // and 400 ms give one stop.
        RxView.clicks(playButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // detailsActivity is set only in setupCurrentPart, so it is null until
                        // loadData has run.
                        if (detailsActivity != null) {
                            detailsActivity.stopAudio();
                            detailsActivity.pauseVideo();
                        }
                        stopPlayback();
                    }
                });

        RxView.clicks(playImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (detailsActivity != null) {
                            // A true result from warnIfRecording cancels the tap, so playback
                            // never starts over a recording.
                            if (detailsActivity.warnIfRecording()) {
                                return;
                            }
                            detailsActivity.stopAudio();
                            detailsActivity.pauseVideo();
                        }
                        // This reads the position field, which updatePosition() keeps current.
                        playAudio(partList.get(position).getAudioPartUrl());
                    }
                });
    }

    private void bindViews() {
        contentView = (TextView) findView(R.id.item_spoken_details_text);
        numView = (TextView) findView(R.id.item_spoken_details_num);
        playButton = (ImageView) findView(R.id.spoken_detail_radio_play);
        playImage = (ImageView) findView(R.id.spoken_detail_radio_play_img);
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
    }

    /**
     * Both pendingPosition and the position field are stored. The text and counter are drawn for
     * the given index.
     */
    public void updatePosition(List<PartListBean> partList, int position) {
        pendingPosition = position;
        this.position = position;
        this.partList = partList;
        LogUtils.error(TAG, "update:position" + position);
        // Expects position to be in 0..size-1 and the views to be bound already, otherwise get or
        // setText throws.
        PartListBean part = this.partList.get(position);
        // A spannable is built only when the part has a words list; otherwise any earlier
        // spannable on the bean is kept.
        if(part!=null && !StringUtils2.isEmpty(part.getWordsList())) {
            part.setSpannableStringBuilder(HighlightTextUtils.getInstance(context).buildPartSpannable(part));
            // Writing the same object back leaves the entry unchanged in content, because part
            // already refers to that element.
            this.partList.set(position, part);
        }

        if (this.partList.get(position).getSpannableStringBuilder() != null)
            contentView.setText(this.partList.get(position).getSpannableStringBuilder());
        else
            contentView.setText(this.partList.get(position).getContent());

        // With position 2 in a list of 5 the counter reads "3/5".
        numView.setText((position + 1) + "/" + this.partList.size());

        // A getIsread() value of 0 switches to the animated loading icon.
        if (this.partList.get(position).getIsread() == 0) {
            startLoadingAnim();
        }
    }

    /**
     * Casts the host activity, which must be a SpokenEvaluationDetailsActivity. It then draws the
     * part in the same steps as updatePosition, using the list and index read from the arguments.
     */
    private void setupCurrentPart() {
        detailsActivity = (SpokenEvaluationDetailsActivity) activity;
        PartListBean part = partList.get(position);
        if(part!=null && !StringUtils2.isEmpty(part.getWordsList())) {
            part.setSpannableStringBuilder(HighlightTextUtils.getInstance(context).buildPartSpannable(part));
            partList.set(position, part);
        }

        if (partList.get(position).getSpannableStringBuilder() != null)
            contentView.setText(partList.get(position).getSpannableStringBuilder());
        else
            contentView.setText(partList.get(position).getContent());

        numView.setText((position + 1) + "/" + partList.size());

        if (partList.get(position).getIsread() == 0) {
            startLoadingAnim();
        }
    }

    /**
     * Hides the idle icon and shows the GIF. It stops any GIF still running and decodes a new
     * GifDrawable on each call. If decoding throws IOException, only the stack trace is printed,
     * and the visibility swap stays in effect.
     */
    public void startLoadingAnim() {
        isAnimating = true;
        if (playImage != null) {
            playImage.setVisibility(View.INVISIBLE);
        }
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (loadingDrawable != null && loadingDrawable.isPlaying()) {
            loadingDrawable.stop();
        }
        try {
            loadingDrawable = new GifDrawable(getResources(), R.drawable.study_view_pager_anim);
            playButton.setImageDrawable(loadingDrawable);
            loadingDrawable.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playAudio(String audioUrl) {
        startLoadingAnim();
        // A new MediaPlayer is made on every call.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once, and start happens in this callback. It reads the
            // field, so if stopPlayback cleared it before preparation finished, the start is
            // skipped.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            // If setup fails, the idle icon comes back and the player is released, so the
            // completion listener below is not attached.
            e.printStackTrace();
            stopLoadingAnim();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // When the audio ends, the icon goes back to idle and the player is freed.
                    stopPlayback();
                }
            });
        }
    }

    /**
     * Undoes startLoadingAnim by showing the idle icon and halting the GIF; it does not touch the
     * MediaPlayer.
     */
    public void stopLoadingAnim() {
        isAnimating = false;
        if (playButton != null) {
            playButton.setVisibility(View.INVISIBLE);
        }
        if (playImage != null) {
            playImage.setVisibility(View.VISIBLE);
        }
        if (loadingDrawable != null && loadingDrawable.isPlaying()) {
            loadingDrawable.stop();
        }
    }

    /**
     * Stops and releases the current player and clears the field. When there is no player, it only
     * resets the icons.
     */
    public void stopPlayback() {
        LogUtils.error(TAG, "fragment停止播放");
        stopLoadingAnim();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
