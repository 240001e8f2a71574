/*
 * The draggable panel is the topmost child other than previousContent, looked up again each time
 * it is needed. onInterceptTouchEvent decides from the down point and the moves after it whether a
 * drag starts; once dragging is set, onTouchEvent moves that panel through translationX and
 * reports offsets through notifySlide. On release the panel is set fully out or back in place at
 * once, with no animation.
 */
package com.edu.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's content and lets the user drag it to the right from the left edge to close the
 * screen. Listeners hear the slide offset (0 shut, 1 slid fully out) and when a slide settles.
 * The previous screen's view may be shown behind the content while it slides.
 */
public class SlideFrameLayout extends FrameLayout {
    public interface SlideListener {
        void onSlideChanged(View panel, float slideOffset);

        void onSlideStateChanged(View panel, boolean opened);
    }

    public static class SlideLayoutParams extends FrameLayout.LayoutParams {
        public SlideLayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final List<SlideListener> listeners = new ArrayList<>();
    private boolean slideable = true;
    private boolean slideEnabled = true;
    private int edgeSize;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private View previousContent;

    public SlideFrameLayout(Context context) {
        this(context, null);
    }

    public SlideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A 24 dp band along the left edge where a drag may start; setEdgeSize replaces it with a
        // size in pixels.
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void addSlideListener(SlideListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeSlideListener(SlideListener listener) {
        listeners.remove(listener);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void setSlideEnabled(boolean enabled) {
        this.slideEnabled = enabled;
    }

    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    /**
     * Shows the previous screen's view behind the content, shifted by xOffset, over the given
     * background; a null view removes it.
     */
    public void setPreviousContent(View view, float xOffset, Drawable background) {
        // A different earlier view is removed before the new one is taken; passing null only
        // removes the old one.
        if (previousContent != null && previousContent != view) removeView(previousContent);
        previousContent = view;
        if (view == null) return;
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            // Index 0 draws it beneath every other child, so it stays behind the sliding panel.
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        view.setTranslationX(xOffset);
        if (background != null) view.setBackground(background);
    }

    /**
     * The last child draws on top, so the search runs from the end; null when there are no
     * children or only previousContent.
     */
    private View panel() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != previousContent) return child;
        }
        return null;
    }

    private boolean canSlide() {
        return slideable && slideEnabled && panel() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSlide()) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A drag starts only from a down within edgeSize of the left edge, moving right by
                // more than touchSlop and more across than up or down: a down at x 40 with
                // edgeSize 72, then x 80 with y off by 10, gives dx 40 against 10.
                if (downX <= edgeSize && dx > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the children, so the rest of it comes to
        // onTouchEvent.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        View panel = panel();
        // At least 1, so the offsets below never divide by zero before layout.
        float width = Math.max(1, getWidth());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Measured from the original down point and never below 0, so the panel can't move
                // left of its place.
                float dx = Math.max(0, ev.getX() - downX);
                panel.setTranslationX(dx);
                notifySlide(panel, dx / width);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Slides out when the panel has gone past a third of the width: on a 1080 px view,
                // a translation above 360 px closes and 360 or less returns it to 0.
                boolean close = panel.getTranslationX() > width / 3;
                panel.setTranslationX(close ? width : 0);
                notifySlide(panel, close ? 1f : 0f);
                // Iterates a copy so a listener may remove itself while being called; opened is
                // true when the panel went back in place.
                for (SlideListener l : new ArrayList<>(listeners)) l.onSlideStateChanged(panel, !close);
                return true;
            default:
                return true;
        }
    }

    private void notifySlide(View panel, float offset) {
        for (SlideListener l : new ArrayList<>(listeners)) l.onSlideChanged(panel, offset);
    }
}
