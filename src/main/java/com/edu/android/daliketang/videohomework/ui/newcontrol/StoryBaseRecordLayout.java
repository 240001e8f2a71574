/*
 * Draws a circular shutter button and turns touches and taps into RecordListener callbacks for
 * photo, video and fast video modes. A state value, plus a sub-state in video mode, is stamped
 * with its uptime start by setState and setSubState. Size and color helpers turn elapsed time into
 * pixels or blended colors over 300 ms windows, and the draw methods keep invalidating until the
 * state returns to STATE_PREPARED. onTouchEvent handles video and fast video gestures and passes
 * other modes to platform click handling, which reaches clickListener once setMode installs it.
 * RecordListenerWrapper uses the shared recording flag to let a start through only when not
 * recording and a stop only when recording.
 */
package com.edu.android.daliketang.videohomework.ui.newcontrol;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.ToastUtils;
import com.bytedance.creativex.recorder.gesture.api.VideoRecordGestureLayout;
import com.bytedance.lighten.core.utils.UriUtils;
import com.edu.android.daliketang.exam.video_homework.R;
import com.edu.android.daliketang.videohomework.VideoHomeworkRecordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Registers itself as its own OnTouchListener in init. onTouch always returns false, so the
 * platform still delivers each event to onTouchEvent afterwards.
 */
public class StoryBaseRecordLayout extends FrameLayout implements View.OnTouchListener {
    /**
     * Static handle passed to each PatchProxy.proxy call. When the proxy reports isSupported, a
     * method returns at once, or returns the proxy's result, without running its own body. Inner
     * classes and the enum carry their own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 录制状态
     */
    protected int state;
    /**
     * State codes stored in state; the number 5 is not used. Close and the two focus states drive
     * one-shot transitions in dispatchDraw, while the others form the press and release cycle.
     */
    protected final static int STATE_PREPARED = 1;
    protected final static int STATE_DOWN = 2;
    protected final static int STATE_TICKING = 3;
    protected final static int STATE_UP = 4;
    protected final static int STATE_CLOSE = 6;
    protected final static int STATE_FOCUS_BEGIN = 7;
    protected final static int STATE_FOCUS_END = 8;

    /**
     * Video-mode sub-state. Only drawVideoMode and the video branch of onTouchEvent change it.
     * setSubState stamps subStateStartTime, which getSquareRadius and getSquareSize take as their
     * last argument.
     */
    protected int subState;
    protected final static int SUB_STATE_SCALE = 0;
    protected final static int SUB_STATE_PRE_SERIES = 1;
    protected final static int SUB_STATE_SERIES = 2;

    /**
     * 拍摄模式
     */
    protected final static int MODE_FAST_VIDEO = 0;
    /**
     * Mode codes; dispatchDraw sends any mode other than these three to drawRecording.
     */
    protected final static int MODE_PHOTO = 1;
    protected final static int MODE_VIDEO = 3;
    protected int mode = MODE_VIDEO;

    /**
     * -1 means nothing is saved. setMode stores the previous mode here and restoreMode consumes it
     * once.
     */
    private int savedMode = -1;

    protected int defaultMode = -1;
    /**
     * Touch positions and timestamps of the current gesture
     */
    protected float touchDownX;
    protected float touchDownY;
    /**
     * Screen coordinates at touch down. The video branch measures drag distance from them, while
     * translateX and translateY come from the view-relative touchDownX and touchDownY.
     */
    protected float touchDownRawX;
    protected float touchDownRawY;
    protected float lastTouchY;
    protected long touchDownTime;
    /**
     * Wall-clock time of the last fast-video release or onRecordFinish. Outside video mode, an
     * ACTION_DOWN within 300 ms of it is consumed and ignored.
     */
    protected long lastClickTime;
    /**
     * Uptime stamps set by setState and setSubState. All animation math compares them with
     * SystemClock.uptimeMillis, so they must not be mixed with the wall-clock fields.
     */
    protected long stateStartTime;
    protected long subStateStartTime;

    /**
     * Receives the same touch events after this view's own handling, except within 300 ms of a
     * setHasBeenMoveScaled call.
     */
    protected ScaleGestureDetector scaleGestureDetector;

    // 0: no extra pointer, 1: second pointer down, 2: third pointer down
    protected int currentScaleMode = 0;

    /**
     * Read on release: when set, the release sends onRecordCancel before onStop.
     * setHasBeenMoveScaled also stamps hasBeenMoveScaledTime, the wall-clock base for
     * isRecentlyScaled.
     */
    private boolean hasBeenMoveScaled;
    private long hasBeenMoveScaledTime = 0L;

    public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        this.scaleGestureDetector = scaleGestureDetector;

    }

    public boolean canRecord() {
        return false;
    }

    /**
     * When null, onTouch ignores every event; otherwise it receives only two-pointer events.
     */
    protected VideoRecordGestureLayout.OnGestureListener onGestureListener;

    public void setOnGestureListener(VideoRecordGestureLayout.OnGestureListener listener) {
        onGestureListener = listener;
    }

    /**
     * 仅用于点击（短按）
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // Runs only after setMode has installed this listener with super.setOnClickListener. It
        // fires only for taps that onTouchEvent passes to super.onTouchEvent, which happens in
        // modes other than video and fast video while the view is enabled.
        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 17531).isSupported) return;

            // 拍照、录像
            if (state == STATE_PREPARED) {
                // A busy listener turns the tap into a no-op, leaving state at STATE_PREPARED.
                if (recordListener.isBusy()) {
                    return;
                }
                // Expanded tap: only a pulse, with no state change. The view, the background under
                // PLAN_B or PLAN_C, and the icon under PLAN_C each grow to 1.2 times in 100 ms and
                // shrink back in another 100 ms. onRecordEnd is called right after the animations
                // are started, not when they finish.
                if (expanded) {
                    if (colorSchemeBackground != null && (colorScheme == ColorScheme.PLAN_B || colorScheme == ColorScheme.PLAN_C)) {
                        colorSchemeBackground.animate()
                                .scaleX(1.2f)
                                .scaleY(1.2f)
                                .setDuration(100L)
                                .withEndAction(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17532).isSupported)
                                            return;
                                        colorSchemeBackground.animate()
                                                .scaleX(1f)
                                                .scaleY(1f)
                                                .setDuration(100L)
                                                .start();
                                    }
                                })
                                .start();
                    }
                    if (colorSchemeIcon != null && colorScheme == ColorScheme.PLAN_C) {
                        colorSchemeIcon.animate()
                                .scaleX(1.2f)
                                .scaleY(1.2f)
                                .setDuration(100L)
                                .withEndAction(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17533).isSupported)
                                            return;
                                        colorSchemeIcon.animate()
                                                .scaleX(1f)
                                                .scaleY(1f)
                                                .setDuration(100L)
                                                .start();
                                    }
                                })
                                .start();
                    }
                    animate()
                            .scaleX(1.2f)
                            .scaleY(1.2f)
                            .setDuration(100L)
                            .withEndAction(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17534).isSupported)
                                    return;
                                animate()
                                        .scaleX(1f)
                                        .scaleY(1f)
                                        .setDuration(100L)
                                        .start();
                            }
                        })
                            .start();
                    recordListener.onRecordEnd();
                } else {
                    // Normal tap from idle: STATE_DOWN starts the press animation in the mode's
                    // draw method. Then onRecordStart is sent, which the wrapper forwards only if
                    // recording is false.
                    setState(STATE_DOWN);
                    invalidate();
                    recordListener.onRecordStart();
                }
            } else if (state == STATE_DOWN || state == STATE_TICKING) {
                // When clickEnabled is set, a tap while pressed or ticking ends it. stopRecording
                // moves to STATE_UP for the release animation, and the wrapper forwards onStop
                // only if recording is true.
                if (clickEnabled) {
                    stopRecording();
                    recordListener.onStop();
                }
            }
        }
    };

    /**
     * init sets PLAN_A through resetColorScheme before initColorsForScheme. Only PLAN_B and PLAN_C
     * show the background view, and only PLAN_C shows the icon.
     */
    public enum ColorScheme {
        DEFAULT, PLAN_A, PLAN_B, PLAN_C;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Four colors set by initColorsForScheme. applyColorScheme puts primary on innerPaint and
     * dashed on outerPaint. Accent and secondary serve as end colors of the stroke and fill
     * blends, and also color the progress arc and photo backgrounds.
     */
    @ColorInt
    private int colorPrimary;
    @ColorInt
    private int colorDashed;
    @ColorInt
    private int colorAccent;
    @ColorInt
    private int colorSecondary;

    /**
     * The initial DEFAULT is replaced by PLAN_A during init.
     */
    protected ColorScheme colorScheme = ColorScheme.DEFAULT;
    /**
     * These pick the blend direction in getCurrentStrokeColor and getCurrentFillColor. Expanded
     * fades primary to accent and dashed to secondary, reversed fades the opposite way, and
     * neither keeps one color; expanded wins if both are true. Expanded also changes taps in
     * clickListener and drawing in drawPhotoState.
     */
    protected boolean expanded;
    protected boolean reversed;
    /**
     * Lets clickListener stop a pressed or ticking shutter; it does not affect starting.
     */
    protected boolean clickEnabled = true;
    /**
     * Optional views set by the caller. Every helper checks for null, so they may stay unset.
     */
    protected ImageView colorSchemeIcon;
    protected FrameLayout colorSchemeBackground;

    /**
     * Must run before initColorsForScheme, which reads colorScheme to pick the colors.
     */
    private void resetColorScheme() {
        colorScheme = ColorScheme.PLAN_A;
    }

    /**
     * Stores the icon and at once sets its image and shows it. Both helpers act only under PLAN_C,
     * so under other schemes the view keeps whatever it had.
     */
    public void setColorSchemeIcon(ImageView colorSchemeIcon) {
        if (PatchProxy.proxy(new Object[]{colorSchemeIcon}, this, changeQuickRedirect, false, 17470).isSupported)
            return;
        this.colorSchemeIcon = colorSchemeIcon;
        updateColorSchemeIcon();
        showColorSchemeIcon();
    }

    /**
     * Stores the background and at once applies its drawable and shows it; showing happens only
     * under PLAN_B or PLAN_C.
     */
    public void setColorSchemeBackground(FrameLayout colorSchemeBackground) {
        if (PatchProxy.proxy(new Object[]{colorSchemeBackground}, this, changeQuickRedirect, false, 17471).isSupported)
            return;
        this.colorSchemeBackground = colorSchemeBackground;
        updateColorSchemeBackground();
        showColorSchemeBackground();
    }

    /**
     * Called from drawPressMode and drawVideoMode when a release finishes, paired with
     * hideColorSchemeBackground on press.
     */
    public void showColorSchemeBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17472).isSupported) return;
        if (colorSchemeBackground != null && (colorScheme == ColorScheme.PLAN_B || colorScheme == ColorScheme.PLAN_C)) {
            colorSchemeBackground.setVisibility(View.VISIBLE);

        }
    }

    public void hideColorSchemeBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17473).isSupported) return;
        if (colorSchemeBackground != null && (colorScheme == ColorScheme.PLAN_B || colorScheme == ColorScheme.PLAN_C)) {
            colorSchemeBackground.setVisibility(View.GONE);

        }
    }

    /**
     * Chooses a drawable per scheme and mode through DrawableUtils.createDrawable. PLAN_B video
     * passes colorDashed, 0 and dip2Px of 4, while PLAN_B photo and both PLAN_C cases pass 0, a
     * color and 0. DEFAULT, PLAN_A and other modes leave the current background untouched.
     */
    public void updateColorSchemeBackground() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17474).isSupported) return;
        if (colorSchemeBackground != null) {
            if (colorScheme == ColorScheme.PLAN_B) {
                if (mode == MODE_VIDEO) {
                    Drawable background = com.ss.android.ugc.tools.view.DrawableUtils.createDrawable(
                            colorDashed, 0, (int) UriUtils.dip2Px(getContext(), 4f));
                    colorSchemeBackground.setBackground(background);
                } else if (mode == MODE_PHOTO) {
                    Drawable background = com.ss.android.ugc.tools.view.DrawableUtils.createDrawable(
                            0, colorAccent, 0);
                    colorSchemeBackground.setBackground(background);
                }
            } else if (colorScheme == ColorScheme.PLAN_C) {
                if (mode == MODE_VIDEO) {
                    Drawable background = com.ss.android.ugc.tools.view.DrawableUtils.createDrawable(
                            0, colorPrimary, 0);
                    colorSchemeBackground.setBackground(background);
                } else if (mode == MODE_PHOTO) {
                    Drawable background = com.ss.android.ugc.tools.view.DrawableUtils.createDrawable(
                            0, colorAccent, 0);
                    colorSchemeBackground.setBackground(background);
                }
            }
        }
    }

    public void showColorSchemeIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17475).isSupported) return;
        if (colorSchemeIcon != null && colorScheme == ColorScheme.PLAN_C) {
            colorSchemeIcon.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Only PLAN_C has an icon. Video and photo each pick their drawable, and other modes keep the
     * current image.
     */
    public void updateColorSchemeIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17476).isSupported) return;
        if (colorSchemeIcon != null && colorScheme == ColorScheme.PLAN_C) {
            if (mode == MODE_VIDEO) {
                colorSchemeIcon.setImageResource(R.drawable.av_record_color_scheme_video);
            } else if (mode == MODE_PHOTO) {
                colorSchemeIcon.setImageResource(R.drawable.av_record_color_scheme_photo);
            }

        }
    }

    public void hideColorSchemeIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17477).isSupported) return;
        if (colorSchemeIcon != null && colorScheme == ColorScheme.PLAN_C) {
            colorSchemeIcon.setVisibility(View.GONE);

        }
    }

    /**
     * Fills the four colors from resources for the current scheme. PLAN_B sets colorPrimary to 0,
     * which as an ARGB int is fully transparent, so innerPaint draws invisibly after
     * applyColorScheme. PLAN_C uses one resource for all four.
     */
    private void initColorsForScheme() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17479).isSupported) return;

        switch (colorScheme) {
            case DEFAULT:
                colorPrimary = getResources().getColor(R.color.video_homework_rs4);
                colorDashed = getResources().getColor(R.color.video_homework_rs43);
                colorAccent = getResources().getColor(R.color.white);
                colorSecondary = getResources().getColor(R.color.tools_s11);
                break;

            case PLAN_A:
                colorPrimary = getResources().getColor(R.color.video_homework_rs4);
                colorDashed = getResources().getColor(R.color.white);
                colorAccent = getResources().getColor(R.color.white);
                colorSecondary = getResources().getColor(R.color.white);
                break;

            case PLAN_B:
                colorPrimary = 0;
                colorDashed = getResources().getColor(R.color.white);
                colorAccent = getResources().getColor(R.color.white);
                colorSecondary = getResources().getColor(R.color.white);
                break;

            case PLAN_C:
                colorPrimary = getResources().getColor(R.color.video_homework_rs4);
                colorDashed = getResources().getColor(R.color.video_homework_rs4);
                colorAccent = getResources().getColor(R.color.video_homework_rs4);
                colorSecondary = getResources().getColor(R.color.video_homework_rs4);
                break;
        }
    }

    // 应用当前颜色方案到画笔
    public void applyColorScheme() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17480).isSupported) return;
        // Copies only primary and dashed onto the paints, and does nothing while either paint is
        // null. dispatchDraw overwrites both paint colors in the close and focus states.
        if (innerPaint != null && outerPaint != null) {
            innerPaint.setColor(colorPrimary);
            outerPaint.setColor(colorDashed);
        }
    }

    // 应用默认颜色到画笔
    public void applyDefaultColors() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17482).isSupported) return;
        // Uses the same two resources as the DEFAULT scheme, whatever colorScheme is. The press
        // handlers call it on every frame in STATE_DOWN, and applyColorScheme puts the scheme back
        // when the release finishes.
        if (innerPaint != null && outerPaint != null) {
            innerPaint.setColor(getResources().getColor(R.color.video_homework_rs4));
            outerPaint.setColor(getResources().getColor(R.color.video_homework_rs43));
        }
    }

    /**
     * innerPaint draws the center shape and some rings; outerPaint draws the main ring. Both
     * default to STROKE, and methods that switch innerPaint to FILL set STROKE again before
     * returning.
     */
    protected Paint innerPaint, outerPaint;
    /**
     * Pixel sizes from dip2Px of 55, 40 and 40 in init. The examples below use smallSize =
     * mediumSize = 80 and largeSize = 110, so largeSize - smallSize is 30.
     */
    protected int largeSize, smallSize, mediumSize;
    /**
     * dip2Px of 80, computed in the field initializer, which runs after the superclass constructor
     * so getContext() is already set. It is the fallback size in onMeasure and, halved, the drag
     * threshold in video mode (80 if it is 160).
     */
    protected final int defaultSize = (int) ToastUtils.dip2Px(getContext(), 80f);
    /**
     * Scratch rectangle reused by every drawRoundRect call here instead of allocating one per
     * frame.
     */
    protected final RectF rectF = new RectF();
    /**
     * Finger offset applied to the canvas in video and fast video drawing. It is set on move and
     * decays to 0 during the release animation.
     */
    protected float translateX, translateY;

    /**
     * Creates the 5-on, 5-off dash effect on first use and returns the same object afterwards.
     */
    public DashPathEffect getDashPathEffect() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17483);
        if (result.isSupported) {
            return (DashPathEffect) result.result;
        }
        if (dashPathEffect == null) {
            dashPathEffect = new DashPathEffect(new float[]{5, 5}, 0);
        }
        return dashPathEffect;
    }

    private DashPathEffect dashPathEffect;

    public int getMode() {
        return mode;
    }

    protected boolean isHidden = false;
    /**
     * Video-mode tap lock, set by a release within 350 ms of touch down. It is cleared by a new
     * start from STATE_UP or when the release animation ends. While set, drawVideoMode stays in
     * SUB_STATE_SCALE and a drag cancels instead of switching sub-state.
     */
    protected boolean isLocked = false;

    /**
     * Location of this view on screen, filled on touch down
     */
    protected int[] locationOnScreen = new int[2];

    /**
     * No-op listener used until setRecordListener runs. It is not wrapped, so it ignores the
     * recording flag, and its onStop is the interface default calling its own empty
     * onLockChange(false).
     */
    protected RecordListener recordListener = new RecordListener() {
        @Override
        public void onPress() {
        }

        @Override
        public void onZoom(float percentage) {

        }

        @Override
        public void onModeChange(int modeSet) {
        }

        @Override
        public void onLockChange(boolean locked) {
        }

        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordEnd() {
        }

        @Override
        public void onRecordCancel() {
        }
    };

    /**
     * Callbacks sent by the touch and click handling. onStop defaults to onLockChange(false), and
     * RecordListenerWrapper overrides it with its own gate.
     */
    public interface RecordListener {
        void onPress();

        void onZoom(float percentage);

        void onModeChange(int modeSet);

        void onLockChange(boolean locked);

        boolean isBusy();

        void onRecordStart();

        void onRecordEnd();

        void onRecordCancel();

        default void onStop() {
            onLockChange(false);
        }
    }

    /**
     * Wraps a non-null listener so starts and stops pass through the recording gate; null is
     * stored as is.
     */
    public void setRecordListener(RecordListener recordListener) {
        if (PatchProxy.proxy(new Object[]{recordListener}, this, changeQuickRedirect, false, 17484).isSupported)
            return;
        if (recordListener != null) {
            this.recordListener = new RecordListenerWrapper(recordListener);
        } else {
            this.recordListener = null;
        }
    }

    /**
     * Gates calls by the outer recording field. onRecordStart forwards only when recording is
     * false and then sets it; onLockChange and onStop forward only when it is true and then clear
     * it. Example: onRecordStart, onRecordStart, onStop, onStop reaches the wrapped listener as
     * one start and one stop. Other callbacks pass straight through.
     */
    private class RecordListenerWrapper implements RecordListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final RecordListener wrapped;

        public RecordListenerWrapper(RecordListener wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public void onPress() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17537).isSupported)
                return;
            wrapped.onPress();
        }

        @Override
        public boolean isBusy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17538);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            return wrapped.isBusy();
        }

        @Override
        public void onRecordStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17539).isSupported)
                return;
            if (!recording) {
                wrapped.onRecordStart();
                recording = true;
            }
        }

        @Override
        public void onModeChange(int modeSet) {
            if (PatchProxy.proxy(new Object[]{modeSet}, this, changeQuickRedirect, false, 17540).isSupported)
                return;
            wrapped.onModeChange(modeSet);
        }

        /**
         * Treated like a stop, so onRecordFinish's onLockChange(true) is forwarded only while
         * recording is still true.
         */
        @Override
        public void onLockChange(boolean locked) {
            if (PatchProxy.proxy(new Object[]{Byte.valueOf(locked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17541).isSupported)
                return;
            if (recording) {
                wrapped.onLockChange(locked);
                recording = false;
            }
        }

        @Override
        public void onRecordEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17542).isSupported)
                return;
            wrapped.onRecordEnd();
        }

        @Override
        public void onZoom(float percentage) {
            if (PatchProxy.proxy(new Object[]{Float.valueOf(percentage)}, this, changeQuickRedirect, false, 17543).isSupported) {
                return;
            }
            wrapped.onZoom(percentage);
        }

        @Override
        public void onRecordCancel() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17544).isSupported)
                return;
            wrapped.onRecordCancel();
        }

        /**
         * Forwards to the wrapped listener's onStop; for a listener without its own version, that
         * is onLockChange(false).
         */
        @Override
        public void onStop() {
            if (recording) {
                wrapped.onStop();
                recording = false;
            }
        }
    }

    /**
     * Shared gate for RecordListenerWrapper. setRecording and onRecordAbort change it without any
     * callback.
     */
    boolean recording;

    public StoryBaseRecordLayout(Context context) {
        // The one- and two-argument constructors delegate, so init runs once, from the
        // three-argument one.
        this(context, null);
    }

    public StoryBaseRecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Consulted only when a video-mode press lands in STATE_UP.
     */
    protected Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public StoryBaseRecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * While disabled, onTouchEvent consumes every event and sends onPress only on ACTION_DOWN.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17485).isSupported)
            return;
        super.setEnabled(enabled);
    }

    /**
     * When false, drawRingWithStyle draws nothing and drawPhotoState draws nothing while expanded.
     * A non-video ACTION_DOWN also skips onModeChange(MODE_FAST_VIDEO).
     */
    public boolean scaleEnabled = true;

    /**
     * Forces both dimensions to EXACTLY before FrameLayout measures, so children are measured
     * against the final size.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 17486).isSupported)
            return;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * EXACTLY keeps the given size. AT_MOST and UNSPECIFIED give defaultSize without comparing it
     * to the limit, so AT_MOST 100 yields 160 if defaultSize is 160.
     */
    private int resolveSize(int measureSpec) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{measureSpec}, this, changeQuickRedirect, false, 17487);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int mode = MeasureSpec.getMode(measureSpec);
        int width = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return width;
        }
        return defaultSize;
    }

    /**
     * Order matters: the paints must exist before applyColorScheme, and resetColorScheme must
     * precede initColorsForScheme so the colors come from PLAN_A. state is assigned directly, so
     * stateStartTime stays 0, which the prepared formulas never read.
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 17488).isSupported)
            return;
        largeSize = (int) (ToastUtils.dip2Px(context, 55f));
        smallSize = (int) (ToastUtils.dip2Px(context, 40f));
        mediumSize = (int) (ToastUtils.dip2Px(context, 40f));
        state = STATE_PREPARED;

        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setAntiAlias(true);

        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setAntiAlias(true);

        resetColorScheme();
        initColorsForScheme();

        applyColorScheme();

        setOnTouchListener(this);
    }

    /**
     * Replaces normal child drawing: only drawSlideMode calls super.dispatchDraw, and only while
     * prepared. Close and focus states take their paint colors from the 300 ms blends and run a
     * one-shot transition that ends in STATE_PREPARED with a new mode. Close switches to photo,
     * focus begin to video, and focus end to fast video.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17489).isSupported)
            return;
        if (state == STATE_CLOSE) {
            innerPaint.setColor(getCurrentStrokeColor(stateStartTime));
            outerPaint.setColor(getCurrentFillColor(stateStartTime));
            drawPulseWithColor(canvas, false, false);
        } else if (state == STATE_FOCUS_BEGIN) {
            innerPaint.setColor(getCurrentStrokeColor(stateStartTime));
            outerPaint.setColor(getCurrentFillColor(stateStartTime));
            drawPulseWithColor(canvas, false, true);
        } else if (state == STATE_FOCUS_END) {
            innerPaint.setColor(getCurrentStrokeColor(stateStartTime));
            outerPaint.setColor(getCurrentFillColor(stateStartTime));
            drawPulseRing(canvas, false);
        } else {
            if (mode == MODE_FAST_VIDEO) {
                drawSlideMode(canvas);
            } else if (mode == MODE_PHOTO) {
                drawPressMode(canvas);
            } else if (mode == MODE_VIDEO) {
                drawVideoMode(canvas);
            } else {
                drawRecording(canvas);
            }
        }
    }

    /**
     * Fallback for unknown modes: a dashed ring, an idle-sized center circle and, while ticking, a
     * progress arc sweeping 360 degrees per second from the top (90 after 250 ms). Any state other
     * than prepared returns to STATE_PREPARED once more than a second has passed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void drawRecording(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17490).isSupported)
            return;
        final long currentTime = SystemClock.uptimeMillis();
        // draw ring
        drawRingBackground(canvas);
        // draw progress
        outerPaint.setColor(colorAccent);
        if (state == STATE_TICKING) {
            // (80 + 68) / 2 = 74 with smallSize 80, the middle of the ring that drawRingBackground
            // draws.
            int radius = (smallSize + (int) (smallSize * 0.85f)) / 2;
            canvas.drawArc(getMeasuredWidth() / 2 - radius, getMeasuredHeight() / 2 - radius,
                    getMeasuredWidth() / 2 + radius, getMeasuredHeight() / 2 + radius,
                    -90, 360 * (currentTime - stateStartTime) / 1000, false, outerPaint);
        }
        // restore outer circle
        outerPaint.setColor(colorDashed);
        outerPaint.setPathEffect(getDashPathEffect());
        // Idle returns before the invalidate below, so the prepared button stops redrawing.
        if (state == STATE_PREPARED) return;
        // back to prepared after one second
        if (currentTime - stateStartTime > 1000) {
            setState(STATE_PREPARED);
            invalidate();
        }

        if (state != STATE_PREPARED) invalidate();
    }

    /**
     * Ring: a dashed stroke of 80 - 68 = 12 around radius 74, covering 68 to 80 with smallSize 80.
     * The center uses STATE_PREPARED sizes whatever the current state: half side and corner radius
     * are both 64, which makes the rounded square a circle.
     */
    private void drawRingBackground(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17491).isSupported)
            return;
        // draw ring
        int strokeWidth = (int) (smallSize * .85f);
        int radius = (smallSize + strokeWidth) / 2;
        outerPaint.setStrokeWidth(smallSize - strokeWidth);
        outerPaint.setPathEffect(getDashPathEffect());
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, outerPaint);
        // draw circle
        int size = getAnimatedSize(STATE_PREPARED, stateStartTime);
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        int s = getAnimatedHalfSize(STATE_PREPARED, stateStartTime);
        innerPaint.setStyle(Paint.Style.FILL);
        rectF.left = cx - s;
        rectF.top = cy - s;
        rectF.right = cx + s;
        rectF.bottom = cy + s;
        canvas.drawRoundRect(rectF, size, size, innerPaint);
        // restore
        innerPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Photo mode: pressing hides the colour scheme views and animates the ring,
     * releasing restores them and returns to the prepared state.
     */
    public void drawPressMode(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17492).isSupported)
            return;
        final long currentTime = SystemClock.uptimeMillis();
        // Runs on every frame in STATE_DOWN, not once; repeating the visibility and color calls
        // gives the same result.
        if (state == STATE_DOWN) {
            // 按下时隐藏配色按钮
            hideColorSchemeIcon();
            hideColorSchemeBackground();
            applyDefaultColors();
        }
        // The press lasts 300 ms before STATE_TICKING. A release moves to STATE_UP, whose 300 ms
        // animation ends here by restoring the scheme views and colors.
        if (state == STATE_DOWN && currentTime - stateStartTime > 300) setState(STATE_TICKING);
        if (state == STATE_UP && currentTime - stateStartTime > 300) {
            // 松开后显示配色按钮
            showColorSchemeIcon();
            showColorSchemeBackground();
            applyColorScheme();
            setState(STATE_PREPARED);
            invalidate();
        }
        drawPhotoState(canvas);
        if (state != STATE_PREPARED) {
            invalidate();
        }
    }

    /**
     * Same press and release timing as photo mode, but drawn shifted by the finger offset and,
     * while ticking, stepped through sub-states. The release also clears the lock and the offset.
     */
    public void drawVideoMode(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17493).isSupported)
            return;
        canvas.save();
        canvas.translate(translateX, translateY);
        final long currentTime = SystemClock.uptimeMillis();
        if (state == STATE_DOWN) {
            // 按下时隐藏配色按钮
            hideColorSchemeIcon();
            hideColorSchemeBackground();
            applyDefaultColors();
        }
        // Entering ticking always restarts at SUB_STATE_SCALE.
        if (state == STATE_DOWN && currentTime - stateStartTime > 300) {
            setState(STATE_TICKING);
            setSubState(SUB_STATE_SCALE);
        }
        if (state == STATE_UP && currentTime - stateStartTime > 300) {
            // 松开后显示配色按钮
            showColorSchemeIcon();
            showColorSchemeBackground();
            applyColorScheme();
            setState(STATE_PREPARED);
            setSubState(SUB_STATE_SCALE);
            isLocked = false;
            translateX = translateY = 0;
            invalidate();
        } else if (state == STATE_UP) {
            // Each frame multiplies the already reduced offset by 1 - elapsed/300, so it falls
            // faster than linearly: frames at 16 and 33 ms leave about 0.95 × 0.89 ≈ 0.84 of the
            // start.
            translateX = translateX * (1 - (currentTime - stateStartTime) * 1f / 300);
            translateY = translateY * (1 - (currentTime - stateStartTime) * 1f / 300);
        }
        if (state == STATE_TICKING) {
            if (subState == SUB_STATE_SCALE) {
                // Counts from touchDownTime, not from the state change. With the 300 ms press, the
                // switch to SUB_STATE_SERIES comes about 50 ms into ticking, unless a tap has set
                // the lock.
                if (currentTime - touchDownTime > 350 && !isLocked) {
                    setSubState(SUB_STATE_SERIES);
                }
            } else if (subState == SUB_STATE_SERIES) {
                // SUB_STATE_SERIES lasts 200 ms, during which the center square shrinks to
                // nothing. Then PRE_SERIES is entered, and onModeChange(2) is sent once per entry.
                if (currentTime - this.subStateStartTime > 200) {
                    setSubState(SUB_STATE_PRE_SERIES);
                    recordListener.onModeChange(2);
                }
            }
        }
        // Passes subState as the style; the size helpers inside still read the fields.
        drawRingWithStyle(canvas, subState);
        // Restores before invalidating so the translation does not leak into later drawing.
        canvas.restore();
        if (state != STATE_PREPARED) invalidate();
    }

    /**
     * Draws a ring between getRingWidth (inner edge st) and getPreviewSize (outer edge sb): stroke
     * sb - st around radius (sb + st) / 2. SCALE and SERIES draw it solid with outerPaint;
     * PRE_SERIES uses innerPaint, so the ring takes the inner color. Idle with smallSize 80 gives
     * 68 and 76: stroke 8 around 72.
     */
    public void drawRingWithStyle(Canvas canvas, int style) {
        if (PatchProxy.proxy(new Object[]{canvas, style}, this, changeQuickRedirect, false, 17494).isSupported)
            return;
        if (!scaleEnabled) {
            innerPaint.setStyle(Paint.Style.STROKE);
            return;
        }
        // draw ring
        int st = getRingWidth(state, stateStartTime);
        int sb = getPreviewSize(state, stateStartTime);
        int sm = (sb + st) / 2;
        if (style == SUB_STATE_SCALE || style == SUB_STATE_SERIES) {
            outerPaint.setStrokeWidth(sb - st);
            outerPaint.setPathEffect(null);
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, sm, outerPaint);
        } else if (style == SUB_STATE_PRE_SERIES) {
            innerPaint.setStrokeWidth(sb - st);
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, sm, innerPaint);
        }
        // draw circle
        int arc = getSquareRadius(state, subState, stateStartTime, subStateStartTime);
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        int d = getSquareSize(state, subState, stateStartTime, subStateStartTime);
        innerPaint.setStyle(Paint.Style.FILL);
        rectF.left = cx - d;
        rectF.top = cy - d;
        rectF.right = cx + d;
        rectF.bottom = cy + d;
        canvas.drawRoundRect(rectF, arc, arc, innerPaint);
        // restore
        innerPaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Same ring rule, with outerPaint solid and sizes from getInnerSize and getOuterSize. Halfway
     * through the press (150 ms) with sizes 80 and 110: inner 40, outer 95, stroke 55 around 67,
     * and a center half side of 48 with corner 36.
     */
    public void drawPhotoState(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17495).isSupported)
            return;
        if (!scaleEnabled && expanded) {
            innerPaint.setStyle(Paint.Style.STROKE);
            return;
        }
        // draw ring
        int st = getInnerSize(state, stateStartTime);
        int sb = getOuterSize(state, stateStartTime);
        int sm = (sb + st) / 2;
        outerPaint.setStrokeWidth(sb - st);
        outerPaint.setPathEffect(null);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, sm, outerPaint);
        // draw circle
        int arc = getAnimatedSize(state, stateStartTime);
        int cx = getMeasuredWidth() / 2;
        int cy = getMeasuredHeight() / 2;
        int d = getAnimatedHalfSize(state, stateStartTime);
        innerPaint.setStyle(Paint.Style.FILL);
        rectF.left = cx - d;
        rectF.top = cy - d;
        rectF.right = cx + d;
        rectF.bottom = cy + d;
        canvas.drawRoundRect(rectF, arc, arc, innerPaint);
        // restore
        innerPaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * Idle gives 0.85 × smallSize (68 for 80); other states use the time-based getDelayedRadius.
     */
    private int getInnerSize(int state, long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17496);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (this.state == STATE_PREPARED) {
            return (int) (smallSize * .85f);
        }
        return getDelayedRadius(state, stateStartTime);
    }

    /**
     * Delegates to getOuterRingSize, so photo and fast video share their outer edges.
     */
    private int getOuterSize(int state, long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17497);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        return getOuterRingSize(state, stateStartTime);
    }

    /**
     * Inner ring edge for video mode; idle gives 68 for smallSize 80. In STATE_UP with SCALE it
     * shrinks from mediumSize to 0 over 300 ms, but in the other sub-states only by 15%, from 80
     * to 68. Down and ticking use getDelayedRadius.
     */
    private int getRingWidth(int state, long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17498);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long s = SystemClock.uptimeMillis();
        if (this.state == STATE_PREPARED) {
            return (int) (smallSize * .85f);
        } else if (this.state == STATE_UP) {
            if (subState == SUB_STATE_SCALE) {
                return (int) (mediumSize * (1 - 1f * (s - stateStartTime) / 300));
            } else if (subState == SUB_STATE_PRE_SERIES) {
                return (int) (mediumSize * (1 - 0.15f * (s - stateStartTime) / 300));
            } else if (subState == SUB_STATE_SERIES) {
                return (int) (mediumSize * (1 - 0.15f * (s - stateStartTime) / 300));
            }
        }
        return getDelayedRadius(state, stateStartTime);
    }

    /**
     * Same outer edge as photo mode.
     */
    private int getPreviewSize(int state, long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17499);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return getOuterRingSize(state, stateStartTime);
    }


    /**
     * The last argument receives subStateStartTime. Ticking with mediumSize 80: SCALE gives 8.
     * SERIES stays 8 for the first 100 ms, since the added term is at most 0.1 px and the cast
     * drops it, then jumps to 16 and falls to 0 at 200 ms. PRE_SERIES gives 0. On release, SCALE
     * grows 8 to 64, PRE_SERIES 0 to 64, and SERIES stays 0; other cases use getAnimatedSize.
     */
    private int getSquareRadius(int state, int subState, long stateStartTime, long originPosX) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Integer.valueOf(subState), Long.valueOf(stateStartTime), Long.valueOf(originPosX)}, this, changeQuickRedirect, false, 17500);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long s = SystemClock.uptimeMillis();
        if (state == STATE_TICKING) {
            if (subState == SUB_STATE_SCALE) {
                return (int) (mediumSize * 0.1f);
            }
            if (subState == SUB_STATE_SERIES) {
                if (s - originPosX < 200 / 2f) {
                    return (int) (mediumSize * 0.1f + (s - originPosX) * 0.2f / 200);
                }
            }
            if (subState == SUB_STATE_SERIES) {
                if (s - originPosX >= 200 / 2f) {
                    return (int) (mediumSize * 0.4f * (1 - (s - originPosX) * 1f / 200));
                }
            }
            if (subState == SUB_STATE_PRE_SERIES) {
                return 0;
            }
        } else if (state == STATE_UP) {
            if (subState == SUB_STATE_SCALE) {
                return (int) (mediumSize * 0.1f + mediumSize * 0.7f * (s - stateStartTime) / 300);
            } else if (subState == SUB_STATE_PRE_SERIES) {
                return (int) (mediumSize * 0.8f * (s - stateStartTime) / 300);
            } else if (subState == SUB_STATE_SERIES) {
                return 0;
            }
        }
        return getAnimatedSize(state, stateStartTime);
    }

    /**
     * Half side of the center square, with the same inputs. Ticking: SCALE gives 32, SERIES
     * shrinks 32 to 0 over 200 ms, and PRE_SERIES gives 0, leaving only the ring. Release: SCALE
     * grows 32 to 64, PRE_SERIES 0 to 64, and SERIES stays 0.
     */
    private int getSquareSize(int state, int subState, long stateStartTime, long originPosY) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Integer.valueOf(subState), Long.valueOf(stateStartTime), Long.valueOf(originPosY)}, this, changeQuickRedirect, false, 17501);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long s = SystemClock.uptimeMillis();
        if (state == STATE_TICKING) {
            if (subState == SUB_STATE_SCALE) {
                return (int) (mediumSize * 0.4f);
            } else if (subState == SUB_STATE_SERIES) {
                return (int) (mediumSize * 0.4f * (1 - 1f * (s - originPosY) / 200));
            } else if (subState == SUB_STATE_PRE_SERIES) {
                return 0;
            }
        } else if (state == STATE_UP) {
            if (subState == SUB_STATE_SCALE) {
                return (int) (mediumSize * 0.4f + mediumSize * 0.4f * (s - stateStartTime) / 300);
            } else if (subState == SUB_STATE_PRE_SERIES) {
                return (int) (mediumSize * 0.8f * (s - stateStartTime) / 300);
            } else if (subState == SUB_STATE_SERIES) {
                return 0;
            }
        }
        return getAnimatedHalfSize(state, stateStartTime);
    }

    /**
     * Corner radius for photo, idle and fallback drawing, with mediumSize 80. Down shrinks 64 to 8
     * over 300 ms, ticking holds 8, up grows back to 64, prepared is 64, and anything else 0.
     * Elapsed time is not clamped here; the draw methods leave these states after 300 ms.
     */
    public int getAnimatedSize(int state, long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17502);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long s = SystemClock.uptimeMillis();
        if (state == STATE_DOWN) {
            return (int) (mediumSize * 0.1f + mediumSize * 0.7f * (1 - 1f * (s - stateStartTime) / 300));
        } else if (state == STATE_TICKING) {
            return (int) (mediumSize * 0.1f);
        } else if (state == STATE_UP) {
            return (int) (mediumSize * 0.1f + mediumSize * 0.7f * (s - stateStartTime) / 300);
        } else if (state == STATE_PREPARED) {
            return (int) (mediumSize * 0.8f);
        }
        return 0;
    }

    /**
     * Matching half side: down shrinks 64 to 32, ticking holds 32, up grows back to 64, and
     * prepared is 64. With radius and half side both 64, the idle shape is a circle; the pressed
     * one is a 64 px square with 8 px corners.
     */
    public int getAnimatedHalfSize(int state, long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17503);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long s = SystemClock.uptimeMillis();
        if (state == STATE_DOWN) {
            return (int) (mediumSize * 0.4f + mediumSize * 0.4f * (1 - 1f * (s - stateStartTime) / 300));
        } else if (state == STATE_TICKING) {
            return (int) (mediumSize * (0.4f));
        } else if (state == STATE_UP) {
            return (int) (mediumSize * 0.4f + mediumSize * 0.4f * (s - stateStartTime) / 300);
        } else if (state == STATE_PREPARED) {
            return (int) (mediumSize * .8f);
        }
        return 0;
    }

    /**
     * Focus-end transition with sizes 80. The ring's inner edge shrinks from 68 to 0 while the
     * outer edge stays at smallSize, thickening into a disc, and the inner disc grows from 64 to
     * 80. After 300 ms it sets STATE_PREPARED and assigns MODE_FAST_VIDEO directly, leaving
     * savedMode alone. The unconditional invalidate draws the next frame in the new mode.
     */
    private void drawPulseRing(Canvas canvas, boolean clear) {
        if (PatchProxy.proxy(new Object[]{canvas, Byte.valueOf(clear ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17504).isSupported)
            return;
        long s = SystemClock.uptimeMillis();
        // 外圈
        int ringWidth = 4;
        float startSize = getPulseOuterSize(ringWidth, stateStartTime);
        float endSize = getFixedSize(ringWidth, stateStartTime);
        outerPaint.setStrokeWidth(endSize - startSize);
        if (clear) {
            outerPaint.setPathEffect(getDashPathEffect());
        } else {
            outerPaint.setPathEffect(null);
        }
        float radius = (endSize + startSize) / 2.f;
        // >> 1 halves the non-negative measured size, the same as / 2.
        canvas.drawCircle(getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, radius, outerPaint);

        // 内圈
        float innerSize = smallSize * 0.8f + (s - stateStartTime) * 1f / 300 * smallSize * 0.2f;
        // A stroke as wide as innerSize around radius innerSize / 2 covers 0 to innerSize, so this
        // paints a solid disc of radius innerSize.
        innerPaint.setStrokeWidth(innerSize);
        canvas.drawCircle(getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, innerSize / 2.f, innerPaint);

        if (s - stateStartTime > 300) {
            setState(STATE_PREPARED);
            mode = MODE_FAST_VIDEO;
        }
        invalidate();
    }

    /**
     * ringWidth is not read; the result is 0.85 × mediumSize times the remaining fraction of 300
     * ms.
     */
    private int getPulseOuterSize(int ringWidth, long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(ringWidth), Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17505);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        float percent = 1 - (SystemClock.uptimeMillis() - stateStartTime) * 1f / 300;
        return (int) (mediumSize * 0.85f * percent);
    }

    /**
     * Both arguments are ignored.
     */
    private int getFixedSize(int ringWidth, long stateStartTime) {
        return smallSize;
    }

    /**
     * Animates the shutter back to its idle look, then switches to video or photo mode.
     */
    private void drawPulseWithColor(Canvas canvas, boolean clear, boolean video) {
        if (PatchProxy.proxy(new Object[]{canvas, Byte.valueOf(clear ? (byte) 1 : (byte) 0), Byte.valueOf(video ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17506).isSupported)
            return;
        long s = SystemClock.uptimeMillis();
        // 外圈
        float startSize;
        float endSize;
        float innerSize;
        // PLAN_A draws a fixed frame with sizes 80: a ring from 68 to 76 and an inner disc of 64.
        // Other schemes animate over 300 ms: the ring's inner edge grows 0 to 68 against a fixed
        // outer edge of 76, and the inner disc shrinks from 76 to 64.
        if (colorScheme == ColorScheme.PLAN_A) {
            startSize = mediumSize * 0.85f;
            endSize = smallSize * 0.95f;
            innerSize = smallSize * 0.8f;
        } else {
            startSize = getPulseInnerSize(4, stateStartTime);
            endSize = getPulseFixedSize(4, stateStartTime);
            innerSize = smallSize * 0.8f + (1 - (s - stateStartTime) * 1f / 300) * smallSize * 0.15f;
        }
        outerPaint.setStrokeWidth(endSize - startSize);
        if (clear) {
            outerPaint.setPathEffect(getDashPathEffect());
        } else {
            outerPaint.setPathEffect(null);
        }
        float radius = (endSize + startSize) / 2.f;
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, outerPaint);

        // 内圈
        innerPaint.setStrokeWidth(innerSize);

        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, innerSize / 2.f, innerPaint);

        // Sets mode directly, to video or photo by the flag, so savedMode and the click listener
        // are untouched. The invalidate draws one more frame in the new mode.
        if (s - stateStartTime > 300) {
            setState(STATE_PREPARED);
            if (video) {
                mode = MODE_VIDEO;
            } else {
                mode = MODE_PHOTO;
            }
        }
        invalidate();
    }

    private int getPulseInnerSize(int ringWidth, long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(ringWidth), Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17507);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long s = SystemClock.uptimeMillis();
        return (int) (mediumSize * 0.85f * (s - stateStartTime) / 300);
    }

    private int getPulseFixedSize(int ringWidth, long stateStartTime) {
        return (int) (smallSize * 0.95f);
    }

    /**
     * fast video
     */
    private void drawSlideMode(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17508).isSupported)
            return;
        canvas.save();
        canvas.translate(translateX, translateY);
        final long currentTime = SystemClock.uptimeMillis();
        // Same 300 ms press and release timing as the other modes, without sub-states or scheme
        // views.
        if (state == STATE_DOWN && currentTime - stateStartTime > 300) setState(STATE_TICKING);
        if (state == STATE_UP && currentTime - stateStartTime > 300) {
            translateX = translateY = 0;
            setState(STATE_PREPARED);
            invalidate();
        } else if (state == STATE_UP) {
            translateX = translateX * (1 - (currentTime - stateStartTime) * 1f / 300);
            translateY = translateY * (1 - (currentTime - stateStartTime) * 1f / 300);
        }
        drawPlanRing(canvas);
        // Children are drawn only here, while prepared, inside the translated canvas.
        if (state == STATE_PREPARED) super.dispatchDraw(canvas);
        canvas.restore();
        if (state != STATE_PREPARED) invalidate();
    }

    /**
     * Draws one ring with innerPaint from getDelayedRadius to getOuterRingSize, with sizes 80 and
     * 110. Idle gives 0 and 76, a solid disc of radius 76. Ticking gives a band from between 80
     * and 98 out to 110.
     */
    private void drawPlanRing(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 17509).isSupported)
            return;
        int st = getDelayedRadius(state, stateStartTime);
        int sb = getOuterRingSize(state, stateStartTime);
        int sm = (sb + st) / 2;
        innerPaint.setStrokeWidth(sb - st);
        canvas.drawCircle(getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, sm, innerPaint);
    }


    /**
     * Inner edge over time, with sizes 80 and 110. Down grows 0 to 80 over 300 ms. Ticking adds 30
     * × (sin + 1) × 0.3 to 80, swinging between 80 and 98 with a 1400 ms period. Up shrinks 80 to
     * 0, and other states give 0.
     */
    private int getDelayedRadius(int state, long s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Long.valueOf(s)}, this, changeQuickRedirect, false, 17510);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long now = SystemClock.uptimeMillis();
        if (state == STATE_DOWN) {
            return (int) (mediumSize * (now - s) / 300);
        } else if (state == STATE_TICKING) {
            return (int) (mediumSize + (largeSize - smallSize) * (Math.sin(Math.PI * (now - s) / 700) + 1) * 0.3f);
        } else if (state == STATE_UP) {
            return (int) (mediumSize * (1 - (now - s) * 1f / 300));
        } else {
            return 0;
        }
    }

    /**
     * Outer edge: down grows 80 to 110 over 300 ms, ticking holds 110, up shrinks back to 80, idle
     * is 76, and other states 0.
     */
    private int getOuterRingSize(int state, long s) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(state), Long.valueOf(s)}, this, changeQuickRedirect, false, 17511);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        long now = SystemClock.uptimeMillis();
        if (state == STATE_DOWN) {
            return smallSize + (int) ((largeSize - smallSize) * (now - s) / 300);
        } else if (state == STATE_TICKING) {
            return smallSize + (largeSize - smallSize);
        } else if (state == STATE_UP) {
            return smallSize + (int) ((largeSize - smallSize) * (1 - (now - s) * 1f / 300));
        } else if (state == STATE_PREPARED) {
            return (int) (smallSize * 0.95f);
        } else {
            return 0;
        }
    }

    /**
     * Blends fromColor toward toColor with ArgbEvaluator at elapsed / 300, and returns toColor
     * once more than 300 ms have passed. At 150 ms, an expanded view gets the halfway mix of
     * primary and accent.
     */
    @ColorInt
    private int getCurrentStrokeColor(long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17512);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        @ColorInt int fromColor;
        @ColorInt int toColor;
        if (expanded) {
            fromColor = colorPrimary;
            toColor = colorAccent;
        } else if (reversed) {
            fromColor = colorAccent;
            toColor = colorPrimary;
        } else {
            fromColor = toColor = colorPrimary;
        }
        long now = SystemClock.uptimeMillis();
        if (now - this.stateStartTime > 300) return toColor;
        float percentage = (now - stateStartTime) * 1f / 300;
        return (Integer) argbEvaluator.evaluate(percentage, fromColor, toColor);
    }

    /**
     * Same blend for the fill, with dashed and secondary in place of primary and accent.
     */
    @ColorInt
    private int getCurrentFillColor(long stateStartTime) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Long.valueOf(stateStartTime)}, this, changeQuickRedirect, false, 17513);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        @ColorInt int fromColor;
        @ColorInt int toColor;
        if (expanded) {
            fromColor = colorDashed;
            toColor = colorSecondary;
        } else if (reversed) {
            fromColor = colorSecondary;
            toColor = colorDashed;
        } else {
            fromColor = toColor = colorDashed;
        }
        long diff = SystemClock.uptimeMillis() - stateStartTime;
        if (diff > 300) {
            return toColor;
        } else {
            float percent = diff * 1f / 300;
            return (Integer) argbEvaluator.evaluate(percent, fromColor, toColor);
        }
    }

    /**
     * One evaluator shared by both blends; each call returns a boxed Integer that the callers
     * unbox.
     */
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    protected boolean scaling = false;

    /**
     * Forwards only events with exactly two pointers to onGestureListener, and only pointer down,
     * move and pointer up. It passes locationOnScreen, which only a video-mode ACTION_DOWN from
     * STATE_PREPARED refreshes. The false return lets onTouchEvent see every event too.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 17514);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (onGestureListener == null) return false;

        int count = event.getPointerCount();
        if (count != 2) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                onGestureListener.d(event, locationOnScreen);
                onGestureListener.b(event, locationOnScreen);
                break;
            case MotionEvent.ACTION_MOVE:
                onGestureListener.a(event, locationOnScreen);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onGestureListener.e(event, locationOnScreen);
                onGestureListener.c(event, locationOnScreen);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 17515);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Disabled view: consumes the event, so the gesture keeps coming here, and sends onPress
        // only on ACTION_DOWN.
        if (!this.isEnabled()) {
            if (recordListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                recordListener.onPress();
            }
            return true;
        }

        // Compared without masking, ACTION_POINTER_2_DOWN and ACTION_POINTER_3_DOWN mean pointer
        // index 1 or 2 went down. currentScaleMode is not reset in this method, only by
        // setCurrentScaleMode.
        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_2_DOWN:
                this.currentScaleMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_3_DOWN:
                this.currentScaleMode = 2;
                break;
        }

        // Video mode always consumes the event and returns from this block, so super.onTouchEvent
        // and clickListener are never reached in this mode.
        if (mode == MODE_VIDEO) {
            final long currentTime = SystemClock.uptimeMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = SystemClock.uptimeMillis();
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    touchDownRawX = event.getRawX();
                    touchDownRawY = event.getRawY();

                    //【RecordLayout】视频模式 Down 拍摄
                    if (state == STATE_PREPARED) {
                        // Press from idle: saves the screen position for onTouch, starts recording
                        // and enters STATE_DOWN.
                        getLocationOnScreen(locationOnScreen);
                        recordListener.onRecordStart();
                        setState(STATE_DOWN);
                        invalidate();
                    } else if (state == STATE_UP && this.activity != null && this.activity instanceof VideoHomeworkRecordActivity
                            && ((VideoHomeworkRecordActivity) this.activity).applyBarModes().getRecordState().isActive()) {
                        // keep the released state while the activity reports it is active
                    } else if (state == STATE_UP) {
                        // Press during the release animation: restarts recording at once,
                        // resetting sub-state, lock and offset. If the activity's
                        // getRecordState().isActive() holds, the branch above leaves everything
                        // unchanged instead.
                        recordListener.onRecordStart();
                        setState(STATE_DOWN);
                        setSubState(SUB_STATE_SCALE);
                        isLocked = false;
                        translateX = translateY = 0;
                        invalidate();
                    }
                    //【RecordLayout】停止录制
                    else if ((state == STATE_TICKING || state == STATE_DOWN) && subState == SUB_STATE_SCALE) {
                        // A press while still pressed or ticking in SCALE, as after a quick-tap
                        // lock, stops recording and starts the release animation.
                        recordListener.onStop();
                        setState(STATE_UP);
                        invalidate();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //【RecordLayout】处于按压状态
                    if (state == STATE_TICKING || state == STATE_DOWN) {
                        // Offset from the view-relative touch-down point, applied to the canvas by
                        // drawVideoMode.
                        translateX = event.getX() - touchDownX;
                        translateY = event.getY() - touchDownY;
                        if (subState == SUB_STATE_SCALE) {
                            double dx = event.getRawX() - touchDownRawX;
                            double dy = event.getRawY() - touchDownRawY;
                            // In SCALE, a drag farther than half of defaultSize in screen
                            // coordinates switches to SUB_STATE_SERIES unless locked. When locked,
                            // every move instead snaps the offset back and sends onRecordCancel.
                            if (Math.sqrt(dx * dx + dy * dy) > defaultSize / 2 && !isLocked) {
                                setSubState(SUB_STATE_SERIES);
                            } else if (isLocked) {
                                translateX = 0;
                                translateY = 0;
                                setHasBeenMoveScaled(false);
                                recordListener.onRecordCancel();
                            }
                        } else {
                            // After SCALE, vertical drag zooms: dragging up 50 px sends
                            // onZoom(50). This is skipped once a third pointer has gone down
                            // (currentScaleMode 2).
                            if (currentScaleMode == 0 || currentScaleMode == 1) {
                                recordListener.onZoom(-translateY);
                            }
                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    //【RecordLayout】释放拍摄
                    if (subState == SUB_STATE_SCALE) {
                        // Quick tap: released within 350 ms of touch down while still pressed in
                        // SCALE. It becomes locked tap-recording: onRecordCancel, isLocked, offset
                        // reset and onModeChange(MODE_PHOTO). State stays pressed, so the next
                        // ACTION_DOWN takes the stop branch. A slower release still in SCALE
                        // changes nothing.
                        if ((state == STATE_TICKING || state == STATE_DOWN) && currentTime - touchDownTime < 350) {
                            setHasBeenMoveScaled(false);
                            recordListener.onRecordCancel();
                            isLocked = true;
                            //【RecordLayout】重置位置
                            translateX = 0;
                            translateY = 0;
                            setSubState(SUB_STATE_SCALE);
                            recordListener.onModeChange(MODE_PHOTO);
                        }
                        //【RecordLayout】缩放状态下释放
                    } else {
                        // Release after the sub-state has moved on, by drag or by holding past 350
                        // ms. It cancels first if a move-scale was flagged and no third pointer
                        // went down, then stops and starts the release animation.
                        if ((currentScaleMode == 0 || currentScaleMode == 1) && isHasBeenMoveScaled()) {
                            setHasBeenMoveScaled(false);
                            recordListener.onRecordCancel();
                        }
                        recordListener.onStop();
                        setState(STATE_UP);
                    }
                    invalidate();
                    break;
            }
            // Fed after the state handling, and skipped for 300 ms after each setHasBeenMoveScaled
            // call.
            if (scaleGestureDetector != null && !isRecentlyScaled()) {
                scaleGestureDetector.onTouchEvent(event);
            }
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Debounces against lastClickTime. The event is consumed, so a new gesture cannot
            // start right after a release.
            if (System.currentTimeMillis() - lastClickTime < 300) return true;
            // Sent before the mode is read below, so a listener that switches mode during this
            // call decides which branch handles the same event.
            if (scaleEnabled) recordListener.onModeChange(MODE_FAST_VIDEO);
        }

        boolean retValue = false;
        if (mode == MODE_FAST_VIDEO) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Busy: nothing starts and retValue stays false, so this gesture's later
                    // events are not delivered here.
                    if (recordListener.isBusy()) break;
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    lastTouchY = touchDownY;
                    recordListener.onRecordStart();
                    setState(STATE_DOWN);
                    invalidate();
                    retValue = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release: cancels first if a move-scale was flagged and no third pointer went
                    // down. Then it stops, stamps lastClickTime for the debounce and starts the
                    // 300 ms release animation.
                    if (currentScaleMode == 0 || currentScaleMode == 1) {
                        if (isHasBeenMoveScaled()) {
                            setHasBeenMoveScaled(false);
                            recordListener.onRecordCancel();
                        }
                    }
                    recordListener.onStop();
                    lastClickTime = System.currentTimeMillis();
                    setState(STATE_UP);
                    invalidate();
                    retValue = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offset for drawSlideMode; vertical travel also zooms, so dragging up 40 px
                    // sends onZoom(40).
                    translateX = event.getX() - touchDownX;
                    translateY = event.getY() - touchDownY;

                    if (currentScaleMode == 0 || currentScaleMode == 1) {
                        recordListener.onZoom(-translateY);
                        lastTouchY = event.getY();
                    }
                    retValue = true;
                    break;
            }
            if (scaleGestureDetector != null && !isRecentlyScaled()) {
                scaleGestureDetector.onTouchEvent(event);
            }
        } else {
            // Other modes feed the scale detector, take focus, then let the platform handle the
            // event, which on a tap runs clickListener if setMode installed it.
            if (scaleGestureDetector != null && !isRecentlyScaled()) {
                scaleGestureDetector.onTouchEvent(event);
            }
            requestFocus();
            retValue = super.onTouchEvent(event);
        }
        return retValue;
    }

    /**
     * Outside callers cannot set click or long-click listeners: both setters throw. setMode
     * installs clickListener with super.setOnClickListener, which skips this override and makes
     * the view clickable.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 17516).isSupported)
            return;
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 17517).isSupported)
            return;
        throw new UnsupportedOperationException();
    }

    /**
     * Switches the shooting mode and remembers the previous one for {@link #restoreMode()}.
     */
    public void setMode(int mode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(mode)}, this, changeQuickRedirect, false, 17520).isSupported)
            return;
        // Re-installs clickListener on each call, then saves the old mode. Only one level is kept,
        // so two calls before restoreMode leave the mode from before the second call. It neither
        // invalidates nor refreshes the scheme views.
        super.setOnClickListener(clickListener);
        savedMode = this.mode;
        this.mode = mode;

    }

    /**
     * Sets the wrapper's gate directly, without any callback.
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Transitions made here stamp stateStartTime, the time base of all animations. Setting the
     * same state again restarts its animation.
     */
    public void setState(int state) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(state)}, this, changeQuickRedirect, false, 17521).isSupported)
            return;
        this.state = state;
        stateStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Stamps subStateStartTime, the time base of the SERIES shrink and the 200 ms step to
     * PRE_SERIES.
     */
    public void setSubState(int subState) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(subState)}, this, changeQuickRedirect, false, 17522).isSupported)
            return;
        this.subState = subState;
        subStateStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Starts the press animation when idle, releases the shutter when it is pressed or ticking.
     */
    public void onRecordRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17523).isSupported)
            return;
        // Sends no callbacks. Only the idle branch invalidates, since pressed and ticking frames
        // already invalidate themselves.
        if (state == STATE_PREPARED) {
            setState(STATE_DOWN);
            invalidate();
        } else if (state == STATE_TICKING || state == STATE_DOWN) {
            setState(STATE_UP);
        }
    }

    /**
     * Moves the shutter into the release state.
     */
    public void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17524).isSupported)
            return;
        // Sets STATE_UP whatever the current state, without checking it or invalidating.
        setState(STATE_UP);
    }

    // restore saved mode if available
    public void restoreMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17525).isSupported)
            return;
        // Clearing savedMode makes a second call a no-op; clickListener stays installed.
        if (savedMode != -1) {
            mode = savedMode;
            savedMode = -1;
            invalidate();
        }
    }

    /**
     * Restores the mode and releases the shutter without notifying the listener.
     */
    public void onRecordAbort() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17526).isSupported)
            return;
        restoreMode();
        // Clears recording directly, so the wrapper drops a later onStop or onLockChange and
        // forwards the next onRecordStart.
        if (state == STATE_TICKING || state == STATE_DOWN) {
            setState(STATE_UP);
            recording = false;
        }
    }

    /**
     * Restores the mode, releases the shutter and notifies the listener.
     */
    public void onRecordFinish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17527).isSupported)
            return;
        restoreMode();
        // Clears the move-scale flag, which also starts the 300 ms scale-detector pause, then
        // cancels and releases if pressed. Finally it sends onLockChange(true), which is forwarded
        // only if the wrapper still marks recording, and which then clears that mark.
        setHasBeenMoveScaled(false);
        recordListener.onRecordCancel();
        if (state == STATE_TICKING || state == STATE_DOWN) {
            setState(STATE_UP);
        }
        recordListener.onLockChange(true);
        // Starts the 300 ms debounce for the next ACTION_DOWN outside video mode.
        lastClickTime = System.currentTimeMillis();
        invalidate();
    }

    public int getCurrentScaleMode() {
        return currentScaleMode;
    }

    public void setCurrentScaleMode(int currentScaleMode) {
        this.currentScaleMode = currentScaleMode;
    }

    public boolean isHasBeenMoveScaled() {
        return hasBeenMoveScaled;
    }

    /**
     * Stamps the time for true and false alike; every call in this class passes false.
     */
    public void setHasBeenMoveScaled(boolean hasBeenMoveScaled) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hasBeenMoveScaled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17528).isSupported)
            return;
        this.hasBeenMoveScaled = hasBeenMoveScaled;
        this.hasBeenMoveScaledTime = System.currentTimeMillis();
    }

    /**
     * Compares the wall clock with hasBeenMoveScaledTime, which starts at 0. It is false until the
     * first setHasBeenMoveScaled call, then true for 300 ms after each call.
     */
    public boolean isRecentlyScaled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17529);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return System.currentTimeMillis() - this.hasBeenMoveScaledTime < 300L;
    }
}
