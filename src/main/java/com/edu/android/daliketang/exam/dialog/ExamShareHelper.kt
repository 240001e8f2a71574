/*
 * Shares exam clock-in images through ShareDispatcher, using RxJava Singles that do file work on
 * the io scheduler and deliver results to consumers on the main thread. shareBitmap writes a
 * bitmap into a per-student cache file and then shares it. shareClockInInfo reuses that file when
 * it still decodes. Both paths name the file through getCacheFile, so the same StudentInfo hashKey
 * links them.
 */
package com.edu.android.daliketang.exam.dialog

import android.content.Context
import android.graphics.Bitmap
import com.edu.android.common.app.BaseApplication
import com.edu.android.daliketang.share.bean.ImageMessage
import com.edu.android.daliketang.share.bean.ShareImage
import com.edu.android.daliketang.share.bitmap.ShareDispatcher
import com.edu.android.daliketang.share.ShareListener
import com.edu.android.exam.api.StudentInfo
import com.edu.android.utils.EnvironmentUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

object ExamShareHelper {
    /**
     * If writing the file fails, the error goes to ShareErrorCallback, which reports onFail to
     * shareListener.
     */
    fun shareBitmap(context: Context, bitmap: Bitmap, clockInInfo: StudentInfo, shareListener: ShareListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, bitmap, clockInInfo, shareListener), this, changeQuickRedirect, false, 7180).isSupported) {
            return
        }
        Single.just(bitmap)
            .map(BitmapToFileFunction(clockInInfo, bitmap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShareResultConsumer(context,shareListener), ShareErrorCallback(shareListener))
    }

    fun shareClockInInfo(context: Context, clockInInfo: StudentInfo, shareListener: ShareListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, clockInInfo, shareListener), this, changeQuickRedirect, false, 7179).isSupported) {
            return
        }
        // Shares the cached image for this clockInInfo if it decodes. Otherwise ReportClockInDialog is
        // opened instead.
        Single.just(clockInInfo)
            .map(CachedShareImageFinder(clockInInfo))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShareFileConsumer(context, shareListener), ShareErrorDialogConsumer(context, shareListener, clockInInfo))
    }

    /**
     * Builds cacheDir/share_img/<hashKey>.jpeg and creates share_img if it is missing; a hashKey
     * of abc gives share_img/abc.jpeg. The jpeg itself is not created here, so callers either
     * check exists() or write it.
     */
    internal fun getCacheFile(clockInInfo: StudentInfo): File {
        val patchRes = PatchProxy.proxy(arrayOf<Any>(clockInInfo), this, changeQuickRedirect, false, 7182)
        if (patchRes.isSupported) {
            return patchRes.result as File
        }
        val file = File(EnvironmentUtils.getCacheDir(BaseApplication.getInstance(), true), "share_img")
        file.mkdirs()
        return File(file, "${clockInInfo.hashKey()}.jpeg")
    }

    /**
     * Wraps the file's absolute path in an ImageMessage and starts the share, with shareListener
     * receiving the outcome.
     */
    internal fun sendImageMessage(context: Context, file: File, shareListener: ShareListener) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, file, shareListener), this, changeQuickRedirect, false, 7181).isSupported) {
            return
        }
        ShareDispatcher.startShare(
            context,
            1,
            ImageMessage(ShareImage(file.absolutePath, 1)),
            shareListener
        )
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
