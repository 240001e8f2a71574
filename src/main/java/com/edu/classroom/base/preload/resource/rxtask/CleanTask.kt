package com.edu.classroom.base.preload.resource.rxtask

import com.edu.classroom.base.preload.resource.PreloadLogger
import com.edu.classroom.base.preload.resource.file.FileSizeUtils
import io.reactivex.SingleEmitter
import java.io.File

/**
 * Cleans file (a directory's entries, or the file itself): an entry older than timeInterval goes,
 * then the oldest entries go while the total stays above sizeLimit. Emits whether anything went.
 */
class CleanTask(private val file: File, private val sizeLimit: Long, private val timeInterval: Long = 0L) : TaskSingle<Boolean>() {
    override fun subscribeEmitter(emitter: SingleEmitter<Boolean>) {
        try {
            val entries = (if (file.isDirectory) file.listFiles()?.toList().orEmpty() else listOf(file))
                .filter { it.exists() }
                .sortedBy { it.lastModified() }
            val now = System.currentTimeMillis()
            var size = entries.sumOf { FileSizeUtils.getFileSize(it.absolutePath) }
            var cleaned = false
            for (entry in entries) {
                if (size <= sizeLimit && now - entry.lastModified() < timeInterval) continue
                val entrySize = FileSizeUtils.getFileSize(entry.absolutePath)
                if (entry.deleteRecursively()) {
                    size -= entrySize
                    cleaned = true
                }
            }
            emitter.onSuccess(cleaned)
        } catch (e: Throwable) {
            PreloadLogger.error("CleanTask clean ${file.absolutePath} failed.", e)
            emitter.onError(e)
        }
    }
}
