// Stand-in for the ByteDance baselib UIUtils under its obfuscated name (com.bytedance.common.utility.n), as callers use it:
// a(ctx, text|res) toast, a(ctx) screen width, b(ctx) screen height, b(ctx, dp) dip to px, e(ctx) status bar height,
// c(ctx, px) px to dip, a(view, visibility) set visibility, a(view, w, h) layout size, a(hook) the app's own toast, a(ctx, sp) sp to px, a(view, ancestor) location in ancestor, a(color, alpha) color with alpha,
// a(view, top, bottom, left, right) widen a view's touch area.
package com.bytedance.common.utility;

import android.content.Context;
import android.view.View;

public class n {
    public static void a(Context context, String text) { UIUtils.displayToast(context, text); }

    public static void a(Context context, CharSequence text) { UIUtils.displayToast(context, text); }

    public static void a(Context context, int resId) { UIUtils.displayToast(context, resId); }

    public static void a(Context context, int iconRes, int textRes) { UIUtils.displayToastWithIcon(context, iconRes, textRes); }

    public static float a(Context context, float sp) { return UIUtils.sp2px(context, sp); }

    public static int a(Context context) { return UIUtils.getScreenWidth(context); }

    public static int[] a(View view, View ancestor) { return UIUtils.getLocationInAncestor(view, ancestor); }

    public static int a(int color, int alpha) { return UIUtils.setColorAlpha(color, alpha); }

    public static int b(Context context) { return UIUtils.getScreenHeight(context); }

    public static float b(Context context, float dp) { return UIUtils.dip2Px(context, dp); }

    public static int c(Context context, float px) { return UIUtils.px2dip(context, px); }

    public static int e(Context context) { return UIUtils.getStatusBarHeight(context); }

    public static void a(View view, int visibility) { UIUtils.setViewVisibility(view, visibility); }

    /** sets a view's layout width and height; -3 leaves that side unchanged */
    public static void a(View view, int width, int height) {
        if (view == null) return;
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        if (width != -3) params.width = width;
        if (height != -3) params.height = height;
        view.setLayoutParams(params);
    }

    /** widens the view's touch area by the given pixels on each side, through a TouchDelegate on its parent once laid out */
    public static void a(final View view, final int top, final int bottom, final int left, final int right) {
        if (view == null || !(view.getParent() instanceof View)) return;
        final View parent = (View) view.getParent();
        parent.post(() -> {
            android.graphics.Rect bounds = new android.graphics.Rect();
            view.getHitRect(bounds);
            bounds.set(bounds.left - left, bounds.top - top, bounds.right + right, bounds.bottom + bottom);
            parent.setTouchDelegate(new android.view.TouchDelegate(bounds, view));
        });
    }

    public static void a(UIUtils.ToastHook hook) { UIUtils.setToastHook(hook); }
}
