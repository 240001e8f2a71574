/*
 * An edit text that reports every cursor or selection change to one optional listener, after the
 * platform's own handling has run.
 */
package com.edu.classroom.im.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SelectionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds only one listener at a time: assigning a new one replaces the old one, and null stops
     * notifications.
     */
    var onSelectionChangeListener: OnSelectionChangeListener? = null
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        if (PatchProxy.proxy(arrayOf(selStart, selEnd), this, changeQuickRedirect, false, 34228).isSupported) {
            return
        }
        super.onSelectionChanged(selStart, selEnd)
        onSelectionChangeListener?.onSelectionChanged(selStart, selEnd)
    }

    /**
     * Receives the new start and end offsets; they are equal when there is only a cursor and no
     * selection.
     */
    interface OnSelectionChangeListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }


}
