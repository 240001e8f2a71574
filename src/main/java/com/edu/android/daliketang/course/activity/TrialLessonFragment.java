/*
 * Plays one trial-lesson video whose VideoResource arrives in the hosting activity's intent under
 * "trial_lesson_info", and drives a TrialLessonModel built around a CoursePlayer. initView creates
 * the model and wires taps, seek-bar drags and gesture seeks to model calls. initData observes the
 * model's LiveData to update the views, send analytics and report monitor events. initData depends
 * on initView having already created trialLessonModel and looked up the views. playTime,
 * startPlayTime and the shared eventParamMap are updated across observers and onDestroy. onDestroy
 * saves a per-vid resume position and reports how long the video played.
 */
package com.edu.android.daliketang.course.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.helper.MonitorReporter;
import com.edu.android.common.network.NetworkMonitor;
import com.edu.android.common.player.TtVideoPlayer;
import com.edu.android.common.prefs.PreferenceStore;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.common.widget.PlayerGestureTipView;
import com.edu.android.course.api.model.VideoResource;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.player.CoursePlayer;
import com.edu.android.daliketang.course.viewmodel.TrialLessonModel;
import com.edu.android.utils.ResourceUtils;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.ttvideoengine.Resolution;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费试听
 */

public class TrialLessonFragment extends BaseFragment {
    private static final String TAG = "trial_lesson";
    /**
     * Service name passed to every MonitorReporter call in this class; both calls use the event
     * name "trial_lesson_start".
     */
    private static final String COURSE_MONITOR_SERVICE_NAME = "course";
    /**
     * Redirect handed to every PatchProxy.proxy guard below. Each guard passes its own integer id
     * and returns early, or returns the patched result, when isSupported is true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in initView only when the intent carries a VideoResource with a non-empty vid.
     * Otherwise it stays null and the activity is finished.
     */
    private TrialLessonModel trialLessonModel;

    private ViewGroup rootView;
    private ViewGroup titleBar;
    private ImageView backIv;
    private TextView tvTitle;
    private TextureView textureView;
    private ImageView playIv;
    private TextView curPosTv;
    private TextView durationTv;
    private SeekBar playerSeekbar;
    private ConstraintLayout playControllerLayout;
    private PlayerGestureTipView tipView;
    private TextView playSpeedTv;
    private FrameLayout loadingLayout;

    private FrameLayout errorLayout;
    private TextView errorTipTv;
    private TextView errorRetryTv;

    /**
     * Key under which the resume position is read from and written to the current user's
     * preferences, and the "vid" value in monitor extras.
     */
    private String vid;
    /**
     * Parsed from the "tea_param" intent extra. While it is null, every TeaEventSender event in
     * this class is skipped. The speed, duration, percent, start_percent and end_percent entries
     * written into it stay in the map and go out with later events.
     */
    private Map<String, Object> eventParamMap;
    /**
     * Total milliseconds during which the model's buffering flag was true. For example, a true
     * emission at t=1000 and a false one at t=4500 add 3500.
     */
    private long playTime = 0;
    /**
     * Start of the currently open timing interval. 0 means no interval is open, so a false
     * emission adds nothing.
     */
    private long startPlayTime = 0;
    /**
     * Set when the model is built, then reset to 0 after the first prepared report, so the
     * start-duration monitor event goes out at most once.
     */
    private long prepareStartTime = 0;
    /**
     * Limits the mobile-network dialog triggered by the prepared observer to the first prepared
     * emission.
     */
    private boolean isFirstPrepared = true;

    private CommonDialog exitDialog;

    /**
     * While an animation runs, these flags make show and hide requests for the same view return at
     * once. Requests are dropped, not queued.
     */
    private boolean isTitleBarAnimating = false;
    private boolean isPlayerControllerAnimating = false;
    /**
     * Becomes true the first time network4GDialog runs. Later calls only show a toast and do not
     * build a new dialog.
     */
    private boolean isNetworkChangedShow = false;
    /**
     * An available non-WiFi network goes to network4GDialog. An available WiFi network dismisses
     * the dialog if it is showing. An unavailable network does nothing.
     */
    private NetworkMonitor.NetworkListener networkListener = new NetworkMonitor.NetworkListener() {
        @Override
        public void onNetworkChanged(boolean isConnected, NetworkUtils.NetworkType networkType) {
            // The boolean is boxed as a Byte of 1 or 0 for the patch guard, the same way as the
            // other boolean guards in this class.
            if (PatchProxy.proxy(new Object[]{new Byte(isConnected ? (byte) 1 : (byte) 0), networkType}, this, changeQuickRedirect, false, 4041).isSupported) {
                return;
            }
            if (networkType.isAvailable() && !networkType.isWifi()) {
                network4GDialog(this);
            } else if (networkType.isAvailable() && networkType.isWifi()) {
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismissAllowingStateLoss();
                }
            }
        }
    };

    /**
     * The parameter shadows the field of the same name. Both callers pass the same listener
     * instance, and onRightClick unregisters whatever was passed. The first call calls play() on
     * the model and shows a non-cancelable two-button dialog; every later call only shows a toast.
     */
    private void network4GDialog(NetworkMonitor.NetworkListener networkListener) {
        if (PatchProxy.proxy(new Object[]{networkListener}, this, changeQuickRedirect, false, 4008).isSupported) {
            return;
        }
        if (isNetworkChangedShow) {
            ToastUtils.showToast(BaseApplication.getInstance(),
                    "当前正在使用移动数据播放，请注意流量");
            return;
        }
        isNetworkChangedShow = true;
        // The model can be null here if the listener fires after a launch without valid lesson
        // info.
        if (trialLessonModel != null) {
            trialLessonModel.play();
        }
        exitDialog = new CommonDialog();
        // Back presses and outside taps cannot dismiss the dialog, so the user has to choose one
        // of the two buttons.
        exitDialog.setCancelable(false);
        exitDialog.setTitle("正在使用移动网络，是否继续播放？");
        exitDialog.setLeftBtnText("暂不播放");
        exitDialog.setRightBtnText("继续播放");
        exitDialog.setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
            @Override
            public void onLeftClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4042).isSupported) {
                    return;
                }
                // The left button ("not now") finishes the hosting activity, and with it this
                // fragment.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onRightClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4043).isSupported) {
                    return;
                }
                // The right button ("continue") unregisters the network listener. After that, no
                // further network change shows a dialog or toast, or dismisses the dialog, for the
                // rest of this fragment. It then calls pause() on the model and dismisses the
                // dialog.
                NetworkMonitor.removeListener(networkListener);
                trialLessonModel.pause();
                exitDialog.dismiss();
            }
        });
        // Shown through the child fragment manager, which ties the dialog's lifecycle to this
        // fragment.
        exitDialog.show(getChildFragmentManager());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4009).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Registered here and removed in onDestroy, or earlier when the user picks the right
        // dialog button.
        NetworkMonitor.addListener(networkListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4010);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Kept in a field because initView looks up every child view from rootView. It is inflated
        // with attachToRoot false because the framework attaches the returned view itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.course_trial_lesson_layout, container, false);
        return rootView;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4011).isSupported) {
            return;
        }
        // initData reads this same extra and checks it the same way, so both methods either
        // proceed together or both finish the activity.
        VideoResource trialLessonInfo = getActivity().getIntent().getParcelableExtra("trial_lesson_info");
        if (trialLessonInfo != null && !TextUtils.isEmpty(trialLessonInfo.getvId())) {
            //load resource
            vid = trialLessonInfo.getvId();
            // Resume position stored under the vid in the current user's preferences, defaulting
            // to 0. onDestroy writes the same key.
            int progress = PreferenceStore.getCurrentUserPrefs(BaseApplication.getInstance()).getInt(vid, 0);

            // Start of the timing that the prepared observer reports as the trial_lesson_start
            // duration.
            prepareStartTime = System.currentTimeMillis();

            TtVideoPlayer ttVideoPlayer = new TtVideoPlayer(BaseApplication.getInstance());
            // An ordinal of 0 leaves the player's default resolution in place. Any other value is
            // used directly as an index into Resolution.values(), so it must lie inside that
            // array.
            if(trialLessonInfo.getResolutionOrdinal() != 0){
                ttVideoPlayer.setResolution(Resolution.values()[trialLessonInfo.getResolutionOrdinal()]);
            }
            trialLessonModel = new TrialLessonModel(trialLessonInfo, progress,
                    new CoursePlayer(BaseApplication.getInstance(), ttVideoPlayer));
            titleBar = (ViewGroup) rootView.findViewById(R.id.title_bar);
            backIv = (ImageView) rootView.findViewById(R.id.back_icon);
            tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            tvTitle.setText(trialLessonInfo.getName());

            textureView = (TextureView) rootView.findViewById(R.id.texture_view);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    if (PatchProxy.proxy(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4044).isSupported) {
                        return;
                    }
                    // Video output starts only once the TextureView supplies a surface, which is
                    // then bound to the model.
                    trialLessonModel.bindSurfaceTexture(surface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false tells TextureView not to release the SurfaceTexture itself,
                    // which leaves releasing it to the code holding it.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });

            playControllerLayout = (ConstraintLayout) rootView.findViewById(R.id.controller_container);
            playIv = (ImageView) rootView.findViewById(R.id.play_iv);
            curPosTv = (TextView) rootView.findViewById(R.id.current_pos_tv);
            durationTv = (TextView) rootView.findViewById(R.id.duration_tv);
            playerSeekbar = (SeekBar) rootView.findViewById(R.id.seek_bar);
            tipView = (PlayerGestureTipView) rootView.findViewById(R.id.player_tip_view);
            loadingLayout = (FrameLayout) rootView.findViewById(R.id.loading_layout);
            errorLayout = (FrameLayout) rootView.findViewById(R.id.error_layout);
            errorTipTv = (TextView) rootView.findViewById(R.id.error_tip);
            errorRetryTv = (TextView) rootView.findViewById(R.id.error_retry_tv);

            errorLayout.setOnClickListener(v -> {
                // 拦截用户触摸事件
            });
            errorRetryTv.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4038).isSupported) {
                    return;
                }
                // The retry button hides the error layer and calls pause() on the model. The error
                // observer shows the layer again if another error is emitted.
                errorLayout.setVisibility(View.GONE);
                trialLessonModel.pause();
            });

            //fix click area
            TouchAreaHelper.expandTouchAreaDp(backIv);

            backIv.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4037).isSupported) {
                    return;
                }
                // Delegates to the activity's back handling rather than finishing the activity
                // directly.
                getActivity().onBackPressed();
            });
            // Enlarges the play button's touch area uniformly by 40dp, converted to pixels.
            TouchAreaHelper.expandTouchAreaUniform(playIv, ResourceUtils.dpToPx(40.0F));

            playerSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (PatchProxy.proxy(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4045).isSupported) {
                        return;
                    }
                    // Only drags by the user reach the model. The progress observer's setProgress
                    // calls also trigger this callback with fromUser false, and ignoring those
                    // keeps model updates from turning back into seeks.
                    if (fromUser) {
                        // 拖动过程中也要显示controller
                        trialLessonModel.showPlayerController(true);
                        trialLessonModel.showTitleBar(true);
                        trialLessonModel.seekTo(progress);
                        // Swaps in the pressed, offset thumb while dragging. onStopTrackingTouch
                        // restores an offset of 0 and the normal thumb.
                        playerSeekbar.setThumbOffset(ResourceUtils.dpToPx(12.0F));
                        playerSeekbar.setThumb(ContextCompat.getDrawable(seekBar.getContext(),
                                R.drawable.teach_bg_playback_seekbar_thumb_pressed));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 4046).isSupported) {
                        return;
                    }
                    // beginSeeking here pairs with stopSeeking in onStopTrackingTouch. The gesture
                    // view's onSeekStart and onSeekFinished follow the same pairing.
                    trialLessonModel.beginSeeking();
                    tipView.showTips();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 4047).isSupported) {
                        return;
                    }
                    // Skips the seek analytics while the duration is still 0, to avoid dividing by
                    // zero. Integer math truncates the percentages: with progress 30, duration 120
                    // and a release at 59, old is 25 and new is 59*100/120 = 49.
                    if(trialLessonModel.getDuration().getValue() != 0) {
                        int oldPercent = trialLessonModel.getProgress().getValue() * 100 / trialLessonModel.getDuration().getValue();
                        int newPercent = seekBar.getProgress() * 100 / trialLessonModel.getDuration().getValue();
                        onTeaSeek(oldPercent,  newPercent);
                    }
                    trialLessonModel.stopSeeking(seekBar.getProgress());
                    // pause() is called on the model unless the thumb is released exactly at the
                    // maximum, which equals the model's duration (see the duration observer).
                    if (seekBar.getProgress() < seekBar.getMax()) {
                        trialLessonModel.pause();
                    }
                    seekBar.setThumbOffset(0);
                    seekBar.setThumb(ContextCompat.getDrawable(seekBar.getContext(),
                            R.drawable.teach_bg_playback_seekbar_thumb));
                    tipView.hideTips();
                }
            });

            // Tips start hidden and appear only between the seek-start and seek-finish callbacks.
            tipView.hideTips();

            tipView.setCallback(new PlayerGestureTipView.SeekCallback() {
                @Override
                public int getCurrentProgress() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4048);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                    // Gesture seeks start from the seek bar's current position, which the progress
                    // observer keeps in step with the model.
                    return playerSeekbar.getProgress();
                }

                @Override
                public void onSeekFinished(int finalProgress) {
                    if (PatchProxy.proxy(new Object[]{new Integer(finalProgress)}, this, changeQuickRedirect, false, 4049).isSupported) {
                        return;
                    }
                    Logger.d(TAG, "handleSeekbarStopTrackingTouch.." + finalProgress);
                    // Same percentage calculation and analytics as releasing the seek bar. Unlike
                    // that path, this one makes no pause() call after stopSeeking.
                    if(trialLessonModel.getDuration().getValue() != 0) {
                        int oldPercent = trialLessonModel.getProgress().getValue() * 100 / trialLessonModel.getDuration().getValue();
                        int newPercent = finalProgress * 100 / trialLessonModel.getDuration().getValue();
                        onTeaSeek(oldPercent,  newPercent);
                    }
                    trialLessonModel.stopSeeking(finalProgress);
                    tipView.hideTips();
                }

                @Override
                public void onSeekStart() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4050).isSupported) {
                        return;
                    }
                    Logger.d(TAG, "handleSeekbarStartTrackingTouch");
                    trialLessonModel.beginSeeking();
                    tipView.showTips();
                }

                @Override
                public void onSeekProgress(int finalProgress) {
                    if (PatchProxy.proxy(new Object[]{new Integer(finalProgress)}, this, changeQuickRedirect, false, 4051).isSupported) {
                        return;
                    }
                    // Called repeatedly while the gesture moves, seeking the model on every step.
                    trialLessonModel.seekTo(finalProgress);
                    Logger.d(TAG, "handleSeekbarProgressChange finalProgress=" + finalProgress);
                }

                @Override
                public void onDoubleTap2(MotionEvent e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4052).isSupported) {
                        return;
                    }
                    Logger.d(TAG, "onDoubleTap ");
                    // Uses the same mapping as the play button: a true buffering flag calls
                    // play(), and false calls pause().
                    if (trialLessonModel.getBuffering().getValue()) {
                        trialLessonModel.play();
                    } else {
                        trialLessonModel.pause();
                    }
                }

                @Override
                public void onSingleTap(MotionEvent e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4053).isSupported) {
                        return;
                    }
                    Logger.d(TAG, "onSingleTapConfirmed ");
                    // The controller's visibility decides the toggle for both views, so the title
                    // bar follows the controller even if the two have drifted apart.
                    if (trialLessonModel.getPlayerControllerVisible().getValue()) {
                        trialLessonModel.hidePlayerController();
                        trialLessonModel.hideTitleBar();
                    } else {
                        trialLessonModel.showPlayerController(true);
                        trialLessonModel.showTitleBar(true);
                    }
                }
            });

            playSpeedTv = (TextView) rootView.findViewById(R.id.playSpeedTv);
            playSpeedTv.setOnClickListener((v) -> {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4036).isSupported) {
                    return;
                }
                // After cycling, the new speed is stored under "speed" in the shared event map and
                // stays there for every later event.
                trialLessonModel.cycleSpeed();
                if(eventParamMap != null) {
                    eventParamMap.put("speed", trialLessonModel.getSpeed().getValue());
                    TeaEventSender.sendEvent("video_speed_switch", eventParamMap);
                }
            });
            // The speed button is hidden entirely when the lesson does not support changing
            // playback speed.
            playSpeedTv.setVisibility(trialLessonInfo.isSupportPlaySpeed() ? View.VISIBLE : View.GONE);

        } else {
            // Without lesson info, none of the views or the model are set up, and the activity is
            // closed.
            Logger.w(TAG, "trial_lesson_info is empty");
            getActivity().finish();
        }
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4012).isSupported) {
            return;
        }
        Intent intent = getActivity().getIntent();
        VideoResource trialLessonInfo = intent.getParcelableExtra("trial_lesson_info");
        if (trialLessonInfo != null && !TextUtils.isEmpty(trialLessonInfo.getvId())) {
            String teaParamStr = intent.getStringExtra("tea_param");
            if(!StringUtils.isEmpty(teaParamStr)) {
                // Gson parses the JSON object into a plain Map, so numeric values arrive as
                // Double. A missing or empty extra leaves eventParamMap null.
                eventParamMap = new Gson().fromJson(teaParamStr, Map.class);
            }
            // The playing observer below writes the same loadingLayout, so whichever of the two
            // emits last decides whether it is visible.
            trialLessonModel.getLoading().observe(this, showLoading -> {
                if (PatchProxy.proxy(new Object[]{showLoading}, this, changeQuickRedirect, false, 4035).isSupported) {
                    return;
                }
                if (showLoading) {
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            });

            trialLessonModel.getCurrentTime().observe(this, val -> {
                if (PatchProxy.proxy(new Object[]{val}, this, changeQuickRedirect, false, 4034).isSupported) {
                    return;
                }
                curPosTv.setText(val);
            });
            trialLessonModel.getProgress().observe(this, val -> {
                if (PatchProxy.proxy(new Object[]{val}, this, changeQuickRedirect, false, 4033).isSupported) {
                    return;
                }
                // Writing progress here fires onProgressChanged with fromUser false, which the
                // seek-bar listener ignores.
                playerSeekbar.setProgress(val);
            });
            trialLessonModel.getDurationText().observe(this, val -> {
                if (PatchProxy.proxy(new Object[]{val}, this, changeQuickRedirect, false, 4032).isSupported) {
                    return;
                }
                durationTv.setText(val);
            });
            trialLessonModel.getDuration().observe(this, val -> {
                if (PatchProxy.proxy(new Object[]{val}, this, changeQuickRedirect, false, 4031).isSupported) {
                    return;
                }
                // Seek-bar max and tip duration use the same value as progress, so the seek bar,
                // the model and the percentage math all share one unit.
                playerSeekbar.setMax(val);
                tipView.setDuration(val);
            });
            trialLessonModel.getBufferedPosition().observe(this, val -> {
            });
            trialLessonModel.getPlaying().observe(this, isPlaying -> {
                if (PatchProxy.proxy(new Object[]{isPlaying}, this, changeQuickRedirect, false, 4030).isSupported) {
                    return;
                }
                // A true playing flag shows the loading layer and false hides it, overriding any
                // earlier loading emission.
                loadingLayout.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
            });
            trialLessonModel.getBuffering().observe(this, isBuffering -> {
                if (PatchProxy.proxy(new Object[]{isBuffering}, this, changeQuickRedirect, false, 4028).isSupported) {
                    return;
                }
                Logger.d(TAG, "--------isplaying= " + isBuffering);
                // A true flag opens a timing interval and shows the pause icon. A false flag
                // closes any open interval into playTime and shows the play icon.
                if (isBuffering) {
                    startPlayTime = System.currentTimeMillis();
                    playIv.setImageResource(R.drawable.ic_pause);
                } else {
                    // Adds only when an interval is open, so a false emission before any true one,
                    // or two false emissions in a row, adds no time.
                    if (startPlayTime != 0) {
                        playTime += System.currentTimeMillis() - startPlayTime;
                        startPlayTime = 0;
                    }
                    playIv.setImageResource(R.drawable.ic_play);
                }
                // The click listener is replaced on every emission, so a click always acts on the
                // most recent flag value captured here.
                playIv.setOnClickListener(v -> {
                    if (PatchProxy.proxy(new Object[]{isBuffering, v}, this, changeQuickRedirect, false, 4029).isSupported) {
                        return;
                    }
                    trialLessonModel.showPlayerController(true);
                    trialLessonModel.showTitleBar(true);
                    if (isBuffering) {
                        trialLessonModel.play();
                    } else {
                        trialLessonModel.pause();
                    }
                });

                // Runs after playTime has been updated, so a false emission reports video_pause
                // only once some play time has built up.
                onTeaPlayEvent(isBuffering);
            });
            trialLessonModel.getCompleted().observe(this, isPlayEnded -> {
                if (PatchProxy.proxy(new Object[]{isPlayEnded}, this, changeQuickRedirect, false, 4027).isSupported) {
                    return;
                }
                // Every emission finishes the activity; the emitted value itself is never checked.
                // onDestroy then stores 0 as the resume position if the value is TRUE.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            });
            trialLessonModel.getSeekPosition().observe(this, val -> {
                if (PatchProxy.proxy(new Object[]{val}, this, changeQuickRedirect, false, 4026).isSupported) {
                    return;
                }
                tipView.setProgress(val);
            });

            // A single span object is created once and reused by every seek-tip emission.
            final ForegroundColorSpan sp = new ForegroundColorSpan(getResources().getColor(R.color.white_50));
            trialLessonModel.getSeekTip().observe(this, progressPair -> {
                if (PatchProxy.proxy(new Object[]{sp, progressPair}, this, changeQuickRedirect, false, 4025).isSupported) {
                    return;
                }
                final String text = getResources().getString(R.string.teach_seek_progress_text, progressPair.getFirst(), progressPair.getSecond());
                SpannableString spannableString = new SpannableString(text);
                // Colors from the last '/' to the end of the text. For a hypothetical
                // "01:20/05:00" that is "/05:00". The formatted resource text must contain a '/'
                // for this index to be valid.
                spannableString.setSpan(sp, text.lastIndexOf('/'), text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tipView.setProgressTipText(spannableString);
            });

            trialLessonModel.getPrepared().observe(this, isPrepared -> {
                if (PatchProxy.proxy(new Object[]{isPrepared}, this, changeQuickRedirect, false, 4024).isSupported) {
                    return;
                }
                if (isPrepared) {
                    // Only the first prepared emission, while connected to a non-WiFi network,
                    // opens the mobile-data dialog. Every other true emission calls pause() on the
                    // model instead.
                    if (isFirstPrepared && NetworkMonitor.isConnected() && !NetworkMonitor.getNetworkType().isWifi()) {
                        isFirstPrepared = false;
                        network4GDialog(networkListener);
                    } else {
                        trialLessonModel.pause();
                    }
                }

                // Reports the time from model creation in initView to the first prepared emission,
                // then clears prepareStartTime so later emissions send nothing.
                if (isPrepared && prepareStartTime > 0) {
                    long duration = System.currentTimeMillis() - prepareStartTime;
                    prepareStartTime = 0;

                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("vid", vid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Success report with status 0 and the measured duration. The error observer
                    // sends the same event name with a different status and no duration.
                    MonitorReporter.sendDurationEvent(
                            COURSE_MONITOR_SERVICE_NAME,
                            "trial_lesson_start",
                            0, duration, extra);
                }
            });

            trialLessonModel.getError().observe(this, isError -> {
                if (PatchProxy.proxy(new Object[]{isError}, this, changeQuickRedirect, false, 4023).isSupported) {
                    return;
                }
                // Every error emission shows the title bar without animation, whatever the emitted
                // value, even if a title-bar animation is running.
                showTitleBar(false);
                // Only the tip text depends on connectivity; the layer and the retry label are set
                // the same way in both branches.
                if (!NetworkMonitor.isConnected()) {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorTipTv.setText("当前网络异常，请点击重试");
                    errorRetryTv.setText("刷新重试");
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                    errorTipTv.setText("小编正在努力的叫醒服务器，不如再试一下？");
                    errorRetryTv.setText("刷新重试");
                }

                JSONObject extra = new JSONObject();
                try {
                    extra.put("vid", vid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                MonitorReporter.sendEvent(COURSE_MONITOR_SERVICE_NAME,
                        "trial_lesson_start", -1, extra);
            });

            // control
            trialLessonModel.getTitleBarVisible().observe(this, isVisible -> {
                if (PatchProxy.proxy(new Object[]{isVisible}, this, changeQuickRedirect, false, 4022).isSupported) {
                    return;
                }
                // Animated show and hide run through showTitleBar and hideTitleBar. A request made
                // while a title-bar animation runs is dropped.
                if (isVisible) {
                    showTitleBar(true);
                } else {
                    hideTitleBar(true);
                }
            });

            trialLessonModel.getPlayerControllerVisible().observe(this, isVisible -> {
                if (PatchProxy.proxy(new Object[]{isVisible}, this, changeQuickRedirect, false, 4021).isSupported) {
                    return;
                }
                // A request made while a controller animation runs is dropped.
                if (isVisible) {
                    showPlayerControllerView();
                } else {
                    hidePlayerControllerView();
                }
            });

            trialLessonModel.getSpeed().observe(this, speed -> {
                if (PatchProxy.proxy(new Object[]{speed}, this, changeQuickRedirect, false, 4020).isSupported) {
                    return;
                }
                // The speed value is printed as-is with an "X" suffix, for example 1.5 becomes
                // "1.5X".
                playSpeedTv.setText(speed + "X");
            });

        } else {
            Logger.w(TAG, "trial_lesson_info is empty");
            getActivity().finish();
        }
    }


    /**
     * Makes the controller visible first, then slides it up from one full height below while
     * fading it in over 400ms. If the layout has not been measured, its height is 0 and only the
     * fade is visible.
     */
    private void showPlayerControllerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4013).isSupported) {
            return;
        }
        if (isPlayerControllerAnimating) {
            return;
        }
        // Visibility has to be set before the animation starts, or the animation would run on a
        // GONE view and never show.
        playControllerLayout.setVisibility(View.VISIBLE);
        AnimationSet animationSet;
        Animation translateAnimation = new TranslateAnimation(0, 0, playControllerLayout.getHeight(), 0);
        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(400);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4054).isSupported) {
                    return;
                }
                isPlayerControllerAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4055).isSupported) {
                    return;
                }
                isPlayerControllerAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        playControllerLayout.startAnimation(animationSet);
    }

    /**
     * Reverse of showPlayerControllerView: slides down by the layout height while fading out over
     * 400ms. The view becomes GONE only when the animation ends, so it stays visible while it
     * moves.
     */
    private void hidePlayerControllerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4014).isSupported) {
            return;
        }
        if (isPlayerControllerAnimating) {
            return;
        }
        AnimationSet animationSet;
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, playControllerLayout.getHeight());
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(400);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4056).isSupported) {
                    return;
                }
                isPlayerControllerAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4057).isSupported) {
                    return;
                }
                playControllerLayout.setVisibility(View.GONE);
                isPlayerControllerAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        playControllerLayout.startAnimation(animationSet);
    }

    /**
     * With anim true, shows the bar and slides it down from one bar height above while fading it
     * in over 400ms, unless a title-bar animation is already running. With anim false, it shows
     * the bar immediately and ignores the animating flag.
     */
    private void showTitleBar(boolean anim) {
        if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4015).isSupported) {
            return;
        }
        if (anim) {
            if (isTitleBarAnimating) {
                return;
            }
            titleBar.setVisibility(View.VISIBLE);
            AnimationSet animationSet;
            Animation translateAnimation = new TranslateAnimation(0, 0, -titleBar.getHeight(), 0);
            Animation alphaAnimation = new AlphaAnimation(0f, 1f);
            animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(400);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4058).isSupported) {
                        return;
                    }
                    isTitleBarAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4059).isSupported) {
                        return;
                    }
                    isTitleBarAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            titleBar.startAnimation(animationSet);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of showTitleBar: the animated path slides the bar up out of view while fading it out,
     * and sets GONE only when the animation ends. The non-animated path hides it immediately.
     */
    private void hideTitleBar(boolean anim) {
        if (PatchProxy.proxy(new Object[]{new Byte(anim ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4016).isSupported) {
            return;
        }
        if (anim) {
            if (isTitleBarAnimating) {
                return;
            }
            AnimationSet animationSet;
            Animation translateAnimation = new TranslateAnimation(0, 0, 0, -titleBar.getHeight());
            Animation alphaAnimation = new AlphaAnimation(1f, 0f);
            animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(400);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4060).isSupported) {
                        return;
                    }
                    isTitleBarAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4061).isSupported) {
                        return;
                    }
                    titleBar.setVisibility(View.GONE);
                    isTitleBarAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            titleBar.startAnimation(animationSet);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. The saved position and the percentage read playerSeekbar and the model,
     * so they run before trialLessonModel.onCleared. The listener is removed first so that no
     * dialog or toast is triggered for a fragment being torn down.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4017).isSupported) {
            return;
        }
        super.onDestroy();

        NetworkMonitor.removeListener(networkListener);
        // An empty vid means initView never set up the views or the model, so nothing is saved.
        if (!TextUtils.isEmpty(vid)) {
            // A completed value of TRUE stores 0, so the next launch starts from the beginning.
            // Otherwise the seek bar's current position is stored as the resume point.
            PreferenceStore.getCurrentUserEditor(BaseApplication.getInstance())
                    .putInt(vid, Boolean.TRUE.equals(trialLessonModel.getCompleted().getValue()) ? 0 : playerSeekbar.getProgress()).apply();
        }

        // Closes an interval still open at destruction, so play time up to now is counted.
        if (startPlayTime > 0) {
            playTime += System.currentTimeMillis() - startPlayTime;
        }

        // A non-null eventParamMap implies initData ran with valid lesson info, so
        // trialLessonModel exists here.
        if (eventParamMap != null && playTime > 0) {
            // Reported in whole seconds by integer division, for example 65400 ms becomes 65.
            eventParamMap.put("duration", playTime / 1000);
            if(trialLessonModel.getDuration().getValue() != 0){
                // The percentage is truncated and skipped while the duration is 0. For example,
                // progress 90 out of 120 gives 75.
                int percent = trialLessonModel.getProgress().getValue() * 100 / trialLessonModel.getDuration().getValue();
                eventParamMap.put("percent", percent);
            }
            Logger.d(TAG, "stay_time=" + playTime / 1000 + "s");
            TeaEventSender.sendEvent("video_duration", eventParamMap);
        }

        if (trialLessonModel != null) {
            trialLessonModel.onCleared();
        }
    }

    /**
     * A true flag sends video_play. A false flag sends video_pause only after some play time has
     * accumulated, so the initial false emission sends nothing.
     */
    private void onTeaPlayEvent(Boolean isBuffering) {
        if (PatchProxy.proxy(new Object[]{isBuffering}, this, changeQuickRedirect, false, 4018).isSupported) {
            return;
        }
        if (eventParamMap == null) return;
        if (isBuffering) {
            TeaEventSender.sendEvent("video_play", eventParamMap);
        } else if (playTime > 0) {
            TeaEventSender.sendEvent("video_pause", eventParamMap);
        }
    }

    /**
     * Writes both percentages into the shared event map before sending, and they remain there for
     * every later event sent with that map.
     */
    private void onTeaSeek(int oldPercent, int newPercent) {
        if (PatchProxy.proxy(new Object[]{new Integer(oldPercent), new Integer(newPercent)}, this, changeQuickRedirect, false, 4019).isSupported) {
            return;
        }
        if (eventParamMap == null) return;
        eventParamMap.put("start_percent", oldPercent);
        eventParamMap.put("end_percent", newPercent);
        TeaEventSender.sendEvent("video_seek", eventParamMap);
    }
}
