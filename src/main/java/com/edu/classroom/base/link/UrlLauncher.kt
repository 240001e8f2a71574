/*
 * Opens a URL with whichever activity handles ACTION_VIEW and returns whether starting it
 * succeeded; a supported PatchProxy result takes precedence.
 */
package com.edu.classroom.base.link

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

object UrlLauncher {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun openUrl(context: Context, url: String, params: Map<String, String>?): Boolean {

        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(context, url, params), this, changeQuickRedirect, false, 24012)
        if (result.isSupported) {
            return result.result as Boolean
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK lets a context that is not an activity, such as the application, start
                // the activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // A malformed or unhandled URL surfaces as an exception from startActivity, so the
                // method returns false.
                data = Uri.parse(url)
            })
        } catch (e: Exception) {
            // failures to open the url are reported to the caller
            return false
        }
        // This returns true only when the activity was started.
        return true
    }
}
