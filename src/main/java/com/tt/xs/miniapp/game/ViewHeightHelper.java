/*
 * Sets a view's height to a bar height that depends on screen orientation, deferring the change to
 * a runnable posted on the view. computeHeight is public, so callers can get the same value
 * without a view.
 */
package com.tt.xs.miniapp.game;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.tt.xs.miniapp.util.StatusBarUtils;
import com.tt.xs.miniapphost.util.UIUtils;

public class ViewHeightHelper {
    /**
     * A null context or view is ignored. Posting delays the read of layout params and orientation
     * until the queued runnable runs.
     */
    public static void applyHeightLater(final Context context, final View v) {
        if (context == null || v == null) {
            return;
        }
        v.post(new Runnable() {
            @Override
            public void run() {
                applyHeight(context, v);
            }
        });
    }

    private static void applyHeight(Context context, View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int h = computeHeight(context, isLandscape);
        // requestLayout is triggered only when the height actually changes, which avoids a layout
        // pass on repeated calls.
        if (h != lp.height) {
            lp.height = h;
            v.requestLayout();
        }
    }

    // 横屏：14dp；竖屏：状态栏高度；另加 44dp
    public static int computeHeight(Context context, boolean isLandscape) {
        float top;
        float extra;
        if (isLandscape) {
            top = 0;
            extra = UIUtils.dpToPx(context, 14.0F);
        } else {
            top = StatusBarUtils.getStatusBarHeight(context);
            extra = UIUtils.dpToPx(context, 0.0F);
        }
        // The orientation part and the 44dp part are each truncated to int. For example, at 2 px
        // per dp, landscape gives 28 + 88 = 116 px, and portrait with a 48 px status bar gives 48
        // + 88 = 136 px.
        int h = (int) (top + extra);
        return (int) UIUtils.dpToPx(context, 44.0F) + h;
    }
}
