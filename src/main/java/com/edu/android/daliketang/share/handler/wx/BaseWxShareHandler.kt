/*
 * Builds messaging-SDK send requests for text, images and web pages and passes them to one API
 * instance, while subclasses choose the scene and share type. Text is sent at once on the calling
 * thread. Image and web-page shares resolve a local image path on the IO scheduler, then call
 * sendRequest on the main thread. Each async chain goes into disposables so clearDisposables can
 * cancel it. Final outcomes arrive as local broadcasts, which resultReceiver maps onto listener
 * callbacks.
 */
package com.edu.android.daliketang.share.handler.wx

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build

import androidx.annotation.MainThread
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.share.bean.AudioMessage
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.TextMessage
import com.edu.android.daliketang.share.bean.VideoMessage
import com.edu.android.daliketang.share.bean.WebPageMessage
import com.edu.android.daliketang.share.bitmap.ShareImageHelper
import com.edu.android.daliketang.share.handler.BaseShareHandler
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException

internal abstract class BaseWxShareHandler : BaseShareHandler() {

    /**
     * Created while the object is constructed, so getContext() must already be usable then; every
     * send, install check and app registration goes through it.
     */
    private var wxApi = WXAPIFactory.createWXAPI(getContext(), "wx_app_id_placeholder", true)

    /**
     * Copied into every request, so the subclass decides where each share is delivered.
     */
    abstract val scene: Int

    /**
     * Runs synchronously on the caller's thread and uses the same text as content and description.
     */
    override fun shareText(activity: Activity, message: TextMessage) {
        val textObject = WXTextObject()
        textObject.text = message.content

        val msg = WXMediaMessage()
        msg.mediaObject = textObject
        msg.description = message.content
        val req = Req()
        // transaction用于唯一标识一个请求
        req.transaction = buildTransactionId("textshare")
        req.message = msg
        req.scene = scene
        sendRequest(req)
    }

    override fun shareImage(activity: Activity, message: ImageMessage) {
        val disposable = Single.just(message)
            .flatMap {
                when (it.previewImage!!.type) {
                    1 ->
                        Single.just(it.previewImage!!.url)
                    2 ->
                        ShareImageHelper.downloadImage(it.previewImage!!.fallbackUrl!!)
                    else ->
                        throw IllegalArgumentException("buildThumbData unknown imageType")
                }
            }
            .map {
                val imageObject = WXImageObject()

                // On API 30+ WeChat gets a FileProvider content uri with read permission instead of a raw path
                val imagePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val imageFile = File(it)
                    // A missing file throws FileNotFoundException, which ends in onFail with -1.
                    if (imageFile.exists()){
                        // The authority is the package name plus ".key", and getUriForFile throws
                        // unless a FileProvider with that authority is declared.
                        val contentUri: Uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".key", imageFile)
                        activity.grantUriPermission("com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        contentUri.toString()
                    } else {
                        throw FileNotFoundException("img not found")
                    }
                } else {
                    it
                }

                imageObject.imagePath = imagePath

                val msg = WXMediaMessage()
                msg.mediaObject = imageObject
                // The thumbnail is always compressed from the local path, even when imagePath
                // holds a content uri.
                msg.thumbData = ShareImageHelper.compressFile(it)

                val req = Req()
                req.transaction = buildTransactionId("img")
                req.message = msg
                req.scene = scene
                req

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sendRequest(it)
            }, {
                it.printStackTrace()
                listener?.onFail(getShareType(), -1, it.toString())
            })

        // Kept so clearDisposables can drop a share that is still pending.
        disposables.add(disposable)
    }

    /**
     * Uses the same image chain as shareImage, but here the image becomes only the thumbnail.
     */
    override fun shareWebPage(activity: Activity, message: WebPageMessage) {
        val disposable = Single.just(message)
            .flatMap {
                when (it.image!!.type) {
                    1 ->
                        Single.just(it.image!!.url)
                    2 ->
                        ShareImageHelper.downloadImage(it.image!!.fallbackUrl!!)
                    else ->
                        throw IllegalArgumentException("buildThumbData unknown imageType")
                }
            }
            .map {
                val webpageObject = WXWebpageObject()
                webpageObject.webpageUrl = message.linkUrl

                val msg = WXMediaMessage(webpageObject)
                msg.title = message.title
                msg.description = message.content
                msg.thumbData = ShareImageHelper.compressFile(it)

                val req = Req()
                req.transaction = buildTransactionId("webpage")
                req.message = msg
                req.scene = scene
                req
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sendRequest(it)
            }, {
                it.printStackTrace()
                listener?.onFail(getShareType(), -1, it.toString())
            })

        disposables.add(disposable)
    }

    override fun shareVideo(activity: Activity, message: VideoMessage) {
        TODO("not implemented")
    }

    override fun shareAudio(activity: Activity, message: AudioMessage) {
        TODO("not implemented")
    }

    @MainThread
    private fun sendRequest(req: Req) {
        Logger.d("BaseWxShareHandler", "start share text")
        if (!wxApi.sendReq(req)) {
            listener?.onFail(getShareType(), -1, "wx sendReq failed")
        }
    }

    /**
     * Final, so every subclass counts as available only when the app is installed.
     */
    final override fun isAvailable(): Boolean =
        wxApi.isWXAppInstalled

    /**
     * For example, WxFriendShareHandler sharing an image gets "1_img_" followed by the current
     * epoch milliseconds.
     */
    private fun buildTransactionId(type: String): String {
        return "${getShareType()}_${type}_${System.currentTimeMillis()}"
    }

    /**
     * SDK registration is skipped when the app isn't installed, but the receiver is registered
     * either way.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isAvailable()) {
            wxApi.registerApp("wx_app_id_placeholder")
        }

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
            resultReceiver, IntentFilter("com.edu.android.daliketang.share.result")
        )
    }

    override fun clearDisposables() {
        super.clearDisposables()

        wxApi.unregisterApp()

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resultReceiver)
    }

    private val resultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // status_code defaults to -1, so a broadcast without it is ignored, as is any status
            // other than 1, 2 or 3.
            val status = intent.getIntExtra("status_code", -1)
            val errorCode = intent.getIntExtra("error_code", 0)
            val errorMsg = intent.getStringExtra("error_msg") ?: ""
            when (status) {
                1 -> {
                    listener?.onSuccess(getShareType())
                }
                2 -> {
                    listener?.onCancel(getShareType())
                }
                3 -> {
                    // Only failures pass on the error code and message; a missing error_msg
                    // becomes an empty string.
                    listener?.onFail(getShareType(), errorCode, errorMsg)
                }
            }
        }
    }

    companion object
}
