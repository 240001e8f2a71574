/*
 * Uploads one batch of image files through the TTImageXUploader SDK and reports the whole batch
 * once through a callback. upload() first closes any uploader left in the field from an earlier
 * run, then configures a new one and starts it. The boe network flag picks the domain and the
 * HTTPS setting, and the timeouts scale with the file count. The listener gathers successes in a
 * local list and failures in a flag, and on the completion code it passes both to the caller and
 * closes the uploader.
 */
package com.edu.classroom.base.imagex

import com.edu.classroom.base.config.ClassroomConfig2
import com.google.gson.Gson
import com.ss.ttuploader.TTImageXInfo
import com.ss.ttuploader.TTImageXUploader
import com.ss.ttuploader.TTImageXUploaderListener
import com.ss.ttuploader.UploadEventManager

internal class ImageXUploader {
    private var uploader: TTImageXUploader? = null

    private val logTag = "ImageUploadHandler"
    private val sliceTimeout = 10
    private val boeUploadDomain = "staging-openapi.example"
    private val uploadDomain = "imagex-api.example"

    /**
     * 上传图片
     *
     * @param token 上传凭证
     * @param paths 图片路径
     * @param uploadFinish 上传图片后的回调，参数依次为上传成功的列表、是否存在上传失败的、上传失败信息
     */
    fun upload(token: String, paths: Array<String>, uploadFinish: (list: List<ImageInfo>, hasFail: Boolean, failInfo: String) -> Unit) {
        val list = ArrayList<ImageInfo>()
        var hasFail = false
        var failInfo = "no"

        // Stops and closes an earlier run on this instance first, so only the newest uploader
        // stays referenced.
        uploader?.stop()

        uploader?.close()
        uploader = null
        val newUploader = TTImageXUploader()
        newUploader.setImageUploadDomain(
            if (ClassroomConfig2.get()
                    .networkConfig.boe
            ) {
                boeUploadDomain
            } else {
                uploadDomain
            }
        )
        newUploader.setFilePath(paths.size, paths)
        newUploader.setUploadToken(token)
        // The boe environment turns HTTPS off (0), and every other environment turns it on (1).
        newUploader.setEnableHttps(if (ClassroomConfig2.get().networkConfig.boe) 0 else 1)
        // The overall limit grows with batch size: for example, 3 paths give 10 * 3 = 30.
        newUploader.setMaxFailTime(sliceTimeout * paths.size)
        newUploader.setSliceTimeout(sliceTimeout)
        newUploader.setSliceReTryCount(2)
        newUploader.setListener(object : TTImageXUploaderListener {
            override fun onNotify(code: Int, arg: Long, info: TTImageXInfo) {
                // 0: 全部结束, 3: 单张上传成功, 4: 单张上传失败
                when (code) {
                    0 -> {
                        // The SDK event log is only popped after a failure; otherwise failInfo
                        // stays "no".
                        if (hasFail) {
                            failInfo = UploadEventManager.instance.popAllImageEvents().toString()
                        }
                        uploadFinish.invoke(list, hasFail, failInfo)
                        newUploader.stop()
                        newUploader.close()
                    }
                    3 -> {
                        val uri = info.mStoreUri
                        val fileIndex = info.mFileIndex
                        // A null or empty mMediaInfo makes Gson return null, so the image keeps
                        // null metadata.
                        val imageMetaInfo = Gson().fromJson(info.mMediaInfo, ImageMetaInfo::class.java)
                        // Entries are added in notification order, and fileIndex records which
                        // path each one came from.
                        list.add(ImageInfo(uri, fileIndex, imageMetaInfo))
                    }
                    4 -> {
                        hasFail = true
                    }
                }
            }
        })
        uploader = newUploader
        uploader?.start()
    }
}
