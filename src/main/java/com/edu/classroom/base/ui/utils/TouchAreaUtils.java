/*
 * Enlarges a view's touchable area by giving its parent a TouchDelegate whose rectangle is the
 * view's hit rect grown by a margin on all four sides. Both entry points post the work to the
 * parent, so the hit rect is read when the runnable runs rather than at call time. They differ
 * only in where the margin comes from. ExpandedTouchDelegate forwards events only while the target
 * view is visible.
 */
package com.edu.classroom.base.ui.utils;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class TouchAreaUtils {

    public static void expandTouchArea(final View view, final int px) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(px)}, null, changeQuickRedirect, true, 24952).isSupported) {
            return;
        }
        ((View) view.getParent()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24955).isSupported) {
                    return;
                }
                Rect bounds = new Rect();
                // Side effect: the target is re-enabled whenever its area is expanded.
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Example: hit rect (100, 100, 200, 150) with px 10 becomes (90, 90, 210, 160), in
                // the parent's coordinates.
                bounds.top -= px;
                bounds.bottom += px;
                bounds.left -= px;
                bounds.right += px;
                TouchDelegate touchDelegate = new ExpandedTouchDelegate(bounds, view);
                // A view holds only one TouchDelegate, so expanding two children of the same
                // parent leaves only the last one active.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static void expandTouchAreaDefault(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 24953).isSupported) {
            return;
        }
        // The margin is computed immediately from org.jetbrains.anko.g.a with the view's context
        // and 30.0F; the posted body is otherwise the same as in expandTouchArea.
        final int px = org.jetbrains.anko.g.a(view.getContext(), 30.0F);
        ((View) view.getParent()).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24956).isSupported) {
                    return;
                }
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= px;
                bounds.bottom += px;
                bounds.left -= px;
                bounds.right += px;
                TouchDelegate touchDelegate = new ExpandedTouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    static class ExpandedTouchDelegate extends TouchDelegate {

        private View view;

        public ExpandedTouchDelegate(Rect bounds, View delegateView) {
            super(bounds, delegateView);
            this.view = delegateView;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24957);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            // Hidden or gone targets return false before the base class sees the event, so the
            // parent handles the touch itself.
            if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
                return false;
            }
            return super.onTouchEvent(event);
        }

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
