/*
 * Downloads a resource zip for a game, checks its MD5, unpacks it under the app's external cache
 * directory and later hands single unpacked files to WebView requests. Subclasses supply the cache
 * folder name and two path mappings, one from (gameUrl, downloadUrl, zipMd5) to an unpack folder
 * and one from a WebView URL to a file. Both paths resolve under resourcePath. preLoad drives the
 * flow: it returns early when hasValidCache holds, otherwise clears the target folder and enqueues
 * the download. Its success callback verifies, unzips and removes the zip, and each outcome is
 * passed through onResult to the overridable handleCacheResult.
 */
package com.edu.android.cocos.render.web.base

import android.content.Context
import android.net.Uri
import android.webkit.WebView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.socialbase.downloader.c.b
import com.ss.android.socialbase.downloader.constants.EnqueueType
import com.ss.android.socialbase.downloader.downloader.g
import com.ss.android.socialbase.downloader.downloader.t
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.util.zip.ZipFile

/**
 * 资源缓存基类：下载资源zip包、解压到本地缓存目录，并为WebView请求提供本地缓存文件
 */
abstract class WebResourceCache(private val context: Context) {

    private val TAG = WebResourceCache::class.java.simpleName
    companion object {
        /**
         * The zip folder name is fixed, so every subclass downloads into the same directory while
         * unpacking into its own getCacheFolder() directory.
         */
        private const val WEB_CACHE_ZIP_DOWNLOAD_FOLDER = "webCocosCacheZip"
    }

    /**
     * 解压后资源的根目录与zip下载目录，构造时自动创建
     */
    private val resourcePath : String
    /**
     * Zips are saved here under the last path segment of their download URL, so the same name is
     * rebuilt in hasValidCache and preLoad to find the file.
     */
    private val zipDownloadPath: String

    init {
        // getCacheFolder() is called from this init block, before any subclass constructor body or
        // property initializer has run, so an override must not read subclass state.
        val resourceFile = File(context.externalCacheDir, getCacheFolder())
        if (!resourceFile.exists()) {
            resourceFile.mkdirs()
        }

        resourcePath = resourceFile.absolutePath

        val zipDownloadFile = File(context.externalCacheDir, WEB_CACHE_ZIP_DOWNLOAD_FOLDER)
        if (!zipDownloadFile.exists()) {
            zipDownloadFile.mkdirs()
        }

        zipDownloadPath = zipDownloadFile.absolutePath
    }

    /**
     * 缓存根目录名，由子类提供
     */
    abstract fun getCacheFolder(): String

    /**
     * 判断缓存是否有效
     */
    fun hasValidCache(gameUrl: String, downloadUrl: String, zipMd5: String): Boolean {
        // A cache counts as valid only when the unpack folder exists as a directory and no zip of
        // that name is left; preLoad deletes the zip after a successful unzip, so a zip still on
        // disk means that step did not complete.
        val relativeCacheFolderPath = calculateUnzipTargetFileRelativePath(gameUrl, downloadUrl, zipMd5)
        val resourceFile = File(resourcePath, relativeCacheFolderPath)

        val fileName = createFileNameFromDownloadUrl(downloadUrl)
        // A URL with no path segment yields a null name, so no cache is reported and preLoad fails
        // fast below.
        if (fileName.isNullOrEmpty()) {
            return false
        }
        val downLoadFile = File(zipDownloadPath, fileName)
        // 解压目录存在 + 是一个目录 + 下载的zip文件已不存在
        if (resourceFile.exists() && resourceFile.isDirectory && !downLoadFile.exists()) {
            return true
        }
        return false
    }

    /**
     * 触发缓存下载
     */
    fun preLoad(gameUrl: String, downloadUrl: String, zipMd5: String) {
        // 判断如果缓存有效
        if (hasValidCache(gameUrl, downloadUrl, zipMd5)) {
            // 调用成功接口并且给一个成功code "文件已经存在"
            onResult(CacheResult(Type.ALREADYEXISTS, null))
            return
        }

        // The same name is passed to the downloader as the save name, so it is the file
        // hasValidCache later checks for absence.
        val gameZipFileName = createFileNameFromDownloadUrl(downloadUrl)
        if (gameZipFileName.isNullOrEmpty()) {
            onResult(
                CacheResult(
                Type.DOWNLOADFAILED,
                Exception("下载路径存在问题：$downloadUrl")
            )
            )
            return
        }

        val relativeCacheFolderPath = calculateUnzipTargetFileRelativePath(gameUrl, downloadUrl, zipMd5)

        val targetFile = File(resourcePath, relativeCacheFolderPath)

        val targetAbsoluteFilePath = targetFile.absolutePath
        // 清空目标文件
        Utils.clearDir(targetAbsoluteFilePath)

        val downloader = g.b(context)
            .b(downloadUrl)
            .a(2) // 设置下载的优先级, 正整数越大下载优先级越高.
            .d(true) // 设置多线程下载此文件的时候,出错后是否进行重试.
            .a(t { _, _ -> 500L }) // 失败重试的延迟固定为500
            .c(zipDownloadPath) // 设置文件保存的绝对路径
            .a(gameZipFileName) // 设置文件保存的名字
            .e(true) // 如果此url文件已经下载成功的话,是否强制重新下载,即不sha256校验.
            .a(EnqueueType.ENQUEUE_HEAD)
            .b(object : b() {
                // Verification, unzip and cleanup all happen inside this success callback, so the
                // final result reaches onResult from here rather than from preLoad itself.
                override fun onSuccessed(downloadInfo: DownloadInfo?) {
                    // 判断文件不为null并且文件有效
                    if (downloadInfo == null || downloadInfo.k() == null || downloadInfo.h() == null) {
                        onResult(
                            CacheResult(
                                Type.DOWNLOADFAILED,
                                Exception("下载完毕但是entity为null或者获取不到路径")
                            )
                        )
                        return
                    }
                    val entityFile = File(downloadInfo.k(), downloadInfo.h())
                    // 校验zip文件md5
                    if (zipMd5.isNotEmpty() && !zipMd5.equals(md5Hex(entityFile), ignoreCase = true)) {
                        try {
                            entityFile.delete()
                        } catch (ignore: Exception) {
                        }
                        onResult(
                            CacheResult(
                                Type.DOWNLOADFAILED,
                                Exception("zip文件md5校验失败")
                            )
                        )
                        return
                    }
                    // 解压文件
                    val zipRes = unzip(entityFile, targetFile)
                    // 文件删除逻辑
                    when {
                        // Deleting the zip only here is what makes hasValidCache report a valid
                        // cache on the next call.
                        zipRes.isSuccess -> { // zip处理成功，清空zip本地文件
                            entityFile.delete()
                        }
                        zipRes.unzipFailed() -> { // zip处理失败，如果是失败清空zip文件以及目标文件夹
                            try {
                                entityFile.delete()
                                Utils.clearDir(targetAbsoluteFilePath)
                            } catch (ignore: Exception) {
                            }
                        }
                        else -> { // 其他结果不做任何操作
                        }
                    }

                    // The unzip result is forwarded unchanged, whichever cleanup branch ran.
                    onResult(zipRes)
                }

                override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
                    // baseException may be null; it is passed on as is inside the failure result.
                    super.onFailed(downloadInfo, baseException)
                    onResult(
                        CacheResult(
                            Type.DOWNLOADFAILED,
                            baseException
                        )
                    )
                }
            })

        downloader.n()
    }

    /**
     * 给出解压目标文件夹的相对路径
     */
    abstract fun calculateUnzipTargetFileRelativePath(
        gameUrl: String,
        downloadUrl: String,
        zipMd5: String): String

    /**
     * 解压zip文件
     */
    private fun unzip(origin: File, target: File) : CacheResult {
        // A missing source is reported as a download failure rather than an unzip failure.
        if (!origin.exists()) {
            return CacheResult(
                Type.DOWNLOADFAILED,
                Exception("文件源不存在")
            )
        }

        if (!target.exists()) {
            target.mkdirs()
        }
        var zipFile: ZipFile? = null
        try {
            zipFile = ZipFile(origin)

            val iterator = zipFile.entries()

            // One buffer is allocated per archive and reused for every entry.
            val buffer = ByteArray(8192)
            // Entries are handled in archive order; a file may come before its directory entry,
            // which is why parent folders are created on demand below.
            while (iterator.hasMoreElements()) {
                val zipEntry = iterator.nextElement()

                // 去除路径中包含“..”自己跳转的路径，避免非法解压
                if (zipEntry.name.contains("..")) {
                    // This throw is caught by the outer catch, so extraction stops at this entry
                    // and an UNZIPFAILED result is returned.
                    throw Exception("元素包含了.. 可能是存在恶意攻击")
                }
                val targetFile = File(target, zipEntry.name)
                if (zipEntry.isDirectory) {
                    // 如果是文件夹，就创建一个文件夹
                    targetFile.mkdirs()
                } else {
                    val parentFile = targetFile.parentFile ?: continue
                    // 判断父级目录是否存在，如果不存在，就创建
                    if (!parentFile.exists()) {
                        parentFile.mkdirs()
                    }
                    // 创建文件
                    targetFile.createNewFile()

                    var `is`: InputStream? = null
                    var os: OutputStream? = null
                    try {
                        `is` = BufferedInputStream(zipFile.getInputStream(zipEntry))
                        os = BufferedOutputStream(FileOutputStream(targetFile))
                        var len: Int
                        while (`is`.read(buffer).also { len = it } != -1) {
                            os.write(buffer, 0, len)
                        }
                    } catch (ex: Exception) {
                        // Returning here still runs both finally blocks, closing the entry streams
                        // and then the ZipFile.
                        return CacheResult(Type.UNZIPFAILED, ex)
                    } finally {
                        `is`?.close()
                        os?.close()
                    }
                }
            }
            return CacheResult(Type.SUCCESS, null)
        } catch (ex: Exception) {
            return CacheResult(Type.UNZIPFAILED, ex)
        } finally {
            try {
                zipFile?.close()
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * The default ignores results; subclasses override it to receive success, the type's value
     * text and any exception.
     */
    open fun handleCacheResult(success: Boolean, desc: String, e: Exception?) {

    }

    /**
     * 获取url对应的本地缓存文件，不存在或为空时返回null
     */
    fun tryGetFileCacheForUrl(webView: WebView?, url: String?): File? {

        // A null or empty URL returns null without calling the subclass path mapping.
        return if (url.isNullOrEmpty()) null else {

            val relativeCacheFilePath = calculateWebViewCacheFileRelativePath(webView, url)
            val cacheFile = File(resourcePath, relativeCacheFilePath)
            // A zero-byte file is treated like a missing one, so only non-empty regular files are
            // returned.
            if (cacheFile.exists() && cacheFile.isFile && cacheFile.length() > 0L) {
                cacheFile
            } else null

        }

    }

    /**
     * 获取WebView缓存文件的相对路径
     */
    abstract fun calculateWebViewCacheFileRelativePath(webView: WebView?, url: String?) : String

    /**
     * 计算文件的md5（小写十六进制），读取失败时返回null
     */
    private fun md5Hex(file: File): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var len: Int
                while (input.read(buffer).also { len = it } != -1) {
                    digest.update(buffer, 0, len)
                }
            }
            // Each of the 16 digest bytes becomes two lowercase hex digits, for example bytes 0x0A
            // and 0xFF give "0aff", giving 32 characters in total.
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (ex: Exception) {
            // Any read or digest error is swallowed and reported as null.
            null
        }
    }

    /**
     * 通过下载地址拆分解析出文件名
     */
    private fun createFileNameFromDownloadUrl(downloadUrl: String): String? {
        if (downloadUrl.isEmpty()) return null
        val uri = Uri.parse(downloadUrl)
        // Only the path is used, so a URL whose path ends in /pkg/game.zip and carries a query
        // string gives game.zip.
        return uri.lastPathSegment
    }

    /**
     * 回调传递给调用方
     */
    internal open fun onResult(result: CacheResult) {
        // The callback receives the type's value as its description text, not a separate message.
        handleCacheResult(result.isSuccess, result.type.value, result.e)
    }

}
