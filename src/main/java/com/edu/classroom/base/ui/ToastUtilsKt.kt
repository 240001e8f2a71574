/*
 * Holds top-level toast helpers that show messages through the IToast held by
 * UiConfig.getInstance(). Both helpers share one PatchProxy redirect field, which can take over
 * either function.
 */
package com.edu.classroom.base.ui

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 打印api异常toast
 */
fun showApiError(throwable: Throwable) {
    if (PatchProxy
            .proxy(arrayOf<Any?>(throwable), null, redirectPatch, true, 24498).isSupported
    ) {
        return
    }
    val context = ClassroomConfig2.get().context
    // An ApiServerException with non-empty errTips shows those tips; any other throwable, or one
    // with empty tips, falls through to the fixed fallback message.
    if (throwable is ApiServerException) {
        if (throwable.errTips.isNotEmpty()) {
            UiConfig.getInstance().toast.showToast(context, throwable.errTips)
            return
        }
    }
    UiConfig.getInstance().toast.showToast(context, "接口异常请重试")
}

/**
 * 打印toast
 */
fun UiConfig.Companion.displayToast(context: Context?, text: String) {
    if (PatchProxy
                    .proxy(arrayOf<Any?>(context, text), null, redirectPatch, true, 24500).isSupported
    ) {
        return
    }
    // A null context returns before the toast is even looked up.
    context ?: return
    try {
        getInstance().toast.showToast(context, text)
    } catch (e: Exception) {
        // A failing toast is ignored
    }
}

/**
 * Can be assigned only inside this file, and both helpers read it.
 */
internal var redirectPatch: ChangeQuickRedirect? = null
        private set
