// Stand-in for the maker's AppBarLayoutSpringBehavior (a Material fork class, not in the served
// Material library): an AppBarLayout behavior that lets a fully expanded bar be pulled further
// down and reports that extra "spring" offset to a callback, which may refuse it.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class AppBarLayoutSpringBehavior extends AppBarLayout.Behavior {

    /** a(offset) receives the current spring offset; b(offset) says whether that offset is allowed. */
    public interface a_2 {
        void a(int springOffset);

        boolean b(int springOffset);
    }

    /** the largest spring offset a callback is expected to allow, in pixels */
    public final int MAX_SPRING = 300;

    private a_2 springOffsetCallback;
    private int springOffset;

    public AppBarLayoutSpringBehavior() {
    }

    public AppBarLayoutSpringBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpringOffsetCallback(a_2 callback) {
        springOffsetCallback = callback;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        // A downward pull that the expanded bar cannot take becomes spring offset.
        if (dyUnconsumed < 0 && getTopAndBottomOffset() == 0) {
            setSpringOffset(springOffset - dyUnconsumed);
        } else {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed, type, consumed);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl,
                                   @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        setSpringOffset(0);
    }

    private void setSpringOffset(int offset) {
        if (springOffsetCallback != null && offset != 0 && !springOffsetCallback.b(offset)) {
            return;
        }
        if (offset != springOffset) {
            springOffset = offset;
            if (springOffsetCallback != null) {
                springOffsetCallback.a(offset);
            }
        }
    }
}
