/*
 * Downloads share images into a share_img subfolder of the app cache directory. The folder path is
 * fixed and created once, when this object first initializes, and downloadImage hands it to
 * ImageDownloader.
 */
package com.edu.android.daliketang.mycourse.watchtrack

import com.edu.android.common.app.BaseApplication
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.ImageDownloader
import io.reactivex.Single
import java.io.File

object ShareImageDownloader {

    private val shareDir: File =
        File(EnvironmentUtils.getCacheDir(BaseApplication.getInstance(), true), "share_img")

    init {
        shareDir.mkdirs()
    }

    /**
     * 将分享图片下载到 share_img 目录。
     */
    fun downloadImage(imageUrl: String): Single<String> =
        ImageDownloader.downloadImage(imageUrl, shareDir)
}
