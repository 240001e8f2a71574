package com.edu.android.daliketang.exam.dialog

import android.content.Context
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.exam.api.StudentInfo
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer

/**
 * Handles a missing or unreadable cached image by opening ReportClockInDialog for the same clockInInfo.
 * The throwable itself is not reported.
 */
class ShareErrorDialogConsumer(
    private val context: Context,
    private val shareListener: ShareListener,
    private val clockInInfo: StudentInfo
) : Consumer<Throwable> {
    override fun accept(o: Throwable) {
        showError(o)
    }

    fun showError(e: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 7187).isSupported) {
            return
        }
        ReportClockInDialog(context, shareListener, clockInInfo).show()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
