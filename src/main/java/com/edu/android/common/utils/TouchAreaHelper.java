/*
 * Enlarges a view's touchable area and gives a view a pressed look. The three expand methods post
 * a Runnable to the view's parent, so getHitRect is read on a later turn of the UI message queue
 * rather than during the call. The Runnable grows that rectangle by the given margins and installs
 * an ExpandedTouchDelegate on the parent. ExpandedTouchDelegate forwards touches in the enlarged
 * area only while the view is visible. A parent holds a single TouchDelegate, so expanding a
 * second child of the same parent replaces the delegate for the first child.
 */
package com.edu.android.common.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.bytedance.common.utility.n;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TouchAreaHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 扩展点击区域
     *
     * @param view 需要扩展点击区域
     * @param top 上偏移
     * @param bottom 下偏移
     * @param left 左偏移
     * @param right 右偏移
     */
    public static void expandTouchArea(final View view, final int top, final int bottom,
            final int left, final int right) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(top), new Integer(bottom), new Integer(left), new Integer(right)}, null, changeQuickRedirect, true, 2170).isSupported) {
            return;
        }
        ((View) view.getParent()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2173).isSupported) {
                    return;
                }
                final Rect bounds = new Rect();
                // Enabling is a side effect: a disabled view becomes enabled once its area is
                // expanded.
                view.setEnabled(true);
                // Example: a hit rect with left 100, top 200, right 148, bottom 248, and margins
                // top 10, bottom 20, left 5, right 5, becomes left 95, top 190, right 153, bottom
                // 268. Top and left move out by subtraction, bottom and right by addition.
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;

                TouchDelegate touchDelegate = new ExpandedTouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 扩展触摸区域
     * @param view 需要扩展点击区域
     * @param uniformPadding 偏移
     */
    public static void expandTouchAreaUniform(final View view, final int uniformPadding) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(uniformPadding)}, null, changeQuickRedirect, true, 2171).isSupported) {
            return;
        }
        ((View) view.getParent()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2174).isSupported) {
                    return;
                }
                final Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= uniformPadding;
                bounds.bottom += uniformPadding;
                bounds.left -= uniformPadding;
                bounds.right += uniformPadding;

                TouchDelegate touchDelegate = new ExpandedTouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 扩展触摸区域 固定扩展30dp
     * @param view 需要扩展点击区域
     */
    public static void expandTouchAreaDp(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2172).isSupported) {
            return;
        }
        // Unlike the other two methods, the padding here is computed once before posting, from the
        // view's context and 30.0F.
        final int uniformPadding = (int) n.b(view.getContext(), 30.0F);
        ((View) view.getParent()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2175).isSupported) {
                    return;
                }
                final Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= uniformPadding;
                bounds.bottom += uniformPadding;
                bounds.left -= uniformPadding;
                bounds.right += uniformPadding;

                TouchDelegate touchDelegate = new ExpandedTouchDelegate(bounds, view);

                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * Gives a view the pressed look: half transparent from the press until it is released or
     * cancelled. The touch goes on to the view's own click handling.
     */
    public static void setupClickable(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked strips the pointer index, so a second finger's
                // ACTION_POINTER_DOWN does not match ACTION_DOWN and leaves alpha unchanged.
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5F);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1.0F);
                }
                return false;
            }
        });
    }

    /**
     * Returns false while the target is INVISIBLE or GONE, so touches in the enlarged area are not
     * forwarded to it then; a visible target gets the base TouchDelegate behaviour.
     */
    static class ExpandedTouchDelegate extends TouchDelegate {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Kept so the target's visibility can be checked on each event.
         */
        private View target;

        public ExpandedTouchDelegate(Rect bounds, View delegateView) {
            super(bounds, delegateView);
            target = delegateView;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 2176);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            if (target.getVisibility() == View.INVISIBLE || target.getVisibility() == View.GONE)
            {
                return false;
            }
            return super.onTouchEvent(event);
        }
    }
}
