/*
 * Routes a share request to the subclass method that matches the message's runtime type, and holds
 * the state those methods report through. share stores the listener first, so each concrete
 * method, whether synchronous or not, reports its outcome to the listener of the latest call.
 * Asynchronous work is tracked in disposables, which clearDisposables empties. onActivityResult
 * and onDestroy are empty hooks that subclasses may override.
 */
package com.edu.android.daliketang.share.handler

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.edu.android.common.app.BaseApplication
import com.edu.android.course.api.bean.SocializeType
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.daliketang.share.bean.AudioMessage
import com.edu.android.daliketang.share.bean.BaseMessage
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.TextMessage
import com.edu.android.daliketang.share.bean.VideoMessage
import com.edu.android.daliketang.share.bean.WebPageMessage
import io.reactivex.disposables.CompositeDisposable

abstract class BaseShareHandler {
    /**
     * Subclasses add their pending Rx subscriptions here so clearDisposables can cancel them
     * together; clear leaves the container usable for later shares.
     */
    val disposables = CompositeDisposable()
    var listener: ShareListener? = null
    abstract fun isAvailable(): Boolean
    @SocializeType
    abstract fun getShareType(): Int
    abstract fun shareText(activity: Activity, message: TextMessage)
    abstract fun shareImage(activity: Activity, message: ImageMessage)
    abstract fun shareWebPage(activity: Activity, message: WebPageMessage)
    abstract fun shareVideo(activity: Activity, message: VideoMessage)
    abstract fun shareAudio(activity: Activity, message: AudioMessage)
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * A message of any other subtype falls into the empty else branch, so no share method runs and
     * the listener is never called.
     */
    fun share(activity: Activity, message: BaseMessage, listener: ShareListener) {
        this.listener = listener
        when (message) {
            is TextMessage -> shareText(activity, message)
            is ImageMessage -> shareImage(activity, message)
            is WebPageMessage -> shareWebPage(activity, message)
            is AudioMessage -> shareAudio(activity, message)
            is VideoMessage -> shareVideo(activity, message)
            else -> {
            }
        }
    }

    /**
     * Handlers use the application context rather than the passed activity for SDK and
     * system-service lookups.
     */
    fun getContext(): Context {
        return BaseApplication.getInst().applicationContext
    }

    open fun onDestroy() {}
    open fun clearDisposables() {
        disposables.clear()
    }
}
