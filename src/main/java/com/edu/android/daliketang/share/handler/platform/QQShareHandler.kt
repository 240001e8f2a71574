/*
 * Shares web pages and images to QQ by filling a Bundle of SDK parameters and passing it to
 * tencent.shareToQQ together with the inherited uiListener. Web pages are sent directly from the
 * calling thread. Images first pass through an Rx chain that produces a local file path off the
 * main thread before the SDK is called.
 */
package com.edu.android.daliketang.share.handler.platform

import android.app.Activity
import android.os.Bundle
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

class QQShareHandler : BaseQQShareHandler() {
    override fun getShareType() = 4

    /**
     * Throws IllegalArgumentException before touching the SDK when the title or link URL is empty;
     * share does not catch it, so the exception reaches the caller instead of the listener.
     */
    private fun shareLink(activity: Activity, message: BaseMessage, image: ShareImage?) {
        if (message.title.isEmpty() || message.linkUrl.isEmpty()) {
            throw IllegalArgumentException("Title or webpage url is empty")
        }
        val bundle = Bundle()
        // Link share with title, summary and target url
        bundle.putInt("req_type", 1)
        bundle.putString("title", message.title)
        bundle.putString("summary", message.content)
        bundle.putString("targetUrl", message.linkUrl)
        // Image type 2 is passed as a remote URL through fallbackUrl and type 1 as a local path
        // through url; any other type, or a null image, sends the link without a picture.
        if (image != null) {
            when (image.type) {
                2 -> bundle.putString("imageUrl", image.fallbackUrl)
                1 -> bundle.putString("imageLocalUrl", image.url)
            }
        }
        tencent.shareToQQ(activity, bundle, uiListener)
    }

    override fun shareText(activity: Activity, message: TextMessage) {
        TODO("not implemented")
    }

    override fun shareImage(activity: Activity, message: ImageMessage) {
        // Both mappers run on the io scheduler and the SDK is called on the main thread; a
        // download error or an unknown image type ends in onFail with code -1, not in uiListener.
        val disposable = Single.just(message)
                .flatMap(ImageThumbMapper)
                .map(LocalUrlBundleMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bundle ->
                    tencent.shareToQQ(activity, bundle, uiListener)
                }, { e ->
                    e.printStackTrace()
                    listener?.onFail(getShareType(), -1, e.toString())
                })
        // Kept here so clearDisposables can stop a pending download before shareToQQ runs.
        disposables.add(disposable)
    }

    override fun shareWebPage(activity: Activity, message: WebPageMessage) {
        // The image is required here: a null image throws NullPointerException before shareLink is
        // reached.
        shareLink(activity, message, message.image!!)
    }

    override fun shareVideo(activity: Activity, message: VideoMessage) {
        TODO("not implemented")
    }

    override fun shareAudio(activity: Activity, message: AudioMessage) {
        TODO("not implemented")
    }

    /**
     * Turns the preview image into a local path. Type 1 is already local and is emitted as is.
     * Type 2 is fetched with ShareImageHelper.downloadImage from fallbackUrl, and the String it
     * emits becomes imageLocalUrl in LocalUrlBundleMapper.
     */
    private object ImageThumbMapper : Function<ImageMessage, SingleSource<out String>> {
        override fun apply(message: ImageMessage): SingleSource<out String> {
            return when (message.previewImage!!.type) {
                1 ->
                    Single.just(message.previewImage!!.url!!)
                2 ->
                    ShareImageHelper.downloadImage(message.previewImage!!.fallbackUrl!!)
                else ->
                    throw IllegalArgumentException("buildThumbData unknown imageType")
            }
        }
    }

    /**
     * The path comes from ImageThumbMapper; unlike shareLink, no title, summary or target URL is
     * set.
     */
    private object LocalUrlBundleMapper : Function<String, Bundle> {
        override fun apply(localUrl: String): Bundle {
            return Bundle().apply {
                // Image-only share from a local file
                putInt("req_type", 5)
                putString("imageLocalUrl", localUrl)
            }
        }
    }
}
