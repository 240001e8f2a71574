/*
 * Receives the file written by BitmapToFileFunction in ExamShareHelper.shareBitmap, on the main
 * thread. It passes that file, with the stored context and shareListener, to
 * ExamShareHelper.sendImageMessage to start the share.
 */
package com.edu.android.daliketang.exam.dialog

import android.content.Context
import com.edu.android.daliketang.share.ShareListener
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Consumer
import java.io.File

class ShareResultConsumer(private val context: Context, private val shareListener: ShareListener) : Consumer<File> {
    override fun accept(o: File) {
        shareFile(o)
    }

    fun shareFile(file: File) {
        if (PatchProxy.proxy(arrayOf<Any?>(file), this, changeQuickRedirect, false, 7189).isSupported) {
            return
        }
        ExamShareHelper.sendImageMessage(context,file,shareListener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
