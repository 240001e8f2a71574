/*
 * Clips this LinearLayout's drawing to a rounded rectangle whose corner radius comes from the
 * course_round_corner attribute or from setRoundLayoutRadius. onLayout stores the view's bounds in
 * rect. Each onDraw rebuilds path from rect and radius, then clips the canvas before the
 * superclass draws. A radius of zero or less draws with no clip.
 */
package com.edu.android.daliketang.course.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.edu.android.daliketang.course.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundViewGroup extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Path path;
    private RectF rect;
    /**
     * Corner radius in pixels. It stays 0 unless the attribute or the setter supplies a value, and
     * any value of 0 or less turns clipping off in onDraw.
     */
    private float radius;

    public RoundViewGroup(Context context) {
        this(context, null);
    }

    public RoundViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 5795).isSupported) {
            return;
        }

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.course_RoundViewGroup_Corner);
            // getDimensionPixelSize gives whole pixels. The current radius, which is 0 during
            // construction, is the fallback when the attribute is absent.
            radius = a.getDimensionPixelSize(R.styleable.course_RoundViewGroup_Corner_course_round_corner,
                    (int) radius);
            a.recycle();
        }

        // A LinearLayout with nothing to draw skips onDraw by default; clearing that flag is what
        // lets the clip in onDraw run.
        setWillNotDraw(false);
        path = new Path();
        rect = new RectF();
    }

    private void updatePath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5796).isSupported) {
            return;
        }

        // rebuild from scratch so earlier bounds and radii don't accumulate
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    public void setRoundLayoutRadius(float radius) {
        if (PatchProxy.proxy(new Object[]{radius}, this, changeQuickRedirect, false, 5797).isSupported) {
            return;
        }

        this.radius = radius;
        // onDraw rebuilds the path again anyway. postInvalidate schedules the redraw and can be
        // called from a thread other than the UI thread.
        updatePath();
        postInvalidate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this,
                changeQuickRedirect, false, 5798).isSupported) {
            return;
        }

        super.onLayout(changed, l, t, r, b);
        // Bounds are in the view's own coordinates, so a 300 by 120 view gets the clip rect (0, 0,
        // 300, 120).
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 5799).isSupported) {
            return;
        }

        updatePath();
        // Without this check, a zero radius would still clip to a plain rectangle.
        if (radius > 0) {
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
