/*
 * Reports size changes of this FrameLayout to one optional callback, which gets the new width and
 * height. Resizes are reported only once the old height is non-zero.
 */
package com.edu.android.base.comment.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class CommentContainerLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Holds at most one callback; each call to the setter replaces the previous one.
     */
    private var onSizeChangedListener: ((Int, Int) -> Unit)? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 110).isSupported) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        // An old height of 0 marks the first sizing, or a resize from zero height, and neither is
        // reported. A change of width alone, with a non-zero old height, still fires the callback.
        if (oldh != 0) {
            onSizeChangedListener?.invoke(w, h)
        }
    }

    fun setOnSizeChangedListener(listener: (x: Int, y: Int) -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 111).isSupported) {
            return
        }
        onSizeChangedListener = listener
    }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
