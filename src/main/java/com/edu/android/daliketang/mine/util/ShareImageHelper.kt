/*
 * Downloads images into a "share_img" folder in the cache directory; mkdirs creates the folder
 * when the object is first used. ImageDownloader does the download, and its Single of String is
 * returned unchanged.
 */
package com.edu.android.daliketang.mine.util

import com.edu.android.common.app.BaseApplication
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.ImageDownloader
import io.reactivex.Single
import java.io.File

object ShareImageHelper {
    private val shareImageDir = File(
        EnvironmentUtils.getCacheDir(BaseApplication.getInstance(), true),
        "share_img"
    ).apply { mkdirs() }

    fun downloadImage(imageUrl: String): Single<String> {
        return ImageDownloader.downloadImage(imageUrl, shareImageDir)
    }

}
