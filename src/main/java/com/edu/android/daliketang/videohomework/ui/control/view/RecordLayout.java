/*
 * Draws a circular record button and runs its press, record and release animation from touch
 * input. A numeric state (1 idle, 2 pressing, 3 recording, 4 releasing, 6 to 8 colour-scheme
 * transitions) is changed only through setState, which also stamps stateStartTime. dispatchDraw
 * chooses a drawing routine from state and mode, and each routine works out sizes and colours from
 * the uptime elapsed since that stamp, mostly over 300 ms windows. Each routine keeps calling
 * invalidate until the state settles back to 1. Touch handling in onTouchEvent moves the state
 * forward and reports start, stop, scroll and reset through a wrapper that passes start and stop
 * to the real listener only as alternating pairs. Two-finger events that reach onTouch go to a
 * separate gesture listener.
 */
package com.edu.android.daliketang.videohomework.ui.control.view;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.bytedance.creativex.recorder.gesture.api.VideoRecordGestureLayout;
import com.edu.android.daliketang.exam.video_homework.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Both the view's own onTouchEvent and onTouch as an OnTouchListener take input. onTouch only runs
 * on a view this object has been registered on.
 */
public class RecordLayout extends FrameLayout implements View.OnTouchListener {
    /**
     * Every method passes its arguments and this field to PatchProxy.proxy first. When the
     * returned result reports isSupported, the method returns at once, with the proxy's result
     * where it has a return value, and the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /* ============ Colors ============ */
    @ColorInt
    private int primaryColor;
    /**
     * Read only by getFillColor, where it is the highlighted target and the reversed source of the
     * stroke-paint blend.
     */
    @ColorInt
    private int secondaryColor;
    /**
     * Serves as the fill paint colour in applyColorSchemePaint, as the PLAN_C video background,
     * and as the base colour in getStrokeColor.
     */
    @ColorInt
    private int tertiaryColor;
    /**
     * Serves as the stroke paint colour after a press ends, as the PLAN_B video background, and as
     * the base colour in getFillColor.
     */
    @ColorInt
    private int accentColor;

    /**
     * Created lazily by getDashPathEffect and then shared by every dashed stroke, so it is built
     * at most once per view.
     */
    private DashPathEffect dashEffect;
    // 1 idle, 2 pressing, 3 recording, 4 releasing, 6-8 color scheme transitions
    protected int state;
    /**
     * Used both as a solid fill for the centre shapes and as a thick stroke for rings and dots.
     * Routines that switch it to FILL set it back to STROKE afterwards, and the ring code relies
     * on that.
     */
    protected Paint fillPaint;
    protected Paint strokePaint;
    /**
     * Used as the measured size when the parent gives no exact size. Half of it is the drag
     * distance in mode 3 that moves a hold into the abort sub-mode.
     */
    protected int defaultSize;
    /**
     * Base unit for the centre square, its corner radius, the pulse ring and the shrink
     * animations.
     */
    private int maxSize;
    /**
     * Outer ring size while recording. getTargetSize animates between minSize and this value.
     */
    protected int targetSize;
    protected int minSize;
    /**
     * Set only by setState. Every elapsed-time calculation for the state animations starts from
     * this uptime value.
     */
    protected long stateStartTime;
    /**
     * Set only by setSubMode. The abort animation in getCenterRadius and getCenterSize is timed
     * from it.
     */
    protected long subModeStartTime;
    /**
     * Uptime of the last ACTION_DOWN in mode 3. It separates a quick tap (under 350 ms) from a
     * hold.
     */
    protected long touchDownTime;
    /**
     * When false, drawRingAndCenter draws nothing, and drawHighlightedShape also skips drawing if
     * highlighted is true. A down touch outside mode 3 while this is true reports
     * onStateChange(0).
     */
    public boolean animating;
    /**
     * Owned by ListenerWrapper. It is true between a delegated onStart and the matching onStop.
     */
    boolean recordStarted;
    /**
     * Local touch-down coordinates. The canvas offset during a drag is measured from them.
     */
    protected float touchDownX;
    protected float touchDownY;
    /**
     * Screen-space touch-down coordinates. The drag-to-abort distance in mode 3 is measured from
     * them.
     */
    protected float rawDownX;
    protected float rawDownY;
    /**
     * Canvas translation in modes 0 and 3, so the button follows the finger. It decays to zero
     * during state 4.
     */
    protected float offsetX;
    protected float offsetY;
    protected float lastTouchY;
    /**
     * Wall-clock time of the last mode-0 release. A down touch within 300 ms after it is swallowed
     * outside mode 3.
     */
    protected long lastTouchUpTime;
    /**
     * Chooses the drawing routine: 0 calls drawOffsetContent, 1 calls drawStateTransition, 3 calls
     * drawWithOffset, and any other value calls drawRecordingProgress. drawPlanAnimation and
     * drawRingAnimation rewrite it when their transition finishes.
     */
    protected int mode;
    /**
     * Set to 1 or 2 by multi-pointer down actions. Scrolling is forwarded only while it is 0 or 1.
     * Inside this class only setCurrentScaleMode can set it back to 0.
     */
    protected int scaleMode;
    /**
     * Holds one of the DragMode values. It starts at 0, which is MODE_RELEASE, because int fields
     * default to zero.
     */
    protected int dragMode;
    /**
     * Set by a quick tap in mode 3. After that, recording continues without a finger, and later
     * drags do not move the button or abort.
     */
    protected boolean released;
    /**
     * highlighted and reversed choose the direction of the colour blends in getStrokeColor and
     * getFillColor. With neither set, the colours stay fixed.
     */
    protected boolean highlighted;
    protected boolean reversed;
    /**
     * Reused for every rounded-rectangle draw so that no object is allocated per frame.
     */
    protected RectF rectF;
    protected ScaleGestureDetector scaleDetector;
    protected VideoRecordGestureLayout.OnGestureListener gestureListener;
    protected RecordListener recordListener;
    protected ImageView colorSchemeIconView;
    private FrameLayout colorSchemeBackground;
    /**
     * moveScaled marks that a move-scale gesture has happened. moveScaledTime blocks the scale
     * detector for 300 ms after each change.
     */
    private boolean moveScaled;
    private long moveScaledTime;
    /**
     * Filled by getLocationOnScreen when a mode-3 press starts from idle. It is passed with every
     * event forwarded to gestureListener.
     */
    private int[] screenLocation;
    /**
     * PLAN_B and PLAN_C control the background's visibility and PLAN_C also controls the icon's.
     * PLAN_A only changes the sizes in drawPlanAnimation.
     */
    private ColorScheme colorScheme;
    /**
     * Blends two ARGB ints channel by channel for the colour transitions.
     */
    private ArgbEvaluator argbEvaluator;
    private Activity activity;

    /**
     * Stores the icon view, picks its image for the current mode and makes it visible. Visible
     * changes happen only when the scheme is PLAN_C.
     */
    public void setColorSchemeIcon(ImageView colorSchemeIcon) {
        if (PatchProxy.proxy(new Object[]{colorSchemeIcon}, this, patchRedirect, false, 17114).isSupported) {
            return;
        }
        this.colorSchemeIconView = colorSchemeIcon;
        updateColorSchemeIcon();
        showColorSchemeIcon();
    }

    /**
     * Stores the background container, sets its drawable for the current mode and shows it. This
     * has an effect only for PLAN_B and PLAN_C.
     */
    public void setColorSchemeBackground(FrameLayout colorSchemeBackground) {
        if (PatchProxy.proxy(new Object[]{colorSchemeBackground}, this, patchRedirect, false, 17115).isSupported) {
            return;
        }
        this.colorSchemeBackground = colorSchemeBackground;
        updateColorSchemeBackground();
        showColorSchemeBackground();
    }

    /**
     * Called when a press animation finishes in modes 1 and 3. Under the other schemes the
     * background's visibility is left as it is.
     */
    private void showColorSchemeBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17116).isSupported) {
            return;
        }
        if (this.colorSchemeBackground == null) {
            return;
        }

        if (this.colorScheme == ColorScheme.PLAN_B || this.colorScheme == ColorScheme.PLAN_C) {
            this.colorSchemeBackground.setVisibility(VISIBLE);
        }
    }

    /**
     * Called on every frame while the state is 2, so the background stays hidden throughout the
     * press.
     */
    private void hideColorSchemeBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17117).isSupported) {
            return;
        }
        if (this.colorSchemeBackground == null) {
            return;
        }

        if (this.colorScheme == ColorScheme.PLAN_B || this.colorScheme == ColorScheme.PLAN_C) {
            this.colorSchemeBackground.setVisibility(GONE);
        }
    }

    private void updateColorSchemeBackground() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17118).isSupported) {
            return;
        }
        if (this.colorSchemeBackground == null) {
            return;
        }

        // Only modes 3 and 1 set a drawable. Any other mode leaves the current background in
        // place. PLAN_B video is the only case that passes a dip-converted 8 as the third
        // argument.
        if (this.colorScheme == ColorScheme.PLAN_B) {
            if (this.mode == 3) {
                // 视频录制
                Drawable drawable = com.ss.android.ugc.tools.view.DrawableUtils.createDrawable(
                        this.accentColor,
                        0,
                        (int) com.bytedance.lighten.core.utils.UriUtils.dip2Px(getContext(), 8.0F)
                );
                this.colorSchemeBackground.setBackground(drawable);
            } else if (this.mode == 1) {
                // 拍照
                Drawable drawable = com.ss.android.ugc.tools.view.DrawableUtils.createDrawable(
                        0,
                        this.primaryColor,
                        0
                );
                this.colorSchemeBackground.setBackground(drawable);
            }
        } else if (this.colorScheme == ColorScheme.PLAN_C) {
            if (this.mode == 3) {
                // 视频录制
                Drawable drawable = com.ss.android.ugc.tools.view.DrawableUtils.createDrawable(
                        0,
                        this.tertiaryColor,
                        0
                );
                this.colorSchemeBackground.setBackground(drawable);
            } else if (this.mode == 1) {
                // 拍照
                Drawable drawable = com.ss.android.ugc.tools.view.DrawableUtils.createDrawable(
                        0,
                        this.primaryColor,
                        0
                );
                this.colorSchemeBackground.setBackground(drawable);
            }
        }
        // 默认配色无需设置背景
    }

    public void showColorSchemeIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17119).isSupported) {
            return;
        }
        if (this.colorSchemeIconView == null) {
            return;
        }

        // Only PLAN_C shows the icon. Under the other schemes a null or hidden icon stays
        // untouched.
        if (this.colorScheme == ColorScheme.PLAN_C) {
            this.colorSchemeIconView.setVisibility(VISIBLE);
        }
    }

    private void updateColorSchemeIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17120).isSupported) {
            return;
        }
        if (this.colorSchemeIconView == null) {
            return;
        }

        // The image follows the mode, with video for mode 3 and photo for mode 1. Other modes keep
        // the current image.
        if (colorScheme == ColorScheme.PLAN_C) {
            if (mode == 3) {
                this.colorSchemeIconView.setImageResource(R.drawable.av_record_color_scheme_video);
            } else if (mode == 1) {
                this.colorSchemeIconView.setImageResource(R.drawable.av_record_color_scheme_photo);
            }
        }
    }

    public void hideColorSchemeIcon() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17121).isSupported) {
            return;
        }
        if (this.colorSchemeIconView == null) {
            return;
        }

        if (colorScheme == ColorScheme.PLAN_C) {
            this.colorSchemeIconView.setVisibility(GONE);
        }
    }

    /**
     * Restores the colour-scheme paint (tertiary fill, accent stroke) when a press ends in modes 1
     * and 3. Nothing happens before both paints exist.
     */
    public void applyColorSchemePaint() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17123).isSupported) {
            return;
        }
        if (fillPaint == null || strokePaint == null) {
            return;
        }

        fillPaint.setColor(tertiaryColor);
        strokePaint.setColor(accentColor);
    }

    private void applyDefaultPaint() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17125).isSupported) {
            return;
        }
        if (fillPaint == null || strokePaint == null) {
            return;
        }

        // While pressing, the two resource colours replace the colour-scheme paint. They are read
        // from resources again on each state-2 frame.
        fillPaint.setColor(getResources().getColor(R.color.video_homework_rs4));
        strokePaint.setColor(getResources().getColor(R.color.video_homework_rs43));
    }

    public DashPathEffect getDashPathEffect() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17126);
        if (patchProxyResult.isSupported) {
            return (DashPathEffect) patchProxyResult.result;
        }
        if (dashEffect == null) {
            // A 5-pixel dash followed by a 5-pixel gap, with phase 0.
            dashEffect = new DashPathEffect(new float[]{5, 5}, 0);
        }
        return dashEffect;
    }

    public int getMode() {
        return mode;
    }

    public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        this.scaleDetector = scaleGestureDetector;
    }

    public void setOnGestureListener(VideoRecordGestureLayout.OnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * Wraps any listener so that onStart and onStop reach it only as alternating pairs. A null
     * clears it. The touch code in modes 0 and 3 calls recordListener without a null check, so a
     * listener must be set before those modes receive touches.
     */
    public void setRecordListener(RecordListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, patchRedirect, false, 17127).isSupported) {
            return;
        }
        if (l != null) {
            this.recordListener = new ListenerWrapper(l);
        } else {
            this.recordListener = null;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A disabled view still gets onTouchEvent, which then consumes every event and reports
     * onCancel on each down.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 17128).isSupported) {
            return;
        }
        super.setEnabled(enabled);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 17129).isSupported) {
            return;
        }
        // Both dimensions are turned into EXACTLY specs. For example, AT_MOST 500 with defaultSize
        // 200 gives an exact 200, while EXACTLY 300 stays 300.
        widthMeasureSpec = resolveMeasureSize(widthMeasureSpec);
        heightMeasureSpec = resolveMeasureSize(heightMeasureSpec);
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY)
        );
    }

    private int resolveMeasureSize(int measureSpec) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(measureSpec)}, this, patchRedirect, false, 17130);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // This local mode is the MeasureSpec mode. It shadows the drawing-mode field only inside
        // this method.
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        } else {
            return defaultSize;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17132).isSupported) {
            return;
        }
        // The transition states 6 to 8 take precedence over mode. In those states the fill paint
        // takes the getStrokeColor blend and the stroke paint takes the getFillColor blend. Child
        // views are drawn only from drawOffsetContent, so they appear only in mode 0 when idle.
        if (this.state == 6) {
            fillPaint.setColor(getStrokeColor(stateStartTime));
            strokePaint.setColor(getFillColor(stateStartTime));
            drawPlanAnimation(canvas, false, false);
        } else if (this.state == 7) {
            fillPaint.setColor(getStrokeColor(stateStartTime));
            strokePaint.setColor(getFillColor(stateStartTime));
            drawPlanAnimation(canvas, false, true);
        } else if (this.state == 8) {
            fillPaint.setColor(getStrokeColor(stateStartTime));
            strokePaint.setColor(getFillColor(stateStartTime));
            drawRingAnimation(canvas, false);
        } else if (mode == 0) {
            drawOffsetContent(canvas);
        } else if (mode == 1) {
            drawStateTransition(canvas);
        } else if (mode == 3) {
            drawWithOffset(canvas);
        } else {
            drawRecordingProgress(canvas);
        }
    }

    /**
     * The four-float drawArc overload needs API 21. This routine draws a dashed ring with a
     * circular fill and, while recording, a progress arc that completes a full turn in 1000 ms.
     */
    @TargetApi(21)
    private void drawRecordingProgress(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17133).isSupported) {
            return;
        }
        long time = SystemClock.uptimeMillis();
        drawCircleShape(canvas);

        // The progress arc uses primaryColor. Afterwards the stroke paint is set to accent and
        // dashed again for the next frame.
        strokePaint.setColor(primaryColor);
        if (state == 3) {
            // The arc sits on the same circle as drawCircleShape's ring. With minSize 100, 100 +
            // 85 = 185, which gives radius 92.
            int progressTargetSize = minSize + (int) (minSize * 0.85f);
            int progressTargetRadius = progressTargetSize / 2;
            canvas.drawArc(
                    getMeasuredWidth() / 2 - progressTargetRadius,
                    getMeasuredHeight() / 2 - progressTargetRadius,
                    getMeasuredWidth() / 2 + progressTargetRadius,
                    getMeasuredHeight() / 2 + progressTargetRadius,
                    -90,
                    360 * (time - stateStartTime) / 1000,
                    false,
                    strokePaint);
        }
        strokePaint.setColor(accentColor);
        strokePaint.setPathEffect(getDashPathEffect());
        // An idle state stops the redraw loop. Any other state drops back to 1 after 1000 ms,
        // which is also when the arc has swept 360 degrees (at 250 ms it is 90).
        if (state == 1) {
            return;
        }
        if (time - stateStartTime > 1000) {
            setState(1);
            invalidate();
        }

        // Once setState(1) has run, this check fails, so the invalidate at the line above is the
        // last repaint.
        if (state != 1) {
            invalidate();
        }
    }

    private void drawCircleShape(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17134).isSupported) {
            return;
        }
        // The ring's stroke width is minSize minus 85 % of minSize. With minSize 100 that is 15
        // px, centred on radius 92.
        int circleTargetSize = minSize + (int) (minSize * 0.85f);
        int circleTargetRadius = circleTargetSize / 2;
        // Draw stroke
        strokePaint.setStrokeWidth(minSize - (int) (minSize * 0.85f));//线的宽度
        strokePaint.setPathEffect(getDashPathEffect());
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, circleTargetRadius, strokePaint);
        // Draw the filling
        int animatedSize = getAnimatedSize(1, stateStartTime);
        int left = getMeasuredWidth() / 2;
        int top = getMeasuredHeight() / 2;
        int animatedRadio = getAnimatedWidth(1, stateStartTime);
        fillPaint.setStyle(Paint.Style.FILL);
        rectF.left = left - animatedRadio;
        rectF.top = top - animatedRadio;
        rectF.right = left + animatedRadio;
        rectF.bottom = top + animatedRadio;
        canvas.drawRoundRect(rectF, animatedSize, animatedSize, fillPaint);
        fillPaint.setStyle(Paint.Style.STROKE);
    }

    private void drawStateTransition(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17135).isSupported) {
            return;
        }
        // Press animation for mode 1. State 2 hides the colour-scheme icon and background and
        // keeps the default paint, then moves to 3 after 300 ms. State 4 restores the scheme and
        // returns to idle after 300 ms.
        long time = SystemClock.uptimeMillis();
        if (state == 2) {
            hideColorSchemeIcon();
            hideColorSchemeBackground();
            applyDefaultPaint();
        }
        if (state == 2 && time - stateStartTime > 300) {
            setState(3);
        }
        if (state == 4 && time - stateStartTime > 300) {
            showColorSchemeIcon();
            showColorSchemeBackground();
            applyColorSchemePaint();
            setState(1);
            invalidate();
        }
        // Drawn after the state checks, so a state changed in this frame is already reflected in
        // the sizes.
        drawHighlightedShape(canvas);
        if (state != 1) {
            invalidate();
        }
    }

    public void drawWithOffset(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17136).isSupported) {
            return;
        }
        // Mode-3 drawing is translated by the drag offset. save and restore keep the translation
        // from reaching later drawing.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        long time = SystemClock.uptimeMillis();
        if (state == 2) {
            hideColorSchemeIcon();
            hideColorSchemeBackground();
            applyDefaultPaint();
        }
        // Moving to recording also resets the sub-mode to RELEASE and restarts its timer.
        if (state == 2 && time - stateStartTime > 300) {
            setState(3);
            setSubMode(DragMode.MODE_RELEASE);
        }
        if (state == 4) {
            if (time - stateStartTime > 300) {
                showColorSchemeIcon();
                showColorSchemeBackground();
                applyColorSchemePaint();
                setState(1);
                setSubMode(DragMode.MODE_RELEASE);
                released = false;
                offsetX = 0;
                offsetY = 0;
                invalidate();
            } else {
                // The offset is multiplied on each frame rather than interpolated, so it shrinks
                // faster than linearly. For example, at 100 ms a 40 px offset becomes about 26.7
                // px on that frame. It is set to exactly 0 once 300 ms have passed.
                offsetX *= 1 - (time - stateStartTime) * 1f / 300f;
                offsetY *= 1 - (time - stateStartTime) * 1f / 300f;
            }
        }
        if (state == 3) {
            if (dragMode == DragMode.MODE_RELEASE) {
                // A hold longer than 350 ms after touch-down, without a quick-tap release,
                // switches to ABORT. Because the state only becomes 3 after 300 ms, this check
                // effectively starts later than that.
                if (time - touchDownTime > 350 && !released) {
                    setSubMode(DragMode.MODE_ABORT);
                }
            } else if (dragMode == DragMode.MODE_ABORT) {
                // Two hundred milliseconds into ABORT, the centre shape has shrunk to zero. The
                // sub-mode then becomes CANCELED and the listener is told onStateChange(2).
                if (time - subModeStartTime > 200) {
                    setSubMode(DragMode.MODE_CANCELED);
                    recordListener.onStateChange(2);
                }
            }
        }
        drawRingAndCenter(canvas, dragMode);
        canvas.restore();
        if (state != 1) {
            invalidate();
        }
    }

    public void drawRingAndCenter(Canvas canvas, int xsubMode) {
        if (PatchProxy.proxy(new Object[]{canvas, new Integer(xsubMode)}, this, patchRedirect, false, 17137).isSupported) {
            return;
        }
        // Nothing is drawn unless animating is set. The fill style is still reset, so later
        // routines find it in STROKE.
        if (!animating) {
            fillPaint.setStyle(Paint.Style.STROKE);
            return;
        }
        // These are two radii, and the ring is the band between them. The stroke is centred on
        // their mean with a width equal to their difference.
        int outerRadius, ringRadius;
        outerRadius = getStrokeSize(state, stateStartTime);
        ringRadius = getFillSize(state, stateStartTime);
        int size = (ringRadius + outerRadius) / 2;
        // 绘制外环
        if (xsubMode == DragMode.MODE_RELEASE || xsubMode == DragMode.MODE_ABORT) {
            // RELEASE and ABORT draw the ring solid with the stroke paint. CANCELED, at the next
            // branch, draws it with the fill paint instead.
            strokePaint.setStrokeWidth(ringRadius - outerRadius);
            strokePaint.setPathEffect(null);
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size, strokePaint);
        } else if (xsubMode == DragMode.MODE_CANCELED) {
            fillPaint.setStrokeWidth(ringRadius - outerRadius);
            canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size, fillPaint);
        }

        int left, top;
        // The centre is a rounded square. Its half-width and corner radius depend on the state and
        // the drag sub-mode, and fall back to the plain state-based sizes otherwise.
        int animatedSize = getCenterRadius(state, dragMode, stateStartTime, subModeStartTime);
        left = getMeasuredWidth() / 2;
        top = getMeasuredHeight() / 2;
        int animatedRadio = getCenterSize(state, dragMode, stateStartTime, subModeStartTime);
        fillPaint.setStyle(Paint.Style.FILL);
        rectF.left = left - animatedRadio;
        rectF.top = top - animatedRadio;
        rectF.right = left + animatedRadio;
        rectF.bottom = top + animatedRadio;
        canvas.drawRoundRect(rectF, animatedSize, animatedSize, fillPaint);
        fillPaint.setStyle(Paint.Style.STROKE);
    }

    private void drawHighlightedShape(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17138).isSupported) {
            return;
        }
        // It skips drawing only when animating is false and highlighted is true. Every other
        // combination draws the ring and centre.
        if (!animating && highlighted) {
            fillPaint.setStyle(Paint.Style.STROKE);
            return;
        }

        // Ring for mode 1. Its inner edge comes from the pulse size, or 0.85 minSize when idle,
        // and its outer edge comes from getTargetSize. With inner 85 and outer 100, a 15 px stroke
        // centred on 92 covers about 85 to 100.
        int outerRadius = getOuterSize(state, stateStartTime);
        int ringRadius = getOuterRingSize(state, stateStartTime);
        int centerSize = (ringRadius + outerRadius) / 2;
        // Draw stroke
        strokePaint.setStrokeWidth(ringRadius - outerRadius);
        strokePaint.setPathEffect(null);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, centerSize, strokePaint);
        // Draw the filling
        int centerRadius = getAnimatedSize(state, stateStartTime);
        // The centre square uses the same state-based corner radius and half-width as in mode 0,
        // so it morphs between a disc and a rounded square.
        int left = getMeasuredWidth() / 2;
        int top = getMeasuredHeight() / 2;
        int centerSize2 = getAnimatedWidth(state, stateStartTime);
        fillPaint.setStyle(Paint.Style.FILL);
        rectF.left = left - centerSize2;
        rectF.top = top - centerSize2;
        rectF.right = left + centerSize2;
        rectF.bottom = top + centerSize2;
        canvas.drawRoundRect(rectF, centerRadius, centerRadius, fillPaint);
        fillPaint.setStyle(Paint.Style.STROKE);
    }

    private int getOuterSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17139);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // It reads the state field rather than the parameter. Callers pass the field value, so the
        // two match.
        if (this.state == 1) {
            return (int) (minSize * 0.85f);
        } else {
            return getPulseSize(state, startTime);
        }
    }

    private int getOuterRingSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17140);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return getTargetSize(state, startTime);
    }

    private int getStrokeSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17141);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        // This is the inner ring edge for mode 3. In state 4 a RELEASE shrinks it from maxSize to
        // 0 over 300 ms (0.5 maxSize at 150 ms), while CANCELED and ABORT shrink it only to 0.85
        // maxSize (0.925 maxSize at 150 ms).
        if (this.state == 1) {
            return (int) (minSize * 0.85f);
        } else if (this.state == 4) {
            if (dragMode == DragMode.MODE_RELEASE) {
                return (int) (maxSize * (1 - (time - startTime) * 1f / 300f));
            } else if (dragMode == DragMode.MODE_CANCELED) {
                return (int) (maxSize * (1 - (time - startTime) * 0.15f / 300f));
            } else if (dragMode == DragMode.MODE_ABORT) {
                return (int) (maxSize * (1 - (time - startTime) * 0.15f / 300f));
            }
        }
        return getPulseSize(state, startTime);
    }

    private int getFillSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17142);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        return getTargetSize(state, startTime);
    }

    private int getCenterRadius(int state, int subMode, long startTime, long subStartTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Integer(subMode), new Long(startTime), new Long(subStartTime)}, this, patchRedirect, false, 17143);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        if (state == 3) {
            // While recording, the corner radius is 0.1 maxSize. In ABORT, the first 100 ms add
            // only (t × 0.2 / 200) px, at most 0.1 px. After that it falls from 0.4 maxSize × (1 −
            // t/200) and reaches 0 at 200 ms, when the sub-mode becomes CANCELED.
            if (subMode == DragMode.MODE_RELEASE) {
                return (int) (maxSize * 0.1f);
            } else if (subMode == DragMode.MODE_ABORT && time - subStartTime < 100) {
                return (int) (maxSize * 0.1f + (time - subStartTime) * 0.2f / 200);
            } else if (subMode == DragMode.MODE_ABORT && time - subStartTime >= 100) {
                // For example, with maxSize 100 and t = 150 ms, 40 × 0.25 = 10.
                return (int) (maxSize * 0.4f * (1 - (time - subStartTime) * 1f / 200));
            } else if (subMode == DragMode.MODE_CANCELED) {
                return 0;
            }
        } else if (state == 4) {
            // When releasing, the corner radius returns to the disc shape: it rises from 0.1 to
            // 0.8 maxSize for RELEASE and from 0 to 0.8 maxSize for CANCELED. ABORT keeps it at 0.
            if (subMode == DragMode.MODE_RELEASE) {
                return (int) (maxSize * 0.1f + maxSize * 0.7f * (time - startTime) / 300f);
            } else if (subMode == DragMode.MODE_CANCELED) {
                return (int) (maxSize * 0.8f * (time - startTime) / 300f);
            } else if (subMode == DragMode.MODE_ABORT) {
                return 0;
            }
        }

        return getAnimatedSize(state, startTime);
    }

    private int getCenterSize(int state, int subMode, long startTime, long subStartTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Integer(subMode), new Long(startTime), new Long(subStartTime)}, this, patchRedirect, false, 17144);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        // The half-width matches the corner radius above. It is 0.4 maxSize while recording,
        // shrinks to 0 over 200 ms in ABORT, and grows back to 0.8 maxSize during release, from
        // 0.4 for RELEASE or from 0 for CANCELED.
        if (state == 3) {
            if (subMode == DragMode.MODE_RELEASE) {
                return (int) (maxSize * 0.4f);
            } else if (subMode == DragMode.MODE_ABORT) {
                return (int) (maxSize * 0.4f * (1 - (time - subStartTime) * 1f / 200));
            } else if (subMode == DragMode.MODE_CANCELED) {
                return 0;
            }
        } else if (state == 4) {
            if (subMode == DragMode.MODE_RELEASE) {
                return (int) (maxSize * 0.4f + maxSize * 0.4f * (time - startTime) / 300f);
            } else if (subMode == DragMode.MODE_CANCELED) {
                return (int) (maxSize * 0.8f * (time - startTime) / 300f);
            } else if (subMode == DragMode.MODE_ABORT) {
                return 0;
            }
        }
        return getAnimatedWidth(state, startTime);
    }

    /**
     * Corner radius of the centre square. Over 300 ms of pressing it shrinks from 0.8 to 0.1
     * maxSize, it holds at 0.1 while recording, and it grows back during release. With maxSize
     * 100, it is 10 + 70 × 0.5 = 45 at 150 ms of pressing. Any state other than 1 to 4 gives 0.
     */
    public int getAnimatedSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17145);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        if (state == 2) {
            return (int) (maxSize * 0.1f + maxSize * 0.7f * (1 - (time - startTime) * 1f / 300f));
        } else if (state == 3) {
            return (int) (maxSize * 0.1f);
        } else if (state == 4) {
            return (int) (maxSize * 0.1f + maxSize * 0.7f * (time - startTime) / 300f);
        } else if (state == 1) {
            return (int) (maxSize * 0.8f);
        }
        return 0;
    }

    /**
     * Half-width of the centre square, paired with getAnimatedSize. It goes from 0.8 to 0.4
     * maxSize while pressing and back during release, so idle (0.8 width, 0.8 corner) is a disc
     * and recording (0.4 width, 0.1 corner) is a rounded square.
     */
    public int getAnimatedWidth(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17146);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        if (state == 2) {
            return (int) (maxSize * 0.4f + maxSize * 0.4f * (1 - (time - startTime) * 1f / 300f));
        } else if (state == 3) {
            return (int) (maxSize * 0.4f);
        } else if (state == 4) {
            return (int) (maxSize * 0.4f + maxSize * 0.4f * (time - startTime) / 300f);
        } else if (state == 1) {
            return (int) (maxSize * 0.8f);
        }
        return 0;
    }

    private void drawRingAnimation(Canvas canvas, boolean dashed) {
        if (PatchProxy.proxy(new Object[]{canvas, new Byte(dashed ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 17147).isSupported) {
            return;
        }
        // State-8 transition: the ring's inner edge shrinks from 0.85 maxSize to 0 while its outer
        // edge stays at minSize. After 300 ms it ends in idle mode 0.
        long time = SystemClock.uptimeMillis();
        float radius = getRingInnerSize(4, stateStartTime), frame =
                getMinSize(4, stateStartTime);
        strokePaint.setStrokeWidth(frame - radius);
        if (dashed) {
            strokePaint.setPathEffect(getDashPathEffect());
        } else {
            strokePaint.setPathEffect(null);
        }
        canvas.drawCircle(
                getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, (radius + frame) / 2, strokePaint
        );

        // The dot grows from 0.8 to 1.0 minSize over 300 ms. It is drawn with the fill paint in
        // STROKE style at radius d/2 with width d, which covers radius 0 to d as a solid disc.
        float fillTempTargetSize =
                minSize * 0.8f + (time - stateStartTime) * 1f / 300f * minSize * 0.2f;
        fillPaint.setStrokeWidth(fillTempTargetSize);
        canvas.drawCircle(
                getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, fillTempTargetSize / 2,
                fillPaint
        );

        // Returning to idle also switches to mode 0. The invalidate below still runs once more to
        // draw that mode.
        if (time - stateStartTime > 300) {
            setState(1);
            mode = 0;
        }
        invalidate();
    }

    /**
     * The state argument is ignored. The result goes linearly from 0.85 maxSize down to 0 over 300
     * ms.
     */
    private int getRingInnerSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17148);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        return (int) (maxSize * 0.85f * (1 - (time - startTime) * 1f / 300f));
    }

    /**
     * Ignores both arguments and returns the fixed minSize.
     */
    private int getMinSize(int state, long startTime) {
        return minSize;
    }

    private void drawPlanAnimation(
            Canvas canvas, boolean dashed, boolean setReady
    ) {
        if (PatchProxy.proxy(new Object[]{canvas, new Byte(dashed ? (byte) 1 : (byte) 0), new Byte(setReady ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 17149).isSupported) {
            return;
        }
        long time = SystemClock.uptimeMillis();
        // ring size
        float radius, frame;
        // dot size
        float fillTempTargetSize;
        // PLAN_A draws a fixed ring and dot for the whole 300 ms. The other schemes grow the inner
        // ring edge from 0 and shrink the dot from 1.0 to 0.8 minSize, the reverse of
        // drawRingAnimation.
        if (colorScheme == ColorScheme.PLAN_A) {
            radius = maxSize * 0.85f;
            frame = minSize;
            fillTempTargetSize = minSize * 0.8f;
        } else {
            radius = getScaledSize(4, stateStartTime);
            frame = getBaseSize(4, stateStartTime);
            fillTempTargetSize =
                    minSize * 0.8f + (1 - (time - stateStartTime) * 1f / 300f) * minSize * 0.2f;
        }

        // The stroke width is the gap between the two ring edges, and the circle sits at their
        // mean so the stroke fills that band.
        strokePaint.setStrokeWidth(frame - radius);
        if (dashed) {
            strokePaint.setPathEffect(getDashPathEffect());
        } else {
            strokePaint.setPathEffect(null);
        }
        canvas.drawCircle(
                getMeasuredWidth() / 2, getMeasuredHeight() / 2, (radius + frame) / 2, strokePaint
        );

        fillPaint.setStrokeWidth(fillTempTargetSize);
        canvas.drawCircle(
                getMeasuredWidth() / 2,
                getMeasuredHeight() / 2,
                fillTempTargetSize / 2,
                fillPaint
        );

        // When it finishes, state 7 (setReady) enters mode 3 and state 6 enters mode 1.
        // dispatchDraw passes false for dashed in both.
        if (time - stateStartTime > 300) {
            setState(1);
            if (setReady) {
                mode = 3;
            } else {
                mode = 1;
            }
        }
        invalidate();
    }

    private int getScaledSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17150);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        // Grows linearly from 0 to 0.85 maxSize over 300 ms. With maxSize 100, it is 42 at 150 ms.
        return (int) (maxSize * 0.85f * (time - startTime) / 300f);
    }

    /**
     * Ignores both arguments and returns the fixed minSize.
     */
    private int getBaseSize(int state, long startTime) {
        return minSize;
    }

    /* ============ Draw offset content area ============ */
    private void drawOffsetContent(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17151).isSupported) {
            return;
        }
        // Mode-0 drawing moves with the drag offset. The pressing, recording and releasing
        // transitions follow the same 300 ms timing as mode 3, without sub-modes.
        canvas.save();
        canvas.translate(offsetX, offsetY);
        long time = SystemClock.uptimeMillis();
        if (state == 2 && time - stateStartTime > 300) {
            setState(3);
        }
        if (state == 4) {
            if (time - stateStartTime > 300) {
                setState(1);
                offsetX = 0;
                offsetY = 0;
                invalidate();
            } else {
                // As in mode 3, the offset is multiplied on each frame and then set to exactly 0
                // once the release window ends.
                offsetX *= 1 - (time - stateStartTime) * 1f / 300f;
                offsetY *= 1 - (time - stateStartTime) * 1f / 300f;
            }
        }

        drawFillRing(canvas);
        // Child views are drawn only when idle, after the ring, so they sit on top of it and move
        // with the same translation.
        if (state == 1) {
            super.dispatchDraw(canvas);
        }
        canvas.restore();
        if (state != 1) {
            invalidate();
        }
    }

    private void drawFillRing(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17152).isSupported) {
            return;
        }
        // The ring runs between the pulse size and the target size, and is drawn with the fill
        // paint in STROKE style. When idle, the pulse is 0, so the ring becomes a disc of radius
        // minSize.
        int frame, fillTempTargetSize;
        frame = getPulseSize(state, stateStartTime);
        fillTempTargetSize = getTargetSize(state, stateStartTime);
        int radius = (fillTempTargetSize + frame) / 2;
        this.fillPaint.setStrokeWidth(fillTempTargetSize - frame);

        canvas.drawCircle(getMeasuredWidth() >> 1, getMeasuredHeight() >> 1, radius, this.fillPaint);
    }

    private int getPulseSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17153);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        // Pressing grows the pulse from 0 to maxSize in 300 ms using long arithmetic with integer
        // division. Releasing shrinks it back linearly. Idle and any other state give 0.
        if (state == 2) {
            return (int) (maxSize * (time - startTime) / 300L);
        } else if (state == 3) {
            // While recording, the edge follows a sine with a 1400 ms period and swings from
            // maxSize to maxSize + 0.6 × (targetSize − minSize). With targetSize 200 and minSize
            // 100, it ranges from maxSize to maxSize + 60.
            return (int) (maxSize +
                    (1 + Math.sin(Math.PI * (time - startTime) / 700)) * (targetSize - minSize) *
                            0.3f);
        } else if (state == 4) {
            // press up
            return (int) (maxSize * (1 - (time - startTime) * 1f / 300f));
        }
        return 0;
    }

    private int getTargetSize(int state, long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(state), new Long(startTime)}, this, patchRedirect, false, 17154);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        long time = SystemClock.uptimeMillis();
        if (state == 2) {
            // Pressing moves the outer edge from minSize to targetSize over 300 ms, recording
            // holds targetSize, and releasing moves it back. For example, minSize 100 and
            // targetSize 200 give 150 at 150 ms of pressing.
            return minSize + (int) ((targetSize - minSize) * (time - startTime) / 300L);
        } else if (state == 3) {
            return minSize + (targetSize - minSize);
        } else if (state == 4) {
            return minSize + (int) ((targetSize - minSize) * (1 - (time - startTime) * 1f / 300f));
        } else if (state == 1) {
            return minSize;
        }
        return 0;
    }

    @ColorInt
    private int getStrokeColor(long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(startTime)}, this, patchRedirect, false, 17155);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int target, source;
        // Highlighted blends from tertiary to primary and reversed blends from primary to
        // tertiary. Otherwise both ends are tertiary, so the colour does not change.
        if (highlighted) {
            source = tertiaryColor;
            target = primaryColor;
        } else if (reversed) {
            source = primaryColor;
            target = tertiaryColor;
        } else {
            source = target = tertiaryColor;
        }
        long time = SystemClock.uptimeMillis();
        // After 300 ms the target colour is returned without interpolating. Earlier, the fraction
        // is elapsed/300, so 150 ms gives the midpoint blend.
        if (time - stateStartTime > 300) {
            return target;
        }
        return (int) argbEvaluator.evaluate((time - startTime) * 1f / 300f, source, target);
    }

    /**
     * Same scheme with accent and secondary: highlighted goes from accent to secondary, reversed
     * from secondary to accent, and otherwise it stays accent. It also returns the target after
     * 300 ms.
     */
    @ColorInt
    private int getFillColor(long startTime) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Long(startTime)}, this, patchRedirect, false, 17156);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        int target, source;
        if (highlighted) {
            source = accentColor;
            target = secondaryColor;
        } else if (reversed) {
            source = secondaryColor;
            target = accentColor;
        } else {
            source = target = accentColor;
        }
        long time = SystemClock.uptimeMillis();
        if (time - startTime > 300) {
            return target;
        }
        return (int) argbEvaluator.evaluate((time - startTime) * 1f / 300f, source, target);
    }

    /* ============ Event Handle ============ */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{v, event}, this, patchRedirect, false, 17157);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // Only events that carry exactly two pointers are forwarded, each with screenLocation.
        // Returning false lets the event continue to the view's own touch handling.
        if (gestureListener == null) {
            return false;
        }
        if (event.getPointerCount() != 2) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                gestureListener.d(event, screenLocation);
                gestureListener.b(event, screenLocation);
                break;
            case MotionEvent.ACTION_MOVE:
                gestureListener.a(event, screenLocation);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                gestureListener.e(event, screenLocation);
                gestureListener.c(event, screenLocation);
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 17158);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        // A disabled view swallows the whole gesture, and each down is reported as onCancel.
        if (!isEnabled()) {
            if (recordListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                recordListener.onCancel();
            }
            return true;
        }
        switch (event.getAction()) {
            // second pointer down
            case 261:
                // scaleMode keeps this value after the gesture ends. Only setCurrentScaleMode can
                // clear it.
                scaleMode = 1;
                break;
            // third pointer down
            case 517:
                scaleMode = 2;
                break;
        }

        // Mode 3 supports two controls. A quick tap starts recording that continues until another
        // tap, and a press held longer than 350 ms is a hold that ends on release. Every event is
        // consumed.
        if (mode == 3) {
            long time = SystemClock.uptimeMillis();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownTime = SystemClock.uptimeMillis();
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    rawDownX = event.getRawX();
                    rawDownY = event.getRawY();
                    // A down from idle starts recording. A down during release restarts it with a
                    // fresh sub-mode and offset. A down while pressing or recording in RELEASE
                    // sub-mode stops it, which is the second tap.
                    if (state == 1) {
                        getLocationOnScreen(screenLocation);
                        recordListener.onStart();
                        setState(2);
                        invalidate();
                    } else if (state == 4) {
                        recordListener.onStart();
                        setState(2);
                        setSubMode(DragMode.MODE_RELEASE);
                        released = false;
                        offsetX = 0;
                        offsetY = 0;
                        invalidate();
                    } else if (state == 3 || state == 2) {
                        if (dragMode == DragMode.MODE_RELEASE) {
                            recordListener.onStop();
                            setState(4);
                            invalidate();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // While a press is active, the button follows the finger. Under RELEASE, a raw
                    // drag beyond defaultSize/2 switches to ABORT unless a quick tap already
                    // released it (for example, more than 100 px with defaultSize 200). After a
                    // release, the offset stays at zero and a reset is reported.
                    if (state == 3 || state == 2) {
                        offsetX = event.getX() - touchDownX;
                        offsetY = event.getY() - touchDownY;
                        if (dragMode == DragMode.MODE_RELEASE) {
                            double shiftX = event.getRawX() - rawDownX;
                            double shiftY = event.getRawY() - rawDownY;
                            double distance = Math.sqrt(shiftX * shiftX + shiftY * shiftY);
                            if (distance > defaultSize / 2 && !released) {
                                setSubMode(DragMode.MODE_ABORT);
                            } else if (released) {
                                offsetX = 0;
                                offsetY = 0;
                                setHasBeenMoveScaled(false);
                                recordListener.onReset();
                            }
                        } else {
                            // In non-RELEASE sub-modes, the negated local y is passed to onScroll
                            // unless a third pointer has set scaleMode to 2.
                            if (scaleMode == 0 || scaleMode == 1) {
                                recordListener.onScroll(-event.getY());
                            }
                        }
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting within 350 ms of the down while pressing or recording counts as a
                    // tap. Recording continues and onStateChange(1) is reported. Lifting later in
                    // RELEASE does nothing here, because the hold is then ended by the abort
                    // timing in drawWithOffset.
                    if (dragMode == DragMode.MODE_RELEASE) {
                        if ((state == 3 || state == 2)
                                && (time - touchDownTime < 350)) {
                            setHasBeenMoveScaled(false);
                            recordListener.onReset();
                            released = true;
                            offsetX = 0;
                            offsetY = 0;
                            setSubMode(DragMode.MODE_RELEASE);
                            recordListener.onStateChange(1);
                        }
                    } else {
                        // Any other sub-mode ends recording on lift. A pending move-scale is reset
                        // first, so onReset comes before onStop.
                        if (scaleMode == 0 || scaleMode == 1) {
                            if (isMoveScaled()) {
                                setHasBeenMoveScaled(false);
                                recordListener.onReset();
                            }
                        }
                        recordListener.onStop();
                        setState(4);
                    }
                    invalidate();
                    break;
            }

            // The scale detector receives every event except during the 300 ms after a move-scale
            // flag change.
            if (scaleDetector != null && !isMoveScaledRecently()) {
                scaleDetector.onTouchEvent(event);
            }

            return true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down within 300 ms after the last mode-0 release is consumed and ignored.
                    // This uses wall-clock time, unlike the uptime used by the animations.
                    if (System.currentTimeMillis() - lastTouchUpTime < 300) {
                        return true;
                    }
                    if (animating) {
                        recordListener.onStateChange(0);
                    }
            }

            boolean consumed = true;
            if (mode == 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press starts only when isStartAllowed returns false. Otherwise
                        // consumed is false, the down is not consumed, and the rest of the gesture
                        // does not arrive.
                        consumed = !recordListener.isStartAllowed();
                        if (consumed) {
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            lastTouchY = touchDownY;
                            recordListener.onStart();
                            setState(2);
                            invalidate();
                        }
                        break;
                    // The offset follows the finger, and the negated local y is sent to onScroll
                    // while scaleMode is 0 or 1.
                    case MotionEvent.ACTION_MOVE:
                        offsetX = event.getX() - touchDownX;
                        offsetY = event.getY() - touchDownY;
                        if (scaleMode == 0 || scaleMode == 1) {
                            recordListener.onScroll(-event.getY());
                            lastTouchY = event.getY();
                        }
                        break;
                    // Lifting always stops recording and starts the 300 ms release animation. Its
                    // time is recorded so that a quick second down can be ignored.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // handle scale
                        if (scaleMode == 0 || scaleMode == 1) {
                            if (isMoveScaled()) {
                                setHasBeenMoveScaled(false);
                                recordListener.onReset();
                            }
                        }
                        recordListener.onStop();
                        lastTouchUpTime = System.currentTimeMillis();
                        setState(4);
                        invalidate();
                        break;
                    // Other actions, such as extra pointers, are not consumed but still reach the
                    // scale detector.
                    default:
                        consumed = false;
                        break;
                }

                if (scaleDetector != null && !isMoveScaledRecently()) {
                    scaleDetector.onTouchEvent(event);
                }

                return consumed;
            }
        }

        // Modes other than 0 and 3 feed the scale detector, take focus and leave the result to
        // FrameLayout.
        if (scaleDetector != null && !isMoveScaledRecently()) {
            scaleDetector.onTouchEvent(event);
        }

        requestFocus();
        return super.onTouchEvent(event);
    }

    /**
     * Clicks are not supported because all input goes through onTouchEvent. Setting any click
     * listener, null included, throws.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, patchRedirect, false, 17159).isSupported) {
            return;
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, patchRedirect, false, 17160).isSupported) {
            return;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Setting the same state again still restarts its timer, and so its animation.
     */
    public void setState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 17164).isSupported) {
            return;
        }
        this.state = state;
        this.stateStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Restarts the sub-mode timer used by the abort shrink, even when the value does not change.
     */
    public void setSubMode(int subMode) {
        if (PatchProxy.proxy(new Object[]{new Integer(subMode)}, this, patchRedirect, false, 17165).isSupported) {
            return;
        }
        this.dragMode = subMode;
        this.subModeStartTime = SystemClock.uptimeMillis();
    }

    public int getCurrentScaleMode() {
        return scaleMode;
    }

    /**
     * Nothing else in this class sets scaleMode back to 0.
     */
    public void setCurrentScaleMode(int mode) {
        this.scaleMode = mode;
    }

    public boolean isMoveScaled() {
        return moveScaled;
    }

    public void setHasBeenMoveScaled(boolean move) {
        if (PatchProxy.proxy(new Object[]{new Byte(move ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 17170).isSupported) {
            return;
        }
        moveScaled = move;
        // The time is updated for both true and false, so clearing the flag also blocks the scale
        // detector for 300 ms.
        moveScaledTime = System.currentTimeMillis();
    }

    /**
     * Compares wall-clock times. It is true for 300 ms after each setHasBeenMoveScaled call.
     */
    public boolean isMoveScaledRecently() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17171);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return System.currentTimeMillis() - moveScaledTime < 300;
    }

    /* ============ Listener ============ */
    private class ListenerWrapper implements RecordListener {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * All calls go straight to the delegate except onStart and onStop. Those are gated by the
         * outer recordStarted flag, so the delegate sees them strictly alternating.
         */
        private final RecordListener delegate;

        public ListenerWrapper(RecordListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCancel() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17179).isSupported) {
                return;
            }
            delegate.onCancel();
        }

        @Override
        public boolean isStartAllowed() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17180);
            if (patchProxyResult.isSupported) {
                return ((Boolean) patchProxyResult.result).booleanValue();
            }
            return delegate.isStartAllowed();
        }

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17181).isSupported) {
                return;
            }
            // A second onStart without an onStop in between is dropped. This happens, for example,
            // when a mode-3 down arrives during release and recording is still marked as started.
            if (recordStarted) {
                // record is started
            } else {
                delegate.onStart();
                recordStarted = true;
            }
        }

        @Override
        public void onStateChange(int state) {
            if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, patchRedirect, false, 17182).isSupported) {
                return;
            }
            delegate.onStateChange(state);
        }

        @Override
        public void onStop() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17183).isSupported) {
                return;
            }
            // onStop reaches the delegate only after a delegated onStart. That clears the flag so
            // the next onStart is passed on.
            if (recordStarted) {
                delegate.onStop();
                recordStarted = false;
            } else {
                // record is not started
            }

        }

        @Override
        public void onScroll(float scrollY) {
            if (PatchProxy.proxy(new Object[]{new Float(scrollY)}, this, patchRedirect, false, 17185).isSupported) {
                return;
            }
            delegate.onScroll(scrollY);
        }

        @Override
        public void onReset() {
            if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17186).isSupported) {
                return;
            }
            delegate.onReset();
        }
    }

    protected RecordLayout() {
        super(null);
    }


    /* ============ Sub Modes ============ */
    private interface DragMode {
        /**
         * Compared with == against dragMode. RELEASE is 0 and is the value an unset field has.
         */
        int MODE_RELEASE = 0;
        int MODE_ABORT = 2;
        int MODE_CANCELED = 1;
    }

    /**
     * DEFAULT and PLAN_A never change the icon or background. PLAN_B swaps the background only,
     * and PLAN_C swaps both the background and the icon.
     */
    public enum ColorScheme {
        DEFAULT,
        PLAN_A,
        PLAN_B,
        PLAN_C;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Record callbacks received through ListenerWrapper. onStateChange is called with 0 when a
     * down arrives while animating outside mode 3, with 1 for a quick tap in mode 3, and with 2
     * when an abort becomes canceled.
     */
    public interface RecordListener {
        void onCancel();

        boolean isStartAllowed();

        void onStart();

        void onStateChange(int state);

        void onStop();

        /**
         * Receives the negated local y of the touch, not a delta.
         */
        void onScroll(float scrollY);

        void onReset();
    }
}
