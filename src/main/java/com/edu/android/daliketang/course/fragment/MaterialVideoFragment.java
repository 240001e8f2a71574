/*
 * Plays one material video full screen from the activity intent's "vid" and "title" extras, with a
 * sliding controller and title bar, drag and gesture seeking, speed switching, an error panel and
 * a mobile-data prompt. initView builds a TrialLessonModel around a CoursePlayer, then each
 * handle* method looks up its views in mRootView and observes model LiveData values. The views
 * follow model state, while taps, drags and gestures go back to the model as method calls. The
 * network listener is added in onActivityCreated and removed in onDestroy, which also closes the
 * model and reports the summed watch time. One shared teaMap carries the common fields of every
 * analytics event sent here.
 */
package com.edu.android.daliketang.course.fragment;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.ToastUtils;
import com.edu.android.common.activity.BaseFragment;
import com.edu.android.common.app.BaseApplication;
import com.edu.android.common.dialog.CommonDialog;
import com.edu.android.common.network.NetworkMonitor;
import com.edu.android.common.player.TtVideoPlayer;
import com.edu.android.common.utils.TeaEventSender;
import com.edu.android.common.utils.TouchAreaHelper;
import com.edu.android.common.widget.PlayerGestureTipView;
import com.edu.android.course.api.model.VideoResource;
import com.edu.android.daliketang.course.R;
import com.edu.android.daliketang.course.player.CoursePlayer;
import com.edu.android.daliketang.course.viewmodel.TrialLessonModel;
import com.edu.android.utils.ResourceUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;

/**
 * 素材视频播放 fragment
 */
public class MaterialVideoFragment extends BaseFragment {

    /**
     * Robust redirect slot read by every PatchProxy.proxy call in this class. When a patch reports
     * isSupported, the method returns the patched result and skips its own body. Each anonymous
     * class below declares its own slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "puffd";

    /**
     * Created in initView. Every handle* method, listener and lifecycle callback below reads it,
     * so none of them may run before initView.
     */
    private TrialLessonModel trialLessonModel;
    /**
     * Shared by the show and hide paths of the controller. It is set in onAnimationStart and
     * cleared in onAnimationEnd, so a visibility change that arrives mid-animation is dropped, not
     * queued.
     */
    private boolean isPlayerControllerAnimating = false;
    /**
     * Same guard for the title bar, but checked only on the animated paths; a call with animation
     * false ignores it.
     */
    private boolean isTitleBarAnimating = false;
    /**
     * Lets the prepared observer offer the mobile-data dialog only once. It is cleared only when
     * that branch runs, so a first prepared event on Wi-Fi leaves it set for a later one on mobile
     * data.
     */
    private boolean isFirstPrepared = true;
    /**
     * Set when network4GDialog first builds its dialog and never cleared here, so every later call
     * only shows a toast.
     */
    private boolean isNetworkChangedShow = false;
    /**
     * Last dialog built by network4GDialog. The network listener dismisses it when Wi-Fi comes
     * back, and its right button dismisses it directly.
     */
    private CommonDialog exitDialog;
    /**
     * Root view kept from onCreateView; every findViewById in this class goes through it.
     */
    private View mRootView;

    /**
     * Milliseconds summed over the intervals in which the buffering flag was true. onDestroy
     * reports it in whole seconds.
     */
    private long playTime = 0;
    /**
     * Wall-clock start of the open interval, or 0 when none is open. Both the buffering observer
     * and onDestroy use 0 as the "no interval" sentinel.
     */
    private long startPlayTime = 0;

    /**
     * Raw map shared by all analytics events. Keys added later (speed, start_percent, end_percent,
     * duration, percent) stay in it, so every later event also carries them.
     */
    private HashMap teaMap;

    /**
     * Inflates the layout without attaching it to container and keeps the root in mRootView,
     * because initView and all handle* methods find their views from it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4601);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        mRootView = inflater.inflate(R.layout.course_fragment_material_video, null, false);
        return mRootView;
    }

    /**
     * Reads the intent extras into a VideoResource, builds the model and wires every view.
     * initTeaMap runs before any observer that can send an event, and handleTitle reuses the name
     * read here. getActivity() must be non-null at this point.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4602).isSupported) {
            return;
        }
        VideoResource videoResource = new VideoResource();
        videoResource.setName(getActivity().getIntent().getStringExtra("title"));
        videoResource.setvId(getActivity().getIntent().getStringExtra("vid"));

        initTeaMap();

        // The model owns the player stack, a CoursePlayer wrapping a TtVideoPlayer, and both
        // players get the application context.
        trialLessonModel = new TrialLessonModel(videoResource, 0,
                new CoursePlayer(BaseApplication.getInstance(),
                        new TtVideoPlayer(BaseApplication.getInstance())));

        // Each prepared true pauses the model. The first time this happens on a connected
        // non-Wi-Fi network, isFirstPrepared is cleared and the mobile-data dialog is shown in
        // place of the second pause call.
        trialLessonModel.getPrepared().observe(this, p -> {
            if (PatchProxy.proxy(new Object[]{p}, this, changeQuickRedirect, false, 4641).isSupported) {
                return;
            }
            if (p) {
                trialLessonModel.pause();
            }
            if (p) {
                if (isFirstPrepared && NetworkMonitor.isConnected() && !NetworkMonitor.getNetworkType().isWifi()) {
                    isFirstPrepared = false;
                    network4GDialog(networkListener);
                } else {
                    trialLessonModel.pause();
                }
            }
        });

        // Any completed emission finishes the host activity, whatever its value. The null check
        // covers a fragment that is already detached.
        trialLessonModel.getCompleted().observe(this, c -> {
            if (PatchProxy.proxy(new Object[]{c}, this, changeQuickRedirect, false, 4640).isSupported) {
                return;
            }
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        // The back icon gets an enlarged touch area and goes through onBackPressed, so the
        // activity's own back handling applies.
        ImageView backIcon = mRootView.findViewById(R.id.back_icon);
        TouchAreaHelper.expandTouchAreaDp(backIcon);
        backIcon.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4639).isSupported) {
                return;
            }
            getActivity().onBackPressed();
        });
        handleLoading();
        handleError();
        handleTitle(videoResource.getName());
        handleTexture();
        handlePlayController();
        handlePlay();
        handleCurPosition();
        handleDuration();
        handleSpeed();
        handleSeekBarAndTipView();
    }

    /**
     * Base analytics fields come from the intent extras "nodeId" and "enter_from". A missing extra
     * is stored as a null value, which HashMap accepts. video_scene is fixed to "material".
     */
    private void initTeaMap() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4603).isSupported) {
            return;
        }
        teaMap = new HashMap();
        teaMap.put("folder_id", getActivity().getIntent().getStringExtra("nodeId"));
        teaMap.put("enter_from", getActivity().getIntent().getStringExtra("enter_from"));
        teaMap.put("video_scene", "material");
    }

    /**
     * Both the loading and the playing LiveData set the visibility of the same loading_layout, so
     * whichever of them emits last decides it.
     */
    private void handleLoading() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4604).isSupported) {
            return;
        }
        View loadingLayout = mRootView.findViewById(R.id.loading_layout);
        trialLessonModel.getLoading().observe(this, l -> {
            if (PatchProxy.proxy(new Object[]{loadingLayout, l}, null, changeQuickRedirect, true, 4638).isSupported) {
                return;
            }
            loadingLayout.setVisibility(l ? View.VISIBLE : View.GONE);
        });
        trialLessonModel.getPlaying().observe(this, p -> {
            if (PatchProxy.proxy(new Object[]{loadingLayout, p}, null, changeQuickRedirect, true, 4637).isSupported) {
                return;
            }
            loadingLayout.setVisibility(p ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * The error panel gets an empty click listener, which makes it clickable, so taps on it are
     * consumed and do not reach the player views beneath it.
     */
    private void handleError() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4605).isSupported) {
            return;
        }
        View errorLayout = mRootView.findViewById(R.id.error_layout);
        TextView errorTip = mRootView.findViewById(R.id.error_tip);
        TextView errorRetryTv = mRootView.findViewById(R.id.error_retry_tv);
        errorLayout.setOnClickListener(v -> {
        });
        errorRetryTv.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{errorLayout, v}, this, changeQuickRedirect, false, 4636).isSupported) {
                return;
            }
            // Retry hides the panel before handing control back to the model.
            errorLayout.setVisibility(View.GONE);
            trialLessonModel.pause();
        });
        trialLessonModel.getError().observe(this, e -> {
            if (PatchProxy.proxy(new Object[]{errorLayout, errorTip, errorRetryTv, e}, this, changeQuickRedirect, false, 4635).isSupported) {
                return;
            }
            // On any error, the title bar is made visible without animation and without checking
            // isTitleBarAnimating. The message is then chosen from connectivity at the moment of
            // the error: no connection shows a network hint, otherwise a generic load failure.
            showTitleBar(mRootView.findViewById(R.id.title_bar), false);
            if (!NetworkMonitor.isConnected()) {
                errorLayout.setVisibility(View.VISIBLE);
                errorTip.setText("当前网络异常，请点击重试");
                errorRetryTv.setText("刷新重试");
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                errorTip.setText("加载失败");
                errorRetryTv.setText("刷新重试");
            }
        });
    }

    /**
     * Sets the title text once, then slides the title bar in or out each time the model's
     * titleBarVisible value changes.
     */
    private void handleTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 4606).isSupported) {
            return;
        }
        View titleBar = mRootView.findViewById(R.id.title_bar);
        TextView titleTv = mRootView.findViewById(R.id.tv_title);
        titleTv.setText(title);
        trialLessonModel.getTitleBarVisible().observe(this, v -> {
            if (PatchProxy.proxy(new Object[]{titleBar, v}, this, changeQuickRedirect, false, 4634).isSupported) {
                return;
            }
            if (v) {
                showTitleBar(titleBar, true);
            } else {
                hideTitleBar(titleBar, true);
            }
        });
    }

    /**
     * Binds the player output to the texture as soon as it becomes available. The size and update
     * callbacks do nothing. Returning false from onSurfaceTextureDestroyed tells TextureView not
     * to release the SurfaceTexture itself.
     */
    private void handleTexture() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4607).isSupported) {
            return;
        }
        TextureView textureView = mRootView.findViewById(R.id.texture_view);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (PatchProxy.proxy(new Object[]{surface, width, height}, this, changeQuickRedirect, false, 4645).isSupported) {
                    return;
                }
                trialLessonModel.bindSurfaceTexture(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    /**
     * Maps each controllerVisible emission to the animated show or hide. While an animation is
     * running, both are ignored.
     */
    private void handlePlayController() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4608).isSupported) {
            return;
        }
        ConstraintLayout controllerContainer = mRootView.findViewById(R.id.controller_container);
        trialLessonModel.getPlayerControllerVisible().observe(this, show -> {
            if (PatchProxy.proxy(new Object[]{controllerContainer, show}, this, changeQuickRedirect, false, 4633).isSupported) {
                return;
            }
            if (show) {
                showPlayerControllerView(controllerContainer);
            } else {
                hidePlayerControllerView(controllerContainer);
            }
        });
    }

    /**
     * Two input paths feed one seek flow: gestures through the PlayerGestureTipView callback and
     * drags through the SeekBar. Both are bracketed by beginSeeking and stopSeeking, and both send
     * a video_seek event. The observers at the end push progress, duration, seek position and tip
     * text back into these two views.
     */
    private void handleSeekBarAndTipView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4609).isSupported) {
            return;
        }
        SeekBar seekBar = mRootView.findViewById(R.id.seek_bar);
        PlayerGestureTipView tipView = mRootView.findViewById(R.id.player_tip_view);
        tipView.hideTips();
        tipView.setCallback(new PlayerGestureTipView.SeekCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCurrentProgress() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4646);
                if (proxy.isSupported) {
                    return (int) proxy.result;
                }
                // Gesture seeking starts from the seek bar position, which the progress observer
                // keeps in step with the model.
                return seekBar.getProgress();
            }

            @Override
            public void onSeekFinished(int progress) {
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 4647).isSupported) {
                    return;
                }
                // Percentages use integer division and are skipped when the duration is null or 0.
                // For example, model progress 45 and a new position 90 with duration 180 give
                // before 25 and after 50. They are computed before stopSeeking hands the new
                // position to the model.
                if (trialLessonModel.getDuration().getValue() != null && trialLessonModel.getDuration().getValue() != 0) {
                    int before = trialLessonModel.getProgress().getValue() * 100 / trialLessonModel.getDuration().getValue();
                    int after = progress * 100 / trialLessonModel.getDuration().getValue();
                    onTeaSeek(before, after);
                }
                trialLessonModel.stopSeeking(progress);
                tipView.hideTips();
            }

            @Override
            public void onSeekStart() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4648).isSupported) {
                    return;
                }
                trialLessonModel.beginSeeking();
                tipView.showTips();
            }

            @Override
            public void onSeekProgress(int progress) {
                if (PatchProxy.proxy(new Object[]{progress}, this, changeQuickRedirect, false, 4649).isSupported) {
                    return;
                }
                // Each gesture step moves the model's seek position, which the seekPosition
                // observer mirrors into the tip view.
                trialLessonModel.seekTo(progress);
            }

            @Override
            public void onDoubleTap2(MotionEvent e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4650).isSupported) {
                    return;
                }
                // Double tap reads the same buffering flag as the play button and makes the same
                // choice between play and pause.
                if (trialLessonModel.getBuffering().getValue()) {
                    trialLessonModel.play();
                } else {
                    trialLessonModel.pause();
                }
            }

            @Override
            public void onSingleTap(MotionEvent e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 4651).isSupported) {
                    return;
                }
                // Single tap toggles the controller and the title bar together, keyed only on the
                // controller's visibility.
                if (trialLessonModel.getPlayerControllerVisible().getValue()) {
                    trialLessonModel.hidePlayerController();
                    trialLessonModel.hideTitleBar();
                } else {
                    trialLessonModel.showPlayerController(true);
                    trialLessonModel.showTitleBar(true);
                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.proxy(new Object[]{seekBar, progress, new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4652).isSupported) {
                    return;
                }
                // Only user drags seek here; setProgress from the progress observer arrives with
                // fromUser false and is ignored. During a drag, the controller and title bar are
                // kept shown, and the thumb becomes the pressed drawable with a 12 dp offset. Both
                // are reset in onStopTrackingTouch.
                if (fromUser) {
                    trialLessonModel.showPlayerController(true);
                    trialLessonModel.showTitleBar(true);
                    trialLessonModel.seekTo(progress);
                    seekBar.setThumbOffset(ResourceUtils.dpToPx(12.0F));
                    seekBar.setThumb(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.teach_bg_playback_seekbar_thumb_pressed));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 4653).isSupported) {
                    return;
                }
                trialLessonModel.beginSeeking();
                tipView.showTips();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 4654).isSupported) {
                    return;
                }
                // Same percent calculation as for gestures, using the released position of the
                // bar.
                if (trialLessonModel.getDuration().getValue() != null && trialLessonModel.getDuration().getValue() != 0) {
                    int before = trialLessonModel.getProgress().getValue() * 100 / trialLessonModel.getDuration().getValue();
                    int after = seekBar.getProgress() * 100 / trialLessonModel.getDuration().getValue();
                    onTeaSeek(before, after);
                }
                trialLessonModel.stopSeeking(seekBar.getProgress());
                tipView.hideTips();
                // Releasing short of the maximum calls pause on the model; releasing exactly at
                // the maximum skips that call.
                if (seekBar.getProgress() < seekBar.getMax()) {
                    trialLessonModel.pause();
                }
                seekBar.setThumbOffset(0);
                seekBar.setThumb(ContextCompat.getDrawable(seekBar.getContext(), R.drawable.teach_bg_playback_seekbar_thumb));
            }
        });

        // The seek bar uses the model's progress and duration units as they are, so
        // setMax(duration) and setProgress(p) stay consistent. The tip view gets the same
        // duration.
        trialLessonModel.getProgress().observe(this, p -> {
            if (PatchProxy.proxy(new Object[]{seekBar, p}, null, changeQuickRedirect, true, 4632).isSupported) {
                return;
            }
            seekBar.setProgress(p);
        });

        trialLessonModel.getDuration().observe(this, duration -> {
            if (PatchProxy.proxy(new Object[]{seekBar, tipView, duration}, null, changeQuickRedirect, true, 4631).isSupported) {
                return;
            }
            seekBar.setMax(duration);
            tipView.setDuration(duration);
        });

        trialLessonModel.getSeekPosition().observe(this, p -> {
            if (PatchProxy.proxy(new Object[]{tipView, p}, null, changeQuickRedirect, true, 4630).isSupported) {
                return;
            }
            tipView.setProgress(p);
        });

        // The gray span is created once and reused for every tip text.
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.white_50));
        trialLessonModel.getSeekTip().observe(this, text -> {
            if (PatchProxy.proxy(new Object[]{grayColorSpan, tipView, text}, this, changeQuickRedirect, false, 4629).isSupported) {
                return;
            }
            // The formatted text needs a '/', because the gray span runs from its last '/' to the
            // end. For example, in a text "01:20/05:00" only "/05:00" is grayed.
            String progressText = getResources().getString(R.string.teach_seek_progress_text, text.getFirst(), text.getSecond());
            SpannableString spannableString = new SpannableString(progressText);
            spannableString.setSpan(grayColorSpan, progressText.lastIndexOf('/'), progressText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tipView.setProgressTipText(spannableString);
        });
    }

    /**
     * The buffering flag drives the play icon, the watch timer and the click action. Timer
     * example: true at 10,000 ms and false at 25,000 ms add 15,000 to playTime and reset
     * startPlayTime to 0. A false with no open interval adds nothing.
     */
    private void handlePlay() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4610).isSupported) {
            return;
        }

        ImageView playIv = mRootView.findViewById(R.id.play_iv);
        TouchAreaHelper.expandTouchAreaUniform(playIv, ResourceUtils.dpToPx(40.0F));
        trialLessonModel.getBuffering().observe(this, isPlaying -> {
            if (PatchProxy.proxy(new Object[]{playIv, isPlaying}, this, changeQuickRedirect, false, 4627).isSupported) {
                return;
            }
            if (isPlaying) {
                startPlayTime = System.currentTimeMillis();
            } else {
                if (startPlayTime != 0) {
                    playTime += System.currentTimeMillis() - startPlayTime;
                    startPlayTime = 0;
                }
            }
            playIv.setImageResource(isPlaying ? R.drawable.ic_pause : R.drawable.ic_play);
            // The click listener is replaced on each emission, so it always uses the latest flag.
            // A click also re-shows the controller and title bar.
            playIv.setOnClickListener(v -> {
                if (PatchProxy.proxy(new Object[]{isPlaying, v}, this, changeQuickRedirect, false, 4628).isSupported) {
                    return;
                }
                trialLessonModel.showPlayerController(true);
                trialLessonModel.showTitleBar(true);
                if (isPlaying) {
                    trialLessonModel.play();
                } else {
                    trialLessonModel.pause();
                }
            });

            onTeaPlayEvent(isPlaying);
        });

    }

    /**
     * Shows the model's preformatted duration text as it arrives.
     */
    private void handleDuration() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4611).isSupported) {
            return;
        }
        TextView durationTv = mRootView.findViewById(R.id.duration_tv);
        trialLessonModel.getDurationText().observe(this, dv -> {
            if (PatchProxy.proxy(new Object[]{durationTv, dv}, null, changeQuickRedirect, true, 4626).isSupported) {
                return;
            }
            durationTv.setText(dv);
        });
    }

    /**
     * A click cycles the speed and sends video_speed_switch with the speed value read right after
     * the cycle. The label shows the value followed by "X", so 1.5 becomes "1.5X".
     */
    private void handleSpeed() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4612).isSupported) {
            return;
        }
        TextView speedTv = mRootView.findViewById(R.id.playSpeedTv);
        speedTv.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4625).isSupported) {
                return;
            }
            trialLessonModel.cycleSpeed();

            teaMap.put("speed", trialLessonModel.getSpeed().getValue());
            TeaEventSender.sendEvent("video_speed_switch", teaMap);
        });
        trialLessonModel.getSpeed().observe(this, s -> {
            if (PatchProxy.proxy(new Object[]{speedTv, s}, null, changeQuickRedirect, true, 4624).isSupported) {
                return;
            }
            speedTv.setText(s + "X");
        });
    }

    /**
     * Shows the model's preformatted current-time text as it arrives.
     */
    private void handleCurPosition() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4613).isSupported) {
            return;
        }
        TextView currentPos = mRootView.findViewById(R.id.current_pos_tv);
        trialLessonModel.getCurrentTime().observe(this, cp -> {
            if (PatchProxy.proxy(new Object[]{currentPos, cp}, null, changeQuickRedirect, true, 4623).isSupported) {
                return;
            }
            currentPos.setText(cp);
        });
    }


    /**
     * Slides the controller up from one container height below while fading it in over 400 ms.
     * VISIBLE is set before the animation starts, so the view is drawn from the first frame.
     * Nothing happens while any controller animation is running.
     */
    private void showPlayerControllerView(ConstraintLayout playerControllerContainer) {
        if (PatchProxy.proxy(new Object[]{playerControllerContainer}, this, changeQuickRedirect, false, 4614).isSupported) {
            return;
        }
        if (isPlayerControllerAnimating) {
            return;
        }
        playerControllerContainer.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, playerControllerContainer.getHeight(), 0);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(400);
        set.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4655).isSupported) {
                    return;
                }
                isPlayerControllerAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4656).isSupported) {
                    return;
                }
                isPlayerControllerAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        playerControllerContainer.startAnimation(set);
    }

    /**
     * Reverse of the show path: slides down by the container height while fading out. GONE is set
     * only in onAnimationEnd, so the view stays drawn until the animation finishes.
     */
    private void hidePlayerControllerView(ConstraintLayout playerControllerContainer) {
        if (PatchProxy.proxy(new Object[]{playerControllerContainer}, this, changeQuickRedirect, false, 4615).isSupported) {
            return;
        }
        if (isPlayerControllerAnimating) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0, playerControllerContainer.getHeight());
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        set.setDuration(400);
        set.setAnimationListener(new Animation.AnimationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4657).isSupported) {
                    return;
                }
                isPlayerControllerAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4658).isSupported) {
                    return;
                }
                playerControllerContainer.setVisibility(View.GONE);
                isPlayerControllerAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        playerControllerContainer.startAnimation(set);
    }

    /**
     * The animated path slides the bar down from one bar height above while fading it in over 400
     * ms, guarded by isTitleBarAnimating. The non-animated path only sets VISIBLE.
     */
    private void showTitleBar(View titleBar, boolean animation) {
        if (PatchProxy.proxy(new Object[]{titleBar, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4616).isSupported) {
            return;
        }
        if (animation) {
            if (isTitleBarAnimating) {
                return;
            }
            titleBar.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, -titleBar.getHeight(), 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(translateAnimation);
            set.addAnimation(alphaAnimation);
            set.setDuration(400);
            set.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4659).isSupported) {
                        return;
                    }
                    isTitleBarAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4660).isSupported) {
                        return;
                    }
                    isTitleBarAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            titleBar.startAnimation(set);
        } else {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The animated path slides the bar up by its height while fading out, setting GONE only when
     * the animation ends. The non-animated path hides the bar at once.
     */
    private void hideTitleBar(View titleBar, boolean animation) {
        if (PatchProxy.proxy(new Object[]{titleBar, new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4617).isSupported) {
            return;
        }
        if (animation) {
            if (isTitleBarAnimating) {
                return;
            }
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0, -titleBar.getHeight());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(translateAnimation);
            set.addAnimation(alphaAnimation);
            set.setDuration(400);
            set.setAnimationListener(new Animation.AnimationListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4661).isSupported) {
                        return;
                    }
                    isTitleBarAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 4662).isSupported) {
                        return;
                    }
                    titleBar.setVisibility(View.GONE);
                    isTitleBarAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            titleBar.startAnimation(set);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }

    // 自定义网络监听器
    private NetworkMonitor.NetworkListener networkListener = new NetworkMonitor.NetworkListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // An available mobile connection goes to network4GDialog, which shows its dialog once and
        // only a toast after that. Regaining Wi-Fi closes an open dialog with
        // dismissAllowingStateLoss, which also works after the fragment's state has been saved.
        @Override
        public void onNetworkChanged(boolean isConnected, NetworkUtils.NetworkType networkType) {
            if (PatchProxy.proxy(new Object[]{new Byte(isConnected ? (byte) 1 : (byte) 0), networkType}, this, changeQuickRedirect, false, 4644).isSupported) {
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
     * The first call starts playback on the model, then shows a non-cancelable dialog in the child
     * fragment manager. The left button finishes the activity. The right button removes the given
     * listener, so no further network changes or toasts reach this fragment, then pauses and
     * dismisses the dialog. Both callers pass the same listener object, the networkListener field.
     */
    private void network4GDialog(NetworkMonitor.NetworkListener networkListener) {
        if (PatchProxy.proxy(new Object[]{networkListener}, this, changeQuickRedirect, false, 4618).isSupported) {
            return;
        }
        if (isNetworkChangedShow) {
            ToastUtils.showToast(BaseApplication.getInstance(), "当前正在使用移动数据播放，请注意流量");
            return;
        }
        isNetworkChangedShow = true;
        if (trialLessonModel != null) {
            trialLessonModel.play();
        }
        exitDialog = new CommonDialog();
        exitDialog.setCancelable(false);
        exitDialog.setTitle("正在使用移动网络，是否继续播放？");
        exitDialog.setLeftBtnText("暂不播放");
        exitDialog.setRightBtnText("继续播放");
        exitDialog.setOnClickAdapter(new CommonDialog.ButtonClickAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLeftClick() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4663).isSupported) {
                    return;
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onRightClick() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4664).isSupported) {
                    return;
                }
                NetworkMonitor.removeListener(networkListener);
                trialLessonModel.pause();
                exitDialog.dismiss();
            }
        });
        exitDialog.show(getChildFragmentManager());
    }


    /**
     * Writes both percents into the shared teaMap and sends video_seek. The two keys stay in the
     * map and ride along on later events.
     */
    private void onTeaSeek(int startPercent, int endPercent) {
        if (PatchProxy.proxy(new Object[]{startPercent, endPercent}, this, changeQuickRedirect, false, 4619).isSupported) {
            return;
        }
        teaMap.put("start_percent", startPercent);
        teaMap.put("end_percent", endPercent);
        TeaEventSender.sendEvent("video_seek", teaMap);
    }


    /**
     * Sends nothing until some play time has been recorded. For example, the very first buffering
     * true (playTime still 0) is not reported, while the following false, after the timer has
     * added its interval, sends video_pause.
     */
    private void onTeaPlayEvent(Boolean isPlaying) {
        if (PatchProxy.proxy(new Object[]{isPlaying}, this, changeQuickRedirect, false, 4620).isSupported) {
            return;
        }
        if (playTime <= 0) {
            return;
        }
        if (isPlaying) {
            TeaEventSender.sendEvent("video_play", teaMap);
        } else {
            TeaEventSender.sendEvent("video_pause", teaMap);
        }
    }

    /**
     * Starts network monitoring once the activity exists; the listener is removed in onDestroy or
     * when the dialog's right button is clicked.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4621).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        NetworkMonitor.addListener(networkListener);
    }

    /**
     * Closes the model and adds any still-open interval, then, if time was recorded, sends
     * video_duration. The duration is in whole seconds, so 95,400 ms gives 95. When the media
     * duration is nonzero, percent is progress*100/duration, so 30 of 120 gives 25.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 4622).isSupported) {
            return;
        }
        super.onDestroy();
        NetworkMonitor.removeListener(networkListener);
        if (trialLessonModel != null) {
            trialLessonModel.onCleared();
        }
        if (startPlayTime > 0) {
            playTime += System.currentTimeMillis() - startPlayTime;
        }

        if (playTime > 0) {
            teaMap.put("duration", playTime / 1000);
            if (trialLessonModel.getDuration().getValue() != 0) {
                int percent = trialLessonModel.getProgress().getValue() * 100 / trialLessonModel.getDuration().getValue();
                teaMap.put("percent", percent);
            }
            Logger.d(TAG, "stay_time=" + playTime / 1000 + "s");
            TeaEventSender.sendEvent("video_duration", teaMap);
        }
    }

    /**
     * Nothing is read from the bundle; every input comes from the activity intent in initView.
     */
    @Override
    public void initData(Bundle bundle) {
    }
}
