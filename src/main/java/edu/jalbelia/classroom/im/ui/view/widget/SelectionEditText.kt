/*
 * An EditText that reports each change of selection or cursor position to an optional listener,
 * after the default handling has run.
 */
package edu.jalbelia.classroom.im.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 增加一个光标位置的监听回调
 */
class SelectionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatEditText(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * Optional. While it is null, selection changes get only the default handling.
     */
    var onSelectionChangeListener: OnSelectionChangeListener? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (PatchProxy.proxy(
                arrayOf(
                    selStart,
                    selEnd
                ), this, changeQuickRedirect, false, 26667
            ).isSupported
        ) {
            return
        }
        super.onSelectionChanged(selStart, selEnd)
        if (onSelectionChangeListener != null) {
            // start and end are the new selection bounds. They are equal when only the caret has
            // moved.
            onSelectionChangeListener!!.onSelectionChanged2(selStart, selEnd)
        }
    }

    /**
     * Implemented by callers that want the selection bounds. It is called on each
     * onSelectionChanged of this view.
     */
    interface OnSelectionChangeListener {
        fun onSelectionChanged2(start: Int, end: Int)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
