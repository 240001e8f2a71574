/*
 * A Scroller whose animations run for a configurable multiple of the duration passed to
 * startScroll. Callers set the scale, and later five-argument startScroll calls pass the scaled
 * duration to the platform Scroller.
 */
package com.edu.android.autoscrollviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DurationScroller extends Scroller {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Multiplier applied to every explicit duration; 1.0 keeps the requested length.
     */
    private double durationScale = 1.0d;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDurationScale(double durationScale) {
        this.durationScale = durationScale;
    }

    @Override // android.widget.Scroller
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // When PatchProxy reports the call as supported, the call returns early without scrolling.
        if (PatchProxy.proxy(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)}, this, patchRedirect, false, 11).isSupported) {
            return;
        }
        // Example: 250 ms with scale 2.0 becomes 500 ms. The product is truncated to int, so 251
        // ms at scale 0.5 gives 125 ms.
        super.startScroll(startX, startY, dx, dy, (int) (duration * this.durationScale));
    }
}
