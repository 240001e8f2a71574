/*
 * Loads splash info from the backend, saves it through a lazily created SplashCacheImpl, and
 * stores its image in SplashManager.splashDir under the md5 of the image url. Calls for show
 * counts and cached info go straight to the cache. getLocalImagePath and fetchRemoteSplash both
 * pass through downloadSplashImage, which skips images already on disk.
 */
package com.edu.android.daliketang.splash

import android.text.TextUtils
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.utils.DebugUtils
import com.edu.android.utils.GsonHolder
import com.edu.android.utils.Md5Utils
import com.ss.android.socialbase.downloader.downloader.g
import com.ss.android.socialbase.downloader.downloader.t
import com.ss.android.socialbase.downloader.model.DownloadInfo
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.io.File

class SplashRepositoryImpl : SplashRepository {
    private val tag = "SplashDataImpl"

    private val cache: SplashCache by lazy { SplashCacheImpl() }


    /**
     * Runs on the io scheduler. Errors are reported and still passed on. An unsuccessful response
     * or a missing splash saves nothing, and the Completable still completes.
     */
    override fun fetchRemoteSplash(): Completable {
        return ApiServiceHolder.getInstance().getService(SplashApi::class.java)
            .loadSplashInfo()
            .subscribeOn(Schedulers.io())
            .doOnError { throwable ->
                reportSplashError("load remote splash  info error ${throwable.message}")
            }
            .map { it ->
                val splashInfo = it.splashInfo
                if (it.isSuccess && splashInfo != null) {
                    logSplashMessage("load Remote splash value = ${GsonHolder.gson.toJson(splashInfo)}")
                    // Saved before the download starts, so the cached info is present even while
                    // the image is not yet on disk.
                    cache.saveSplashInfo(splashInfo)
                    downloadSplashImage(splashInfo)
                }
            }.flatMapCompletable {
                Completable.complete()
            }
    }

    override fun canShow(splashInfo: SplashInfo): Boolean {
        return cache.canShow(splashInfo)
    }

    override fun incrementShowTimes(): Int {
        return cache.incrementShowTimes()
    }


    override fun getSplashInfo(): SplashInfo? {
        return cache.getSplashInfo()
    }

    override fun getLocalImagePath(splashInfo: SplashInfo): String {
        // Throws NullPointerException when the splash has no image, so the splash info passed in
        // must carry one.
        val image = splashInfo.image!!
        val imageUrl = Md5Utils.md5(image.url)
        val parentFile = SplashManager.splashDir
        val file = File(parentFile, imageUrl.toString())
        // A missing file yields an empty path and starts a download attempt, so a later call can
        // find the image.
        return if (file.exists()) {
            file.absolutePath
        } else {
            downloadSplashImage(splashInfo)
            ""
        }
    }

    private fun downloadSplashImage(splashInfo: SplashInfo) {
        val i = splashInfo.image
        // Skips splashes that are outside their display window, that have no image or url, or that
        // have material type 0.
        if (!splashInfo.isWithinDisplayWindow || i == null) return
        val url = i.url
        val materialType = splashInfo.materialType
        if (TextUtils.isEmpty(url) || materialType == 0) return
        val imageUrl = Md5Utils.md5(url)
        val parentFile = SplashManager.splashDir
        val file = File(parentFile, imageUrl.toString())
        // Uses the same md5 file name as getLocalImagePath, so an image that lookup would find is
        // not fetched again.
        if (file.exists()) {
            return
        }

        val taskId = g.a(BaseApplication.getInstance())
            .a(splashInfo.openingImgUrl, file.absolutePath)

        val status = g.a(BaseApplication.getInstance()).f(taskId)
        if (status)
            return

        g.b(BaseApplication.getInstance())
            .b(url)
            .a(2)
            .d(true)
            .a(
                object : t {
                    // Returns 500 for every retry, whatever the try count.
                    override fun calculateRetryDelayTime(tryTime: Int, retry: Int): Long {
                        return 500L
                    }
                })
            .c(SplashManager.splashDir.absolutePath).a(imageUrl.toString())
            .c(false).a(object : com.ss.android.socialbase.downloader.c.b() {
                override fun onSuccessed(downloadInfo: DownloadInfo?) {
                    DebugUtils.showDebugToast(BaseApplication.appContext, "开屏下载完成")
                }
            })
            .n()
    }
}
