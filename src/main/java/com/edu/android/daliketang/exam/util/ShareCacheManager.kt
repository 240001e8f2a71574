/*
 * Clears and measures the share_img and video_homework folders under the app's cache directory.
 * Both methods walk the same cachePaths list, so a folder added there is both cleared and counted.
 */
package com.edu.android.daliketang.exam.util

import com.edu.android.annotation.CacheAnalysis
import com.edu.android.annotation.CacheClear
import com.edu.android.common.app.BaseApplication
import com.edu.android.utils.EnvironmentUtils
import com.edu.android.utils.FileUtils2
import java.io.File

object ShareCacheManager {

  private val cachePaths = arrayOf("/share_img/", "/video_homework/")

  @CacheClear
  @JvmStatic
  fun clearCache() {
    try {
      for (path in cachePaths) {
        val shareImgFile = File(
            EnvironmentUtils.getCacheDir(BaseApplication.getInstance(), true), path
        )
        if (shareImgFile.exists()) {
          FileUtils2.deleteFile(shareImgFile.absolutePath, false)
        }
      }
    } catch (ignore: Throwable) { }
  }

  @CacheAnalysis
  @JvmStatic
  fun cacheSize(): Int {
    var ret = 0
    try {
      for (path in cachePaths) {
        val shareImgFile = File(
            EnvironmentUtils.getCacheDir(BaseApplication.getInstance(), true), path
        )
        if (shareImgFile.exists()) {
          ret += FileUtils2.getFolderSize(shareImgFile).toInt()
        }
      }
    } catch (ignore:Throwable) { }
    // Folders that do not exist add nothing, so this is 0 when neither exists; after a failure it
    // holds the sizes summed before that point.
    return ret
  }
}
