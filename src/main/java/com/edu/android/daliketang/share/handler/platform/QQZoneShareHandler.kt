/*
 * Turns image and web-page messages into Bundles and passes them to the base handler's `tencent`
 * client, together with `uiListener`. The image path runs an RxJava chain: `ThumbSource` picks an
 * image string from the preview image, `BundleMapper` wraps it, and the client's `publishToQzone`
 * is called on the main thread. The web-page path builds its bundle synchronously on the calling
 * thread and calls `shareToQzone`.
 */
package com.edu.android.daliketang.share.handler.platform

import android.app.Activity
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.edu.android.daliketang.share.bean.AudioMessage
import com.edu.android.daliketang.share.bean.BaseMessage
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.ShareImage
import com.edu.android.daliketang.share.bean.TextMessage
import com.edu.android.daliketang.share.bean.VideoMessage
import com.edu.android.daliketang.share.bean.WebPageMessage
import com.edu.android.daliketang.share.bitmap.ShareImageHelper
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class QQZoneShareHandler : BaseQQShareHandler() {
    /**
     * Log tag used only by `shareWebPageBundle`.
     */
    private val tag2 = "QQZoneShareHandler"


    override fun shareText(activity: Activity, message: TextMessage) {
        TODO("not implemented")
    }

    override fun shareImage(activity: Activity, message: ImageMessage) {
        // The subscription goes into the base class's `disposables`. Because of `subscribeOn`,
        // both `flatMap` and `map` run on the io scheduler, and `observeOn` moves the final
        // callback to the main thread.
        disposables.add(Single.just(message)
            .flatMap(ThumbSource)
            .map(BundleMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bundle ->
                tencent.publishToQzone(activity, bundle, uiListener)
            }, { e ->
                e.printStackTrace()
                // Exceptions thrown inside `ThumbSource` reach this callback as errors, including
                // the null assertions and the unknown-type case. They are reported with code -1,
                // and no callback is made when `listener` is null.
                listener?.onFail(getShareType(), -1, e.toString())
            }))
    }

    override fun shareWebPage(activity: Activity, message: WebPageMessage) {
        // The message's own image is passed as the thumbnail source.
        shareWebPageBundle(activity, message, message.image)
    }

    override fun shareVideo(activity: Activity, message: VideoMessage) {
        TODO("not implemented")
    }

    override fun shareAudio(activity: Activity, message: AudioMessage) {
        TODO("not implemented")
    }

    override fun getShareType(): Int = 4

    /**
     * Puts the single image string into a one-element list under "imageUrl".
     */
    private object BundleMapper : Function<String, Bundle> {
        override fun apply(t: String): Bundle = buildImageBundle(t)

        private fun buildImageBundle(s: String): Bundle {
            val bundle = Bundle()
            bundle.putInt("req_type", 3)
            val list = ArrayList<String>()
            list.add(s)
            bundle.putStringArrayList("imageUrl", list)
            return bundle
        }
    }

    /**
     * Resolves to a plain string either immediately or after the download emits.
     */
    private object ThumbSource : Function<ImageMessage, SingleSource<out String>> {
        override fun apply(t: ImageMessage): SingleSource<out String> = getThumbSource(t)

        // type 1 is a local file, type 2 has to be downloaded first
        private fun getThumbSource(message: ImageMessage): SingleSource<out String> =
            when (message.previewImage!!.type) {
                1 -> Single.just(message.previewImage!!.url!!)
                2 -> ShareImageHelper.downloadImage(message.previewImage!!.fallbackUrl!!)
                else -> throw IllegalArgumentException("buildThumbData unknown imageType")
            }
    }

    private fun shareWebPageBundle(activity: Activity, message: BaseMessage, image: ShareImage?) {
        // Thrown straight to the caller rather than reported through `listener` as the image path
        // does.
        if (message.title.isEmpty() || message.linkUrl.isEmpty()) {
            throw IllegalArgumentException("Title or webpage url is empty")
        }

        Logger.d(tag2, "share image text")
        val bundle = Bundle()
        bundle.putInt("req_type", 1)
        bundle.putString("title", message.title)
        bundle.putString("summary", message.content)
        bundle.putString("targetUrl", message.linkUrl)
        val list = ArrayList<String>()
        // A null image or any other type leaves the list empty, and the empty list is still put
        // into the bundle.
        when (image?.type) {
            1 -> list.add(image.url!!)
            2 -> list.add(image.fallbackUrl!!)
        }
        bundle.putStringArrayList("imageUrl", list)
        tencent.shareToQzone(activity, bundle, uiListener)
    }
}
