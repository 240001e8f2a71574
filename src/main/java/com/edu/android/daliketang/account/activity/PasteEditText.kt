/*
 * Intercepts the paste action from the text context menu and reports it to an optional listener
 * instead of pasting.
 */
package com.edu.android.daliketang.account.activity

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PasteEditText(context: Context, attributeSet: AttributeSet? = null) : AppCompatEditText(context, attributeSet) {
    companion object {
        // Robust hot-patch hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    interface PasteListener {
        fun onPaste()
    }

    var pasteListener: PasteListener? = null

    /**
     * Every other menu id returns false without calling super. A paste with no listener attached
     * is still consumed and inserts nothing.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 3061).run {
            if (isSupported) {
                return result as Boolean
            }
        }

        if (android.R.id.paste == id) {
            pasteListener?.onPaste()
            return true
        }
        return false
    }
}
