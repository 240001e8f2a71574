/*
 * Computes the x/y position, relative to a parent, at which to place a view so that a chosen pivot
 * point of it lines up with a pivot point of an anchor. calculatePosition takes each coordinate
 * and size either from explicit arguments or from the views' on-screen locations and measured
 * sizes, and can measure the parent and the current view first through measureView. Gravity
 * decides whether each axis is measured from the parent's left/top or from its right/bottom edge.
 * Every method first consults the Robust PatchProxy and returns the proxied result when that
 * result is supported.
 */
package com.edu.classroom.base.ui.view.anchor

import android.content.Context
import android.view.Gravity
import android.view.View
import androidx.annotation.FloatRange
import com.bytedance.common.utility.n
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * Holds the default anchor, parent and current views that calculatePosition uses when those
 * arguments are omitted; anchor and parent may be null.
 */
class AnchorPositioner(
    private val context: Context,
    private var anchorView: View?,
    private var parentView: View?,
    private var currentView: View
) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * calculatePosition uses this for the space right of the parent, and as the parent width when
     * neither a width nor a parent is given.
     */
    fun getScreenWidth(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25070);
        if (result.isSupported) {
            return result.result as Int
        }
        return n.a(this.context);
    }

    /**
     * Used for bottomSpace, and as the parent height when neither a height nor a parent is given.
     */
    fun getScreenHeight(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 25071);
        if (result.isSupported) {
            return result.result as Int
        }
        return n.b(this.context);
    }

    /**
     * Measures view2 against view's measured size. A non-negative layout width or height gives
     * EXACTLY, -1 gives AT_MOST, and anything else gives mode 0 (UNSPECIFIED), including missing
     * layout params, which count as -2. A null view gives size 0 on both axes.
     */
    private fun measureView(view: View?, view2: View) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, view2), this, changeQuickRedirect, false, 25072).isSupported) {
            return;
        }
        var mode: Int;
        if ((if (view2.getLayoutParams() != null) view2.getLayoutParams().width else -2) >= 0) {
            mode = View.MeasureSpec.EXACTLY;
        } else {
            mode = if ((if (view2.getLayoutParams() != null) view2.getLayoutParams().width else -2) == -1) {
                View.MeasureSpec.AT_MOST
            } else {
                0
            };
        }
        var mode2: Int;
        if ((if (view2.getLayoutParams() != null) view2.getLayoutParams().height else -2) >= 0) {
            mode2 = View.MeasureSpec.EXACTLY;
        } else {
            mode2 = if ((if (view2.getLayoutParams() != null) view2.getLayoutParams().height else -2) == -1) {
                View.MeasureSpec.AT_MOST
            } else {
                0
            };
        }
        view2.measure(
            View.MeasureSpec.makeMeasureSpec(if (view != null) view.getMeasuredWidth() else 0, mode),
            View.MeasureSpec.makeMeasureSpec(view?.getMeasuredHeight() ?: 0, mode2)
        );
    }

    /**
     * Returns [x, y] of current relative to parent. Each null numeric argument falls back to the
     * view's own value, and an explicit value wins even when a view is given. Pivots are fractions
     * of the width or height, so 0.5 means the center.
     */
    fun calculatePosition(
        anchor: View? = anchorView,
        anchorX: Int? = null,
        anchorY: Int? = null,
        anchorWidth: Int? = null,
        anchorHeight: Int? = null,
        @FloatRange(from = 0.0, to = 1.0) anchorPivotX: Float = 0.5f,
        @FloatRange(from = 0.0, to = 1.0) anchorPivotY: Float = 0.5f,
        parent: View? = parentView,
        parentX: Int? = null,
        parentY: Int? = null,
        parentWidth: Int? = null,
        parentHeight: Int? = null,
        gravity: Int = Gravity.TOP or Gravity.LEFT,
        current: View = currentView,
        measureCurrent: Boolean = false,
        measureParent: Boolean = false,
        currentWidth: Int? = null,
        currentHeight: Int? = null,
        @FloatRange(from = 0.0, to = 1.0) currentPivotX: Float = 0.5f,
        @FloatRange(from = 0.0, to = 1.0) currentPivotY: Float = 0.5f,
        offsetX: Int = 0,
        offsetY: Int = 0
    ): IntArray {
        var i: Int;
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(
                anchor,
                anchorX,
                anchorY,
                anchorWidth,
                anchorHeight,
                anchorPivotX,
                anchorPivotY,
                parent,
                parentX,
                parentY,
                parentWidth,
                parentHeight,
                gravity,
                current,
                (if (measureCurrent) 1 else 0).toByte(),
                (if (measureParent) 1 else 0).toByte(),
                currentWidth,
                currentHeight,
                currentPivotX,
                currentPivotY,
                offsetX,
                offsetY
            ),
            this,
            changeQuickRedirect,
            false,
            25074
        );
        if (result.isSupported) {
            return result.result as IntArray;
        }
        var location = IntArray(2);
        i = 0;
        while (i < 2) {
            location[i] = 0;
            i++;
        }
        // A null anchor leaves location at 0,0, so anchorLeft and anchorTop are 0 unless anchorX
        // and anchorY are passed.
        anchor?.getLocationOnScreen(location);
        val anchorLeft = anchorX ?: location[0];
        val anchorTop = anchorY ?: location[1];
        val anchorW = anchorWidth ?: anchor?.getMeasuredWidth() ?: 0;
        val anchorH = anchorHeight ?: anchor?.getMeasuredHeight() ?: 0;
        // Runs before the parent's size is read, so the fallbacks below see fresh measurements. A
        // null parent with measureParent true throws here.
        if (measureParent) {
            measureView(parent!!.getRootView(), parent);
        }
        location = IntArray(2);
        i = 0;
        while (i < 2) {
            location[i] = 0;
            i++;
        }
        parent?.getLocationOnScreen(location);
        val parentLeft = parentX ?: location[0];
        val parentTop = parentY ?: location[1];
        // With neither an explicit size nor a parent, the screen size is used, so positions are
        // relative to the whole screen.
        val parentW = parentWidth ?: parent?.getMeasuredWidth() ?: getScreenWidth();
        val parentH = parentHeight ?: parent?.getMeasuredHeight() ?: getScreenHeight();
        // current is measured against the parent's measured size, so when measureParent is also
        // set the parent is measured first.
        if (measureCurrent) {
            measureView(parent, current);
        }
        val currentW = currentWidth ?: current.getMeasuredWidth();
        val currentH = currentHeight ?: current.getMeasuredHeight();
        // Right/end gravity measures from the right screen edge, otherwise from the parent's left.
        val x: Float;
        // Either RIGHT or END selects the right-edge branch.
        if ((gravity and Gravity.RIGHT) == Gravity.RIGHT || (gravity and Gravity.END) == Gravity.END) {
            // Example: screen 1080, parentLeft 20 and parentW 1000 give rightSpace 60. An anchor
            // at 100 with width 40 and pivot 0.5 gives 120, and currentW 60 with pivot 0.5 gives
            // 30, so x = 1080 - 120 - 60 - 30 = 870. That is the gap from the parent's right edge
            // to current's right edge.
            val rightSpace = getScreenWidth() - (parentLeft + parentW);
            x = getScreenWidth() - (anchorLeft + anchorW * anchorPivotX) - rightSpace - currentW * (1 - currentPivotX) + offsetX;
        } else {
            // With the same numbers, x = 120 - 20 - 30 = 70, which is current's left edge relative
            // to the parent's left edge.
            x = anchorLeft + anchorW * anchorPivotX - parentLeft - currentW * currentPivotX + offsetX;
        }
        // Bottom gravity measures from the bottom screen edge, otherwise from the parent's top.
        val y: Float;
        // With BOTTOM, y is measured up from the parent's bottom edge.
        if ((gravity and Gravity.BOTTOM) == Gravity.BOTTOM) {
            // bottomSpace is the gap between the parent's bottom and the screen bottom, the same
            // way rightSpace works. y becomes the gap from the parent's bottom edge to current's
            // bottom edge.
            val bottomSpace = getScreenHeight() - (parentTop + parentH);
            y = getScreenHeight() - (anchorTop + anchorH * anchorPivotY) - bottomSpace - currentH * (1 - currentPivotY);
        } else {
            y = anchorTop + anchorH * anchorPivotY - parentTop - currentH * currentPivotY;
        }
        // offsetY is added after the branch, as offsetX is inside it, so in the right or bottom
        // case a positive offset increases the distance from that edge. toInt truncates toward
        // zero, so 70.9 becomes 70.
        val offsetY2 = y + offsetY;
        return intArrayOf(x.toInt(), offsetY2.toInt());
    }
}
