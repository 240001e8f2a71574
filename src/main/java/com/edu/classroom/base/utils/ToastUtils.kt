/*
 * Shows a short toast, but only when the app properties in ClassroomConfig2 are enabled.
 */
package com.edu.classroom.base.utils

import android.content.Context
import android.widget.Toast
import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ToastUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun showToast(context: Context, message: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, message), this, changeQuickRedirect, false, 25389).isSupported) {
            return
        }
        // When appProperty.enabled is false the message is dropped silently.
        if (ClassroomConfig2.get().appProperty.enabled) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
