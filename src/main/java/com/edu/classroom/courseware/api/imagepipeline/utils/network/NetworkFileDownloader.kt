/*
 * Downloads a request's image into the producer's directory. download validates the request, then
 * lets the NetworkFetcher fetch it. On a response, handleResponse copies the stream into a .temp
 * file, and finishDownload checks its size and renames it to the cache key. Failure paths end in
 * DownloadListener2.onFailure, mostly with a NetFetcherException code, while cancellation is only
 * logged and the listener hears nothing. With AbstractNetworkFetcher the stream is closed once
 * onResponse returns, so handleResponse must finish reading before it returns.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import android.os.Bundle
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.imagepipeline.common.DiskSpaceHelper
import com.edu.classroom.courseware.api.imagepipeline.producers.ProducerContext
import com.edu.classroom.courseware.api.imagepipeline.producers.getUsefulCacheKey
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.RandomAccessFile

class NetworkFileDownloader(private val networkFetcher: NetworkFetcher) {

    fun download(context: ProducerContext, listener: DownloadListener2) {
        // A nonzero code means validateRequest has already called onFailure, so nothing is
        // fetched.
        if (validateRequest(context, listener) != 0) {
            return
        }
        networkFetcher.fetch(context, object : FetchCallback {
            override fun onResponse(stream: InputStream, length: Long) {
                handleResponse(context, stream, length, listener)
            }

            override fun onFailure(e: Throwable?) {
                listener.onFailure(e)
            }

            override fun onCancel() {
                CoursewareLogger.i(
                    "NetworkFileDownloader onCancel ${context.imageRequest.url}"
                )
            }
        })
    }

    /**
     * Both checks always run and the later one wins. An empty URL while NetworkUtils.d returns
     * false reports 10002, not 10001. Returns 0 when the request may go ahead.
     */
    private fun validateRequest(context: ProducerContext, listener: DownloadListener2): Int {
        var errCode = 0
        var errorMsg: String? = null
        if (context.imageRequest.url.isEmpty()) {
            errCode = 10001
            errorMsg = "Request url is null!"
        }
        if (!NetworkUtils.d(ClassroomConfig2.get().context)) {
            errCode = 10002
            errorMsg = "Network is not available!"
        }
        if (errCode != 0) {
            listener.onFailure(NetFetcherException(errCode, errorMsg ?: ""))
        }
        return errCode
    }

    private fun handleResponse(
        context: ProducerContext,
        stream: InputStream,
        length: Long,
        listener: DownloadListener2
    ) {
        var randomAccessFile: RandomAccessFile? = null
        var bufferedOutputStream: BufferedOutputStream? = null
        try {
            CoursewareLogger.d(
                "NetworkFileDownloader handleResponse" +
                        " request:${context.imageRequest}" +
                        " responseLength:$length"
            )
            val request = context.imageRequest
            // The final file name is the cache key followed by the image format, and the temp file
            // uses the same name plus .temp.
            val cacheKey = request.getUsefulCacheKey(context.config) + request.imageFormat
            val tempFile = getTempFile(context.producerName, cacheKey)
            checkAvailableSpace(context.producerName, length)
            randomAccessFile = RandomAccessFile(tempFile, "rw")
            val randomFd = randomAccessFile.fd
            bufferedOutputStream = BufferedOutputStream(FileOutputStream(randomFd))
            var totalLength = 0L
            // Writing starts at offset 0 after the temp file is truncated, so no bytes from an
            // older temp file stay.
            randomAccessFile.setLength(0)
            randomAccessFile.seek(0)
            val buffer = ByteArray(8192)
            var count = stream.read(buffer)
            // totalLength counts the bytes actually read from the stream, whatever the length
            // header said, and is later compared with the file size.
            while (count >= 0) {
                totalLength += count
                bufferedOutputStream.write(buffer, 0, count)
                count = stream.read(buffer)
            }
            // Flushing the buffer and syncing the descriptor before finishDownload makes
            // tempFile.length() include every written byte. Without this, the last buffered bytes
            // would be missing and the size check would fail.
            bufferedOutputStream.flush()
            randomFd.sync()
            finishDownload(
                context,
                context.producerName,
                cacheKey,
                tempFile,
                totalLength,
                listener
            )
        } catch (e: Throwable) {
            // This catch also receives NetFetcherException from the helpers, I/O errors, and
            // anything thrown inside finishDownload, including from the listener's onDownloaded.
            // So a listener can get onFailure after onDownloaded.
            listener.onFailure(e)
        } finally {
            try {
                // Both objects share one descriptor, and close errors are ignored because the
                // listener has already been told the outcome.
                randomAccessFile?.close()
            } catch (e: Exception) {
            }
            try {
                bufferedOutputStream?.close()
            } catch (e: Exception) {
            }
        }
    }

    private fun finishDownload(
        context: ProducerContext,
        savePath: String,
        cacheKey: String,
        tempFile: File,
        sumLength: Long,
        listener: DownloadListener2
    ) {
        val fileSaveLength = tempFile.length()
        // The !! throws when the courseware settings are absent, and handleResponse's catch then
        // reports this as a failure.
        val checkEnable = CoreSettingsManager.settings.coursewareSettings()!!.enableAndroidImageDownloadSizeCheck
        val logArgs = Bundle()
        logArgs.putLong("fileLength", fileSaveLength)
        logArgs.putLong("totalLength", sumLength)
        logArgs.putBoolean("checkEnable", checkEnable)
        logArgs.putString("download_url", context.imageRequest.url)
        logArgs.putString("save_path", context.producerName)
        logArgs.putString("cache_key", context.imageRequest.getUsefulCacheKey(context.config))
        CoursewareLogger.i("NetworkFileDownloader#handleFileSave", logArgs)
        // Compares the size on disk with the bytes counted from the stream, not with the server's
        // length. For example, 4096 bytes read against a 4000-byte file fails with 10021.
        if (sumLength != fileSaveLength) {
            if (checkEnable) {
                // With the check turned off, the partial temp file stays on disk. A later download
                // gets it back from getTempFile and truncates it before writing.
                tempFile.delete()
            }
            CoursewareLogger.i("NetworkFileDownloader#handleFileSave byte check error", logArgs)
            // 服务器返回的字节数与实际下载的字节数不对应
            listener.onFailure(
                NetFetcherException(
                    10021,
                    "$cacheKey file illegal, " +
                            "file length is $fileSaveLength" +
                            " but net stream is $sumLength"
                )
            )
        } else {
            // savePath is the producer name, so the final file sits next to its temp file, named
            // by the cache key without .temp.
            val saveFile = File(savePath, cacheKey)
            if (tempFile.renameTo(saveFile)) {
                listener.onDownloaded(context.imageRequest, saveFile)
            } else {
                // 临时文件名：保存的文件名加上.temp结尾
                tempFile.delete()
                listener.onFailure(
                    NetFetcherException(
                        10022,
                        "Rename $tempFile to $cacheKey failed."
                    )
                )
            }
        }
    }

    private fun checkAvailableSpace(path: String, length: Long) {
        val availableSpace =
            try {
                DiskSpaceHelper.availableSpace(path)
            } catch (e: Throwable) {
                -1L
            }
        // With length -1 for an unknown size the check always passes. A failed space query gives
        // -1, which fails any known length, even 0.
        if (availableSpace < length) {
            val msg =
                "Space is not enough required space is $length but available space is $availableSpace"
            throw NetFetcherException(10003, msg)
        }
    }

    private fun getTempFile(saveDir: String, fileName: String): File {
        // An existing temp file is returned as it is, and handleResponse truncates it before
        // writing.
        val tempFile = File(saveDir, "$fileName.temp")
        if (!tempFile.exists()) {
            val dir = File(saveDir)
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    val msg = "Save path create dictionary failed."
                    throw NetFetcherException(10020, msg)
                }
            } else if (!dir.isDirectory) {
                if (!dir.delete() || !dir.mkdirs()) {
                    val msg = "Save path is not a directory"
                    throw NetFetcherException(10020, msg)
                }
            }
            tempFile.createNewFile()
        }
        return tempFile
    }

    companion object
}
