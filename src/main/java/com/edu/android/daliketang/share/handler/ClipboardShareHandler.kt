/*
 * Shares a message by copying its text or link URL to the system clipboard as plain text, then
 * reports the result to the listener at once. No activity is involved, and isAvailable always
 * returns true.
 */
package com.edu.android.daliketang.share.handler

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.edu.android.daliketang.share.bean.AudioMessage
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.TextMessage
import com.edu.android.daliketang.share.bean.VideoMessage
import com.edu.android.daliketang.share.bean.WebPageMessage

class ClipboardShareHandler : BaseShareHandler() {
    /**
     * Resolved lazily on the first copy, so the system service is looked up only when a share
     * actually runs.
     */
    private val clipboardManager by lazy {
        getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun isAvailable() = true

    override fun getShareType() = 5

    /**
     * Success is reported only after setPrimaryClip returns; any exception is printed and passed
     * on as failure code -1 with the exception text.
     */
    private fun copyToClipboard(text: String) {
        try {
            val clipData = ClipData.newPlainText("Label", text)
            clipboardManager.setPrimaryClip(clipData)
            listener?.onSuccess(getShareType())
        } catch (e: Exception) {
            e.printStackTrace()
            listener?.onFail(getShareType(), -1, e.toString())
        }
    }

    override fun shareText(activity: Activity, message: TextMessage) {
        copyToClipboard(message.content)
    }

    override fun shareImage(activity: Activity, message: ImageMessage) {
        TODO("not implemented")
    }

    /**
     * Only the link URL is copied; the title and content of the web page message are ignored.
     */
    override fun shareWebPage(activity: Activity, message: WebPageMessage) {
        copyToClipboard(message.linkUrl)
    }

    override fun shareVideo(activity: Activity, message: VideoMessage) {
        TODO("not implemented")
    }

    override fun shareAudio(activity: Activity, message: AudioMessage) {
        TODO("not implemented")
    }
}
