/*
 * Plays an audio file whose URL and title come from the hosting activity's intent, with a
 * play/pause button, a loading spinner, a seek bar and start/end time labels, and sends analytics
 * events through TeaEventSender. The views and the event map are bound in initView and the player
 * is built in initData, so initView has to run first: createPlayer and changeActionBtn use the
 * bound views. Player callbacks, button clicks and seek-bar drags all go through changeActionBtn,
 * which is the only place play() and pause() are called. Entering the play state starts a 100 ms
 * refresh loop. onDestroy sends a summary event and then releases the player.
 */
package com.edu.android.daliketang.course.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.n;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.daliketang.audioplayer.UniAudioPlayer;
import com.edu.android.daliketang.audioplayer.TTVideoAudioPlayer;
import com.edu.android.daliketang.course.R;
import com.edu.android.utils.DurationFormatter;
import com.ss.ttvideoengine.TTVideoEngine;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class MaterialAudioFragment extends BaseFragment implements View.OnClickListener {
    /**
     * currentState starts at 0, which matches none of these constants, so the first
     * changeActionBtn call always takes effect.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_PLAY = 2;
    private static final int STATE_PAUSE = 3;
    /**
     * One map is shared by every event, so keys added for one event, such as the seek percents,
     * are still present in later events.
     */
    private HashMap teaMap;
    private View mRootView;
    private ImageView actionBtn;
    private SeekBar playerSeekbar;
    private ProgressBar loadingBar;
    private TextView startTime;
    private TextView endTime;
    private UniAudioPlayer mediaPlayer;
    private int currentState;
    /**
     * While true, updateProgress skips its update, so the refresh loop does not move the thumb
     * away from the user's finger.
     */
    private boolean isTouching;//seekBar滑动

    //播放完成次数
    private int completeTimes = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.course_fragment_material_audio, null, false);
        return mRootView;
    }

    @Override
    public void initView() {
        ((TextView) mRootView.findViewById(R.id.material_audio_hint)).setText(getActivity().getIntent().getStringExtra("title"));
        playerSeekbar = mRootView.findViewById(R.id.material_audio_seek_bar);
        actionBtn = mRootView.findViewById(R.id.material_audio_btn);
        actionBtn.setOnClickListener(this);
        loadingBar = mRootView.findViewById(R.id.material_audio_loading);
        startTime = mRootView.findViewById(R.id.material_audio_start_time);
        endTime = mRootView.findViewById(R.id.material_audio_end_time);
        initTeaMap();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        createPlayer(getActivity().getIntent().getStringExtra("url"));
    }

    /**
     * 创建播放器
     */
    public void createPlayer(String url) {
        // With a null or empty URL, mediaPlayer stays null and no seek listener is set, so onClick
        // then ignores every tap.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mediaPlayer = new TTVideoAudioPlayer("MaterialAudio");
        mediaPlayer.prepare(url, url, 1, "", new UniAudioPlayer.PlayerListener() {

            @Override
            public void onError(@NotNull com.ss.ttvideoengine.utils.Error error) {
                n.a(playerSeekbar.getContext(), "出错了，请重试");
                playerSeekbar.setEnabled(false);
                // Going to the pause state calls mediaPlayer.pause() and shows the play icon.
                changeActionBtn(STATE_PAUSE);
            }

            @Override
            public void onPrepared(@NotNull TTVideoEngine engine) {
                playerSeekbar.setEnabled(false);//此处不允许滑动
                // If the state is already loading (set at the end of createPlayer), this call does
                // nothing.
                changeActionBtn(STATE_LOADING);
            }

            @Override
            public void onPlayPaused(@NotNull TTVideoEngine engine) {
                // Resets the bar and start label to 0 unless the user is dragging.
                updateProgress(0);
                //播放完成一次
                completeTimes++;
                changeActionBtn(STATE_PAUSE);
            }

            @Override
            public void onPlayStarted(@NotNull TTVideoEngine engine) {
                playerSeekbar.setEnabled(true);//准备播放以后才允许滑动
                changeActionBtn(STATE_PLAY);
                endTime.setText(DurationFormatter.formatDuration(engine.getDuration()));
            }

        });

        playerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Captured when a drag begins so the seek event can report where the drag started.
            int startProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouching = true;
                startProgress = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared first so that the updateProgress call below is not skipped.
                isTouching = false;
                onTeaSeek(startProgress, seekBar.getProgress());
                // The seek event is sent before seeking, using the start and end bar positions.
                seekTo(seekBar.getProgress());
                updateProgress(seekBar.getProgress());
            }
        });
        changeActionBtn(STATE_LOADING);
    }

    /**
     * seek操作，仅在缓冲状态为1时执行
     */
    private void seekTo(int progress) {
        // Seeks only when getBufferedPercent() returns exactly 1. Otherwise a drag moves only the
        // bar and the label.
        if (mediaPlayer != null
                && mediaPlayer.getBufferedPercent() == 1) {
            mediaPlayer.seekTo(progress);
        }
    }

    /**
     * 更新播放进度
     */
    private void updateProgress(float percent) {
        if (isTouching) {
            return;
        }
        // The int cast truncates, so 42.7 becomes 42.
        playerSeekbar.setProgress((int) percent);
        // The value from getStatus() divided by 100, times percent. For example, 180000 and 42
        // give 1800 × 42 = 75600, which is passed to the formatter.
        startTime.setText(DurationFormatter.formatDuration((long) ((mediaPlayer.getStatus() / 100) * percent)));
    }

    @Override
    public void onClick(View v) {
        if (mediaPlayer == null) {
            return;
        }
        //未在播放，变播放
        if (mediaPlayer.getCurrentPosition() != 1) {
            if (mediaPlayer.getBufferedPercent() != 1) {
                changeActionBtn(STATE_LOADING);
            } else {
                changeActionBtn(STATE_PLAY);
            }
        }//正在播放，变暂停
        else {
            changeActionBtn(STATE_PAUSE);
            // audio_pause is sent only for a user tap, not when pausing from onError or
            // onPlayPaused.
            TeaEventSender.sendEvent("audio_pause", teaMap);
        }
    }

    /**
     * 修改按钮状态
     */
    private void changeActionBtn(int state) {
        // Repeated requests for the same state are ignored, so play() or pause() is not called
        // again and the refresh runnable is posted only on entering the play state.
        if (currentState == state) {
            return;
        }
        currentState = state;
        switch (state) {
            case STATE_PLAY:
                actionBtn.setImageResource(R.drawable.course_material_audio_pause);
                loadingBar.setVisibility(View.GONE);
                // Every caller reaches this only after mediaPlayer has been created in
                // createPlayer.
                mediaPlayer.play();

                mRootView.postDelayed(runnable, 100);
                TeaEventSender.sendEvent("audio_play", teaMap);
                break;
            case STATE_LOADING:
                actionBtn.setImageResource(R.drawable.course_material_audio_pause);
                loadingBar.setVisibility(View.VISIBLE);
                mediaPlayer.play();
                break;
            case STATE_PAUSE:
                actionBtn.setImageResource(R.drawable.course_material_audio_play);
                loadingBar.setVisibility(View.GONE);
                mediaPlayer.pause();
                break;
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //定时刷新进度条
            if (mRootView != null && mediaPlayer != null && mediaPlayer.isPrepared()) {
                updateProgress(mediaPlayer.getDuration());
                mRootView.postDelayed(this, 100);
            }
        }
    };

    /**
     * 埋点：音频拖动位置
     */
    private void onTeaSeek(int startPercent, int endPercent) {
        // These keys stay in teaMap and so also appear in later audio_play, audio_pause and
        // audio_duration events.
        teaMap.put("start_percent", startPercent);
        teaMap.put("end_percent", endPercent);
        TeaEventSender.sendEvent("audio_seek", teaMap);
    }

    private void initTeaMap() {
        teaMap = new HashMap();
        // The intent extras nodeId and bankeId are reported as folder_id and course_id.
        teaMap.put("folder_id", getActivity().getIntent().getStringExtra("nodeId"));
        teaMap.put("enter_from", getActivity().getIntent().getStringExtra("enter_from"));
        teaMap.put("course_id", getActivity().getIntent().getStringExtra("bankeId"));
        teaMap.put("audio_scene", "material");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read before releasePlayer, since these values come from the player and the seek bar.
        // duration is getStatus() divided by 1000, or 0 when no player was created.
        teaMap.put("duration", mediaPlayer != null ? mediaPlayer.getStatus() / 1000 : 0);
        teaMap.put("play_cnt", completeTimes);
        teaMap.put("percent", playerSeekbar.getProgress());
        TeaEventSender.sendEvent("audio_duration", teaMap);
        releasePlayer();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
