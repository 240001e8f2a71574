/*
 * Record-button view that turns touches into recording commands on recordListener and animates
 * itself through numbered states. onTouchEvent starts, locks, zooms and stops recording according
 * to mode and the current state and subState. The draw callbacks drawPressMode and drawVideoMode
 * advance timed transitions on every frame and keep calling invalidate until state 1 is reached.
 * External callbacks such as onRecordRelease, onRecordAbort, onStopBase and onRecordFinish move
 * the same state field from outside. recordingTime, pushed in by setRecordingTime, decides whether
 * an ended recording goes to state 9 or 4. Apart from the constructors and setRecordingTime, each
 * method first offers itself to the patch proxy and returns early when a patch handles it.
 */
package com.edu.android.daliketang.videohomework.ui.newcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.common.utility.n;
import com.edu.android.daliketang.videohomework.VideoHomeworkRecordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 录制界面中录制控制这部分的View
 */
public class StoryRecordLayout extends StoryBaseRecordLayout implements View.OnTouchListener {
    /**
     * When non-null and it handles a method's id, the patched code runs instead of the body, and
     * the guarded method returns right after.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Gates only the onPress feedback on ACTION_DOWN outside mode 3; mode 3 and the disabled path
     * do not check it.
     */
    public boolean feedbackEnabled = true;
    /**
     * When a recording ends in state 2 or 3, a value above 0 leads to state 9, and 0 or less leads
     * to state 4.
     */
    private long recordingTime;

    public StoryRecordLayout(Context context) {
        this(context, null);
    }

    public StoryRecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so each construction path calls init after the base
     * constructor.
     */
    public StoryRecordLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 17459).isSupported) {
            return;
        }
        super.init(context);
        // Assigned after super.init, so this value replaces whatever the base setup left in
        // largeSize.
        largeSize = (int) n.b(context, 48.0F);
    }

    @Override
    public void drawPressMode(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17460).isSupported) {
            return;
        }
        // Each timed transition fires on the first frame drawn more than 300 ms after the state
        // began, so it relies on the invalidate at the end to keep frames coming.
        long time = SystemClock.uptimeMillis();
        // While in state 2, every frame hides the color scheme and applies default colors, until
        // the move to state 3.
        if (state == 2) {
            hideColorSchemeIcon();
            hideColorSchemeBackground();

            applyDefaultColors();
        }

        if (state == 2 && time - stateStartTime > 300) {
            setState(3);
        }

        // State 9, set by stopRecording, settles into 10; state 11, reached from 10 by a touch or
        // onRecordRelease, returns to 3.
        if (state == 9 && time - stateStartTime > 300) {
            setState(10);
            invalidate();
        }

        if (state == 11 && time - stateStartTime > 300) {
            setState(3);
            invalidate();
        }

        // States 4 and 12 return to state 1 with the color scheme shown and applied again.
        if ((state == 4
                || state == 12)
                && time - stateStartTime > 300) {
            showColorSchemeIcon();
            showColorSchemeBackground();

            applyColorScheme();
            setState(1);
            invalidate();
        }

        drawPhotoState(canvas);

        // Keeps the frame loop running in every state but 1; without it the transitions above
        // would stall until something else redraws.
        if (state != 1) {
            invalidate();
        }
    }

    @Override
    public void drawVideoMode(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, patchRedirect, false, 17461).isSupported) {
            return;
        }
        // Paired with the restore after drawRingWithStyle, so canvas changes made while drawing
        // the ring do not outlive this call.
        canvas.save();

        long time = SystemClock.uptimeMillis();
        if (state == 2) {
            hideColorSchemeIcon();
            hideColorSchemeBackground();

            applyDefaultColors();
        }

        if (state == 2 && time - stateStartTime > 300) {
            setState(3);

            setSubState(0);
        }

        if (state == 9 && time - stateStartTime > 300) {
            setState(10);

            setSubState(0);

            isLocked = false;
            invalidate();
        }

        if (state == 11 && time - stateStartTime > 300) {
            setState(3);

            setSubState(0);
            invalidate();
        }

        // While state 4 or 12 lasts, the offset shrinks each frame by a factor that multiplies the
        // already shrunk value, so the shrinking compounds: 100 px at 150 ms becomes 50, and a
        // frame at 200 ms then leaves about 16.7.
        if (state == 4 || state == 12) {
            if (time - stateStartTime > 300) {
                showColorSchemeIcon();
                showColorSchemeBackground();

                applyColorScheme();
                setState(1);

                setSubState(0);

                isLocked = false;
                // After 300 ms the offset is zeroed outright instead of waiting for the decay to
                // reach 0.
                translateX = 0;
                translateY = 0;
                invalidate();
            } else {
                translateX = (1F - 1F * (time - stateStartTime) / 300.F) * translateX;
                translateY = (1F - 1F * (time - stateStartTime) / 300.F) * translateY;
            }
        }

        // Long press: with subState 0 and no tap lock, holding past 350 ms enters subState 2, and
        // 200 ms later subState 1 fires onPress, so onPress comes about 550 ms after touch down.
        if (state == 3) {
            if (subState == 0) {
                if ((time - touchDownTime > 350) && (!isLocked)) {
                    setSubState(2);
                }
            } else if (subState == 2) {
                if (time - subStateStartTime > 200) {
                    setSubState(1);
                    recordListener.onPress();
                }
            }
        }

        drawRingWithStyle(canvas, subState);
        canvas.restore();
        if (state != 1) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Default result; only the mode-0 branch changes it.
        boolean flag = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{event}, this, patchRedirect, false, 17462);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // A disabled view still consumes every event but reacts only to ACTION_DOWN, by reporting
        // a press.
        if (!isEnabled()) {
            if (recordListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                recordListener.onPress();
            }
            return true;
        }

        int action = event.getAction();

        //第二、第三根手指按下时切换缩放模式
        if (action == MotionEvent.ACTION_POINTER_2_DOWN) {
            // getAction() keeps the pointer index, so these match exactly the second and third
            // finger going down; mode 2 turns off the drag-to-zoom calls, which need mode 0 or 1.
            this.currentScaleMode = 1;
        } else if (action == MotionEvent.ACTION_POINTER_3_DOWN) {
            this.currentScaleMode = 2;
        }

        // Mode 3 supports two styles: a quick tap locks recording until the next tap, and a long
        // press or drag records until release.
        if (mode == 3) {
            // Captured once so the ACTION_UP branch measures the press length against
            // touchDownTime on the same uptime clock.
            long time = SystemClock.uptimeMillis();
            if (action == MotionEvent.ACTION_DOWN) {

                touchDownTime = SystemClock.uptimeMillis();

                touchDownX = event.getX();
                touchDownY = event.getY();

                touchDownRawX = event.getRawX();
                touchDownRawY = event.getRawY();

                // From state 1 this records the view's screen position, starts recording and
                // begins the 2 to 3 animation.
                if (state == 1) {
                    getLocationOnScreen(locationOnScreen);
                    recordListener.onRecordStart();
                    setState(2);
                    invalidate();
                } else if (state == 4) {
                    // From state 4 a new recording starts unless the host is a
                    // VideoHomeworkRecordActivity whose controller reports the record state as
                    // completed; any other host, or a null one, restarts it.
                    if (activity == null || !(activity instanceof VideoHomeworkRecordActivity)
                            || !((VideoHomeworkRecordActivity) activity).getController().getRecordState().isCompleted()) {
                        recordListener.onRecordStart();

                        setState(2);
                        setSubState(0);

                        isLocked = false;
                        translateX = 0;
                        translateY = 0;
                        invalidate();
                    }
                } else if (state != 3 && state != 2) {
                    // Outside states 2 and 3, only state 10 reacts to a touch, going to 11; other
                    // states ignore it.
                    if (state == 10) {
                        getLocationOnScreen(locationOnScreen);
                        recordListener.onRecordStart();
                        setState(11);
                        invalidate();
                    }
                } else if (subState == 0) {
                    // A new touch in state 2 or 3 with subState 0 follows a short, locking tap, so
                    // it stops recording, and stopRecording sets state 9.
                    recordListener.onStop();
                    stopRecording();
                    invalidate();
                }

            } else if (action == MotionEvent.ACTION_MOVE) {
                if ((state == 3) || (state == 2)) {
                    translateX = event.getX() - touchDownX;
                    translateY = event.getY() - touchDownY;

                    if (subState == 0) {
                        // Distance is measured in raw screen coordinates; moving farther than half
                        // of defaultSize switches to hold mode at once, so with defaultSize 200 a
                        // 101 px drag does it.
                        double deltaX = event.getRawX() - touchDownRawX;
                        double deltaY = event.getRawY() - touchDownRawY;

                        double len = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        if (len > defaultSize / 2 && !isLocked) {
                            setSubState(2);
                        } else if (isLocked) {
                            // Once locked, any move snaps the offset back and calls onRecordCancel
                            // instead of following the finger.
                            translateX = 0;
                            translateY = 0;
                            setHasBeenMoveScaled(false);
                            recordListener.onRecordCancel();
                        }
                    } else if (this.currentScaleMode == 0 ||
                            this.currentScaleMode == 1) {
                        // Dragging up passes a positive zoom: a finger 120 px above the touch-down
                        // point gives translateY -120 and onZoom(120).
                        recordListener.onZoom(-translateY);
                    }
                }
                invalidate();
            } else if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {

                // A release within 350 ms while subState is 0 counts as a tap: it sets isLocked,
                // so drawVideoMode will not start the long press, and the next ACTION_DOWN stops
                // the recording.
                if (subState == 0) {
                    if (((state == 3) || (state == 2) || (state == 11))
                            && ((time - touchDownTime) < 350)) {
                        setHasBeenMoveScaled(false);
                        recordListener.onRecordCancel();
                        isLocked = true;
                        translateX = 0;
                        translateY = 0;
                        setSubState(0);
                        recordListener.onPress();
                    }
                } else {
                    // Any release after hold mode began ends the recording, and a pending
                    // move-scale is cancelled before onStop.
                    if ((this.currentScaleMode == 0 ||
                            this.currentScaleMode == 1) && isHasBeenMoveScaled()) {
                        setHasBeenMoveScaled(false);
                        recordListener.onRecordCancel();
                    }
                    recordListener.onStop();
                    stopRecording();
                }

                invalidate();
            }

            // The scale detector sees each event unless isRecentlyScaled() is true, so pinch
            // handling runs alongside the drag handling above.
            if (scaleGestureDetector != null && !isRecentlyScaled()) {
                scaleGestureDetector.onTouchEvent(event);
            }
            return true;
        }

        if (action == MotionEvent.ACTION_DOWN) {
            // Outside mode 3, an ACTION_DOWN within 300 ms of lastClickTime (wall clock) is
            // consumed and ignored.
            if (System.currentTimeMillis() - lastClickTime < 300) {
                return true;
            }
            if (feedbackEnabled) {
                recordListener.onPress();
            }
        }

        if (this.mode == 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Returning false for a busy ACTION_DOWN tells Android this view does not want the
                // gesture, so its later MOVE and UP events are not delivered here.
                flag = !recordListener.isBusy();
                if (flag) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    lastTouchY = touchDownY;
                    recordListener.onRecordStart();

                    setState(2);
                    invalidate();
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                translateX = event.getX() - touchDownX;
                translateY = event.getY() - touchDownY;

                if (this.currentScaleMode == 0 ||
                        this.currentScaleMode == 1) {
                    recordListener.onZoom(-translateY);
                    lastTouchY = event.getY();
                }
            } else if (action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_CANCEL) {
                // Any other action, such as an extra pointer going down or up, reports false.
                flag = false;
            } else {
                if ((this.currentScaleMode == 0 ||
                        this.currentScaleMode == 1) && isHasBeenMoveScaled()) {
                    setHasBeenMoveScaled(false);
                    recordListener.onRecordCancel();
                }
                recordListener.onStop();

                // Starts the 300 ms ACTION_DOWN debounce checked above.
                lastClickTime = System.currentTimeMillis();
                setState(4);
                invalidate();
            }

            if (scaleGestureDetector != null && !isRecentlyScaled()) {
                scaleGestureDetector.onTouchEvent(event);
            }
            return flag;
        }

        // Modes other than 0 and 3 only feed the scale detector and then use the default View
        // handling.
        if (scaleGestureDetector != null && !isRecentlyScaled()) {
            scaleGestureDetector.onTouchEvent(event);
        }

        this.requestFocus();
        return super.onTouchEvent(event);
    }

    @Override
    public void stopRecording() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17463).isSupported) {
            return;
        }
        setState(9);
    }

    public void setRecordingTime(long recordingTime) {
        this.recordingTime = recordingTime;
    }

    @Override
    public void onRecordRelease() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17464).isSupported) {
            return;
        }
        // States 1, 4 and 12 go to 2; states 9 and 10 go to 11; states 2 and 3 go to 4 with no
        // invalidate; any other state is left unchanged.
        if (state == 1 || state == 4 || state == 12) {
            setState(2);
            invalidate();
        } else if (state == 10 || state == 9) {
            setState(11);
            invalidate();
        } else if (state == 3 || state == 2) {
            setState(4);
        }
    }

    @Override
    public void onRecordAbort() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17465).isSupported) {
            return;
        }
        restoreMode();
        resolveRecordState();
    }

    /**
     * Acts only in state 2 or 3, so calling it in any other state changes neither state nor the
     * recording flag.
     */
    private void resolveRecordState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17466).isSupported) {
            return;
        }
        if (state == 3 || state == 2) {
            if (this.recordingTime > 0) {
                setState(9);
            } else {
                setState(4);
            }

            recording = false;
        }
    }

    /**
     * From state 9 or 10 this goes to 12, which the draw methods turn into state 1 after 300 ms;
     * other states stay unchanged.
     */
    public void onStopBase() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17467).isSupported) {
            return;
        }
        if (state == 10 || state == 9) {
            setState(12);
            invalidate();
        }
    }

    /**
     * Forces state 10 whatever the current state is.
     */
    public void onRecordTouchDisabled() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17468).isSupported) {
            return;
        }
        setState(10);
        invalidate();
    }

    @Override
    public void onRecordFinish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 17469).isSupported) {
            return;
        }
        // Calls onRecordCancel before the state change and onRecordEnd after it, in that order.
        restoreMode();
        setHasBeenMoveScaled(false);
        recordListener.onRecordCancel();

        if (state == 3 || state == 2) {
            if (this.recordingTime > 0) {
                setState(9);
            } else {
                setState(4);
            }
        }

        recordListener.onRecordEnd();
        // Also starts the 300 ms ACTION_DOWN debounce used outside mode 3.
        lastClickTime = System.currentTimeMillis();
        invalidate();
    }
}
