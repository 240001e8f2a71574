/*
 * Supplies BaseDialog's lazy mContext. Invoking it returns the PatchProxy result when that reports
 * isSupported, and otherwise the constructor context cast to Activity.
 */
package com.edu.classroom.base.ui.widget

import android.app.Activity
import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class BaseDialogActivityLazy(private val context: Context?) : () -> Activity {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun invoke(): Activity {
        val result = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            25210
        )
        if (result.isSupported) {
            return result.result as Activity
        }
        // A null or non-Activity context makes this cast throw.
        return context as Activity
    }
}
