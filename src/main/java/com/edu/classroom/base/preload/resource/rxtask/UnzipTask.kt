/*
 * Extracts zipFile into unzipToParentDir as a priority-1 TaskSingle and emits the folder named
 * after the zip without its extension. For example, /a/pack.zip into /x gives /x/pack, whose
 * existence is not checked.
 */
package com.edu.classroom.base.preload.resource.rxtask

import com.bytedance.common.utility.io.FileUtils
import com.bytedance.geckox.utils.m
import com.edu.classroom.base.preload.resource.PreloadLogger
import io.reactivex.SingleEmitter
import java.io.File
import java.io.FileInputStream

class UnzipTask(private val zipFile: File, private val unzipToParentDir: File, listener: TaskListener<File>?) : TaskSingle<File>(listener, priority = 1) {
    override fun subscribeEmitter(emitter: SingleEmitter<File>) {
        try {
            val unzipFile = File(unzipToParentDir, zipFile.nameWithoutExtension)
            FileInputStream(zipFile).use {
                m.a(it, unzipToParentDir.absolutePath)
                emitter.onSuccess(unzipFile)
            }
        } catch (e: Throwable) {
            // Any Throwable is logged. If the parent directory exists, its path goes to
            // FileUtils.a, whose own failure is only logged. The original error is then emitted.
            PreloadLogger.error("UnZipRxTask try to unzip ${zipFile.absolutePath} to ${unzipToParentDir.absolutePath} is failed.", e)
            try {
                if (unzipToParentDir.exists()) FileUtils.a(unzipToParentDir.absolutePath)
            } catch (e: Exception) {
                PreloadLogger.error("UnZipRxTask remove dir failed.", e)
            }
            emitter.onError(e)
        }
    }
}
