/*
 * Adapts the callback-based KeynoteDownloadManager.openFullPdf into an RxJava Single of the
 * downloaded file. Each subscription starts one openFullPdf call. Its ComposedCallback forwards
 * success or failure to the emitter. On disposal, every callback in composes is detached and the
 * list is cleared, so late results go nowhere.
 */
package com.edu.android.daliketang.mycourse.courseware.keynote

import com.edu.android.daliketang.mycourse.courseware.keynote.KeynoteDownloadManager.DownloadCallback
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import java.io.File

class NetKeynoteDownloader : KeynoteDownloader {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun download(url: String, bkUrl: String, courseWareId:String): Single<File> {
        val result = PatchProxy.proxy(arrayOf(url, bkUrl,courseWareId), this, changeQuickRedirect, false, 11052)
        if (result.isSupported) {
            return result.result as Single<File>
        }
        // Created once per download() call, outside create, so every subscription to the returned
        // Single registers in this same list.
        val composes = mutableListOf<ComposedCallback>()
        return Single.create<File> {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 11054).isSupported) {
                return@create
            }
            KeynoteDownloadManager.openFullPdf(url, bkUrl, courseWareId, ComposedCallback(object : DownloadCallback {
                override fun onSuccess(file: File?, fromCache: Int, costTime: Long) {
                    if (PatchProxy.proxy(arrayOf(file, fromCache, costTime), this, changeQuickRedirect, false, 11055).isSupported) {
                        return
                    }
                    // Skips emitting after the subscriber has disposed; onError on a disposed
                    // emitter would otherwise be routed to RxJavaPlugins.onError.
                    if (!it.isDisposed) {
                        it.onSuccess(file!!)
                    }
                }

                override fun onFailure(throwable: Throwable?) {
                    if (PatchProxy.proxy(arrayOf(throwable), this, changeQuickRedirect, false, 11056).isSupported) {
                        return
                    }
                    if (!it.isDisposed) {
                        it.onError(throwable!!)
                    }
                }

            }, composes))
        }.doOnDispose {
            if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 11057).isSupported) {
                return@doOnDispose
            }
            composes.forEach {
                it.setNext(null)
            }
            composes.clear()
        }
    }
}
