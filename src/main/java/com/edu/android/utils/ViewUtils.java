/*
 * View helpers: change only some sides of a view's padding, or swap one view for another in the
 * same place in its parent. Both do nothing, or return early, when the patch proxy reports the
 * call as supported or a needed argument is null.
 */
package com.edu.android.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * i, i2, i3 and i4 are left, top, right and bottom. For example, padding (4,4,4,4) and a call
     * with (8,-3,-3,-3) gives (8,4,4,4).
     */
    public static void setPaddingPartial(View view, int i, int i2, int i3, int i4) {
        if (!PatchProxy.proxy(new Object[]{view, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, null, changeQuickRedirect, true, 20457).isSupported && view != null) {
            int paddingLeft = view.getPaddingLeft();
            int paddingTop = view.getPaddingTop();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            boolean z = true;
            // -3 keeps the view's current padding on that side
            if (i != -3) {
                paddingLeft = i;
            }
            if (i2 != -3) {
                paddingTop = i2;
            }
            if (i3 != -3) {
                paddingRight = i3;
            }
            if (i4 != -3) {
                paddingBottom = i4;
            }
            // setPadding is called only when at least one side actually changes.
            if (paddingLeft != view.getPaddingLeft() || paddingTop != view.getPaddingTop() || paddingRight != view.getPaddingRight() || paddingBottom != view.getPaddingBottom()) {
                z = false;
            }
            if (!z) {
                view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    /**
     * Puts view2 where view was: same parent, index and layout params, plus view's id when it has
     * one (-1 is View.NO_ID). Returns view2 on success. Returns view unchanged if either view is
     * null, both are the same, the parent is not a ViewGroup, or view is not among the parent's
     * children. view2 must have no parent, since addView throws for a view that already has one.
     */
    public static View replaceView(View view, View view2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, view2}, null, changeQuickRedirect, true, 20458);
        if (proxy.isSupported) {
            return (View) proxy.result;
        } else if (view == null || view2 == null || view == view2) {
            return view;
        } else {
            ViewParent parent = view.getParent();
            if (!(parent instanceof ViewGroup)) {
                return view;
            }
            ViewGroup viewGroup = (ViewGroup) parent;
            int indexOfChild = viewGroup.indexOfChild(view);
            if (indexOfChild < 0) {
                return view;
            }
            int id = view.getId();
            if (id != -1) {
                view2.setId(id);
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // view is removed first so that addView at indexOfChild puts view2 in the slot view
            // held.
            viewGroup.removeView(view);
            viewGroup.addView(view2, indexOfChild, layoutParams);
            return view2;
        }
    }
}
