/*
 * A FrameLayout whose touch handling feeds every event to a GestureDetector, then ends any seek in
 * progress when the finger lifts or the gesture is cancelled. The detector's listener starts a
 * seek only on a scroll that is more horizontal than vertical. At that start it takes the
 * callback's current progress, and every later scroll reports a clamped position. onTouchEvent
 * clears the seeking flag and reports the last position when the drag ends. The centred tip label
 * starts hidden and changes only through the public setters.
 */
package com.edu.android.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The gesture layer over a video: a tap and a double tap are handed to the callback, and a
 * horizontal drag seeks, the whole width standing for the whole duration, from the progress the
 * callback gives at its start. The seek tip in its middle shows the text set with setProgressTipText.
 */
public class PlayerGestureTipView extends FrameLayout {

    public interface SeekCallback {
        int getCurrentProgress();

        void onSeekStart();

        /** While dragging, the progress the drag has reached. */
        void onSeekProgress(int progress);

        /** When the drag ends. */
        void onSeekFinished(int finalProgress);

        void onSingleTap(MotionEvent e);

        void onDoubleTap2(MotionEvent e);
    }

    private final TextView tipView;
    private final GestureDetector gestureDetector;
    private SeekCallback callback;
    private int duration;
    /**
     * Holds the last clamped seek position, which onSeekFinished reports; setProgress writes the
     * same field.
     */
    private int progress;
    private boolean seeking;
    /**
     * Each scroll adds its total offset from the down point to this fixed start value, so moves do
     * not accumulate from one scroll event to the next.
     */
    private int seekStartProgress;

    public PlayerGestureTipView(Context context) {
        this(context, null);
    }

    public PlayerGestureTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0x99000000);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Consuming the down event makes onTouchEvent return true for it, so this view
                // keeps receiving the move and up events of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onSingleTap(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callback != null) {
                    callback.onDoubleTap2(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // With no callback, no positive duration, an unmeasured width (which would make
                // the division below meaningless) or no down event, the scroll is not consumed and
                // no seek starts.
                if (callback == null || duration <= 0 || getWidth() == 0 || e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                if (!seeking) {
                    // The direction is decided per drag: a scroll with |dx| <= |dy|, ties
                    // included, is ignored until a later event is more horizontal. Once seeking,
                    // vertical movement no longer matters.
                    if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) {
                        return false;
                    }
                    seeking = true;
                    seekStartProgress = callback.getCurrentProgress();
                    callback.onSeekStart();
                }
                // For example, with width 1000px, duration 600000 and start 120000, dx = 250 gives
                // 120000 + 150000 = 270000. dx = -500 gives -180000, which is clamped to 0. The
                // cast truncates toward zero.
                progress = Math.max(0, Math.min(duration, seekStartProgress + (int) (dx / getWidth() * duration)));
                callback.onSeekProgress(progress);
                return true;
            }
        });
        hideTips();
    }

    public SeekCallback getCallback() {
        return callback;
    }

    public void setCallback(SeekCallback callback) {
        this.callback = callback;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressTipText(CharSequence text) {
        tipView.setText(text);
    }

    public void showTips() {
        tipView.setVisibility(View.VISIBLE);
    }

    public void hideTips() {
        tipView.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Up or cancel ends only a drag that actually became a seek, so taps never call
        // onSeekFinished.
        if (seeking && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            seeking = false;
            callback.onSeekFinished(progress);
        }
        // If the detector did not consume the event, FrameLayout's default handling gets it.
        return handled || super.onTouchEvent(event);
    }
}
