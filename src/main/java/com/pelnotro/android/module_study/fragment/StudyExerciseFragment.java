/*
 * Plays the audio clip of each part in a list of PartListBean rows, one clip at a time, through a
 * single IndexedMediaPlayer that is created on first tap and reset and prepared asynchronously for
 * every clip. The isPlay flag on the beans records which row is playing: tapping that row stops
 * it, and tapping any other row starts it. Once a clip is prepared, a Handler loop copies the
 * playback position into the adapter every 100 ms. With the switch set to auto-play, each
 * completion moves the selection to the next row, wrapping after the last, unless the user is
 * dragging the list.
 */
package com.pelnotro.android.module_study.fragment;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CenterLayoutManager;
import com.pelnotro.android.lib_common.widget.SwitchView;
import com.pelnotro.android.lib_common.widget.video.IndexedMediaPlayer;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.StudyExerciseAdapter;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 习题
 *
 */
public class StudyExerciseFragment extends BaseFragment {
    private static final String TAG = "StudyExerciseFragment";
    private static final String KEY_PART_LIST = "partList";
    /**
     * Read from the arguments; null when the fragment was built with the no-argument newInstance,
     * and the null-guarded steps below then skip it.
     */
    private List<PartListBean> partList;
    private StudyExerciseAdapter adapter;
    /**
     * Created lazily on the first tap and reused for every clip; onDestroy and onDetach release it
     * and set it to null.
     */
    private IndexedMediaPlayer audioPlayer;
    private static final String KEY_AUDIO_PATHS = "audioPaths";
    private RecyclerView recyclerView;
    private CenterLayoutManager layoutManager;
    private static final int MODE_MANUAL = 1;
    private static final int MODE_AUTO_PLAY = 2;
    /**
     * Set by the switch in initViews; only MODE_AUTO_PLAY makes completionListener move on to
     * another clip.
     */
    private int playMode = MODE_MANUAL;
    /**
     * False while the user drags the list, so auto-play's smooth scroll does not fight a manual
     * scroll.
     */
    private boolean autoScroll = true;
    /**
     * Both are replaced each time a clip is prepared; every removal uses whichever pair is
     * current.
     */
    private Handler progressHandler;
    private Runnable progressUpdater;
    private ImageView backButton;

    public static StudyExerciseFragment newInstance( List<PartListBean> partList) {
        StudyExerciseFragment fragment = new StudyExerciseFragment();
        Bundle args = new Bundle();
        // The cast throws ClassCastException unless the caller passes a Serializable list such as
        // ArrayList.
        args.putSerializable(KEY_PART_LIST, (Serializable) partList);
        fragment.setArguments(args);
        return fragment;
    }

    public static StudyExerciseFragment newInstance() {
        StudyExerciseFragment fragment = new StudyExerciseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast; yields null when the key is absent, as with the no-argument factory.
            partList = (List<PartListBean>) getArguments().getSerializable(KEY_PART_LIST);
        }
    }
    @SuppressLint("CheckResult")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back button belongs to the host activity's toolbar, so it is looked up on activity;
        // throttleFirst drops taps within one second of the first, so a double tap calls finish
        // once.
        backButton = activity.findViewById(R.id.layout_toolbar_back);
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                activity.finish();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_exercise;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (partList != null){
            // Clears any playing flags already on the beans, so getPlayingPosition starts at -1
            // and the first tap always starts playback.
            for (PartListBean bean: partList){
                bean.setPlay(false);
            }
        }
        // Must run first because it binds recyclerView, which initRecyclerView uses.
        initViews();
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new StudyExerciseAdapter(R.layout.item_study_exercise_layout,partList);
        layoutManager =  new CenterLayoutManager(context, RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int i = view.getId();
                if (i == R.id.study_exercise_layout){
                    // Each early return below dismisses the spinner; playAudio dismisses it when
                    // stopping, and onPrepared or onAudioLoadFailed dismisses it when loading.
                    showProgress();
                    if (partList !=null && partList.size()>position) {
                        String audioPartUrl = partList.get(position).getAudioPartUrl();
                        if (StringUtils2.isEmpty(audioPartUrl)) {
                            LogUtils.error(TAG, "音频原声剪切后list为空");
                            ToastUtils.showShortToast(context,"音频地址错误");
                            dismissProgress();
                            return;
                        }
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showShortToast(context, context.getResources().getString(R.string.current_network_not_good_text));
                            dismissProgress();
                            return;
                        }
                        playAudio(audioPartUrl, position);
                    }
                    // Runs for any tap on the row, whether playback started or stopped; the full
                    // refresh redraws every row's play flag.
                    adapter.setShowGuide(false);
                    layoutManager.smoothScrollToPosition(recyclerView,new RecyclerView.State(),position);
                    adapter.notifyDataSetChanged();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only idle and dragging change the flag; SCROLL_STATE_SETTLING leaves it alone,
                // so a fling that follows a drag keeps auto-scroll off until the list comes to
                // rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoScroll = true;
                    // 继续自动滚动逻辑
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    autoScroll = false;
                    // 停止自动滚动
                }
            }
        });
    }

    /**
     * Runs when a clip ends. Offline, it stops and resets the player and clears the playing row.
     * In auto-play it picks the next row and prepares it; in manual mode it clears the row's flag
     * and progress.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            IndexedMediaPlayer completedPlayer = (IndexedMediaPlayer) mediaPlayer;
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShortToast(context, context.getResources().getString(R.string.current_network_not_good_text));
                adapter.setCurrentCount(0);
                updatePlayState(adapter.getSelectedPosition(), false);
                adapter.notifyDataSetChanged();
                audioPlayer.stop();
                audioPlayer.reset();
                return;
            }
            if (playMode == MODE_AUTO_PLAY) {
                if (partList !=null) {
                    // Example: with 5 parts and row 4 selected, the selection and player index go
                    // back to 0, so auto-play loops.
                    if(adapter.getSelectedPosition() >= partList.size()-1) { //最后一条数据再次进行播放
                        adapter.setSelectedPosition(0);
                        audioPlayer.setIndex(0);
                    } else if (completedPlayer.getIndex() == adapter.getSelectedPosition()){
                        adapter.setSelectedPosition(adapter.getSelectedPosition() +1);
                        audioPlayer.setIndex(completedPlayer.getIndex() + 1);
                    }
                    if (autoScroll) {
                        layoutManager.smoothScrollToPosition(recyclerView,new RecyclerView.State(),adapter.getSelectedPosition());
                    }
                    updatePlayState(adapter.getSelectedPosition(), true);
                    adapter.notifyDataSetChanged();
                    String audioPartUrl = partList.get(adapter.getSelectedPosition()).getAudioPartUrl();
                    prepareAndPlay(audioPartUrl);
                }
            } else {
                adapter.setCurrentCount(0);
                updatePlayState(adapter.getSelectedPosition(), false);
                adapter.notifyDataSetChanged();
                // Stopped but not reset; prepareAndPlay resets the player before the next clip.
                audioPlayer.stop();
            }
        }
    };

    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.exercise_fg_rv);
        SwitchView switchView = (SwitchView) findView(R.id.exercise_fg_switch_btn);
        // The listener must call setOpened itself for the switch to move; playMode is read only
        // when a clip completes, so the change applies from the next completion.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                v.setOpened(true);
                playMode = MODE_AUTO_PLAY;
            }

            @Override
            public void toggleToOff(SwitchView v) {
                v.setOpened(false);
                playMode = MODE_MANUAL;
            }
        });
    }


    /**
     * Compares the tapped row against the row whose isPlay flag is set, not against the adapter's
     * selection.
     */
    private void playAudio(String url, int position) {
        if (audioPlayer == null) {
            audioPlayer = new IndexedMediaPlayer();
            audioPlayer.setOnCompletionListener(completionListener);
        }
        if (getPlayingPosition() == position) {
            dismissProgress();
            audioPlayer.stop();
            audioPlayer.reset();
            if (progressHandler != null && progressUpdater != null) {
                progressHandler.removeCallbacks(progressUpdater);
            }
            updatePlayState(position, false);
            // Zeroes the progress so the stopped row's bar empties; the caller's
            // notifyDataSetChanged redraws it.
            adapter.setCurrentCount(0);
        } else {
            adapter.setSelectedPosition(position);
            updatePlayState(position, true);
            if (audioPlayer != null) {
                // Records the clip's row so completionListener can tell which clip finished.
                audioPlayer.setIndex(position);
            }
            prepareAndPlay(url);
        }
    }

    /**
     * Clears the spinner, the progress and the playing flags when a clip cannot be loaded.
     */
    private void onAudioLoadFailed() {
        dismissProgress();
        adapter.setCurrentCount(0);
        // -1 matches no row, so every isPlay flag is cleared.
        updatePlayState(-1, false);
        adapter.notifyDataSetChanged();
    }

    /**
     * reset comes first because setDataSource is only valid on an idle MediaPlayer, and the player
     * may be playing or stopped here. prepareAsync() loads the source in the background and
     * onPrepared starts playback once it is ready.
     */
    private void prepareAndPlay(String url) {
        // The last clip's progress ticks stop here; they would read a player that is preparing.
        if (progressHandler != null && progressUpdater != null) {
            progressHandler.removeCallbacks(progressUpdater);
        }
        try {
            audioPlayer.reset();
            audioPlayer.setDataSource(url);
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    audioPlayer.start();
                    dismissProgress();
                    // getDuration is in milliseconds, and the progress loop fills currentCount up
                    // to this maximum.
                    adapter.setMaxCount(audioPlayer.getDuration());
                    startProgressUpdates(adapter);
                }
            });
            audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onAudioLoadFailed();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // completionListener, which would chain to another clip.
                    return true;
                }
            });
            audioPlayer.prepareAsync();

        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            e.printStackTrace();
            onAudioLoadFailed();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (audioPlayer != null) {
            // Pausing keeps the prepared source and position, unlike the release in onDestroy.
            audioPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            // Runs before onDetach; setting the field to null makes onDetach's own release check
            // skip it.
            audioPlayer.release();
            audioPlayer = null;
        }
        if (progressHandler != null && progressUpdater != null) {
            // Stops pending progress ticks so none are left queued after the player is released.
            progressHandler.removeCallbacks(progressUpdater);
        }
    }


    private void startProgressUpdates(StudyExerciseAdapter adapter) {
        // Handler() binds to the looper of the calling thread; this is called from onPrepared, so
        // ticks run on the thread that delivers player callbacks.
        progressHandler = new Handler();
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (audioPlayer != null) {
                    // Example: with a 30000 ms clip at 12000 ms, the count becomes 12000 and the
                    // next tick follows in 100 ms; once the position reaches 30000, the count is
                    // pinned to the duration and the loop stops.
                    if (audioPlayer.getCurrentPosition() < audioPlayer.getDuration()) {
                        adapter.setCurrentCount(audioPlayer.getCurrentPosition());
                    } else {
                        adapter.setCurrentCount(audioPlayer.getDuration());
                        progressHandler.removeCallbacks(progressUpdater);
                        // Notifies two rows starting at the selection, with partList as the
                        // payload, instead of rebinding the whole list.
                        adapter.notifyItemRangeChanged(StudyExerciseFragment.this.adapter.getSelectedPosition(), 2, partList);
                        return;
                    }
                    adapter.notifyItemRangeChanged(StudyExerciseFragment.this.adapter.getSelectedPosition(), 2, partList);
                    progressHandler.postDelayed(this, 100);
                }
            }
        };
        // The first tick runs at once, and each later tick is posted 100 ms after the previous
        // one.
        progressUpdater.run();
    }
    /**
     * Sets the flag on one row and clears it on every other row, so at most one row is marked
     * playing; a position of -1 clears them all.
     */
    private void updatePlayState(int position, boolean isPlaying) {
        if (adapter != null && adapter.getData().size() > 0) {
            List<PartListBean> beans = adapter.getData();
            for (int i = 0; i < beans.size(); i++) {
                PartListBean partListBean = beans.get(i);
                if (position == i) {
                    partListBean.setPlay(isPlaying);
                } else if (partListBean.isPlay()) {
                    partListBean.setPlay(false);
                }
            }
        }
    }

    /**
     * Returns the first row marked playing, or -1 when no row is marked or the adapter is null or
     * empty.
     */
    private int getPlayingPosition() {
        if (adapter != null && adapter.getData().size() > 0) {
            List<PartListBean> beans = adapter.getData();
            for (int i = 0; i < beans.size(); i++) {
                PartListBean partListBean = beans.get(i);
                if (partListBean.isPlay()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (audioPlayer != null) {
            // Usually audioPlayer is already null here, because onDestroy runs first and clears
            // it.
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }
}
