/*
 * Cleans up a directory when the task runs. It first deletes the oldest entries until the folder
 * fits within maxSize, then deletes entries older than maxAge, and finally removes the folder if
 * nothing is left in it. The work runs as a Completable on the io scheduler, and its completion or
 * error is passed to the SingleEmitter from TaskSingle, so a successful result is always true.
 * Each deleted entry goes to onFileDeleted, which reaches the initial listener only when that
 * listener is a FileTaskCallback.
 */
package com.edu.classroom.base.preload.resource.rxtask

import com.edu.classroom.base.preload.resource.PreloadLogger
import com.edu.classroom.base.preload.resource.file.FileSizeUtils
import io.reactivex.Completable
import io.reactivex.CompletableOnSubscribe
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File

class DownloadTask2(
        private val targetDir: File,// 目标文件或文件夹
        private val maxSize: Long = 0, //整个文件夹允许存在的最大空间
        private val maxAge: Long = 0, //文件过期时间
        listener: TaskListener<Boolean>? = null
) :
        TaskSingle<Boolean>(listener, priority = 3) {

    private var disposable: Disposable? = null

    override fun subscribeEmitter(emitter: SingleEmitter<Boolean>) {
        disposable = Completable.create(CompletableOnSubscribe {
            if (targetDir.exists().not()) {
                PreloadLogger.e("The file ${targetDir.absolutePath} is not exists.")
                it.onComplete()
                return@CompletableOnSubscribe
            }
            if (targetDir.isDirectory.not()) {
                PreloadLogger.e("The file ${targetDir.absolutePath} is not a Directory.")
                it.onComplete()
                return@CompletableOnSubscribe
            }
            val fileSize = FileSizeUtils.getFileSize(targetDir.absolutePath)
            // A maxSize of 0 or less turns off the size check, and maxAge works the same way. The
            // folder size is measured once, before anything is deleted. Example: the folder holds
            // 120 MB, maxSize is 100 MB, and the entries are 15, 10 and 30 MB from oldest to
            // newest. Deleting the first two leaves 95 MB, so the loop stops before the 30 MB
            // entry.
            if (fileSize > maxSize && maxSize > 0) {
                var deletedSize = 0L
                val listFiles = targetDir.listFiles()
                listFiles.sortBy { it.lastModified() }

                //如果文件夹大小超过了规定大小，则按 lastModified 升序删除
                run breaking@{
                    listFiles.forEach { file ->
                        if (fileSize - deletedSize <= maxSize) {
                            return@breaking
                        }
                        deletedSize += FileSizeUtils.getFileSize(file.absolutePath)
                        file.deleteRecursively()
                        onFileDeleted(file)
                    }
                }
            }
            targetDir.listFiles().forEach {//时间判断
                // Age is the current time minus lastModified, in milliseconds. This pass lists the
                // folder again, so entries already removed for size are not seen here.
                if (System.currentTimeMillis() - it.lastModified() > maxAge && maxAge > 0) {
                    it.deleteRecursively()
                    onFileDeleted(it)
                }
            }

            if (targetDir.exists() && targetDir.isDirectory) {
                //删除完之后，如果这个文件夹中没有任何东西了。就要把这个文件夹也删掉
                val listFiles = targetDir.listFiles()
                if (listFiles.isEmpty()) {
                    targetDir.delete()
                }
            }

            it.onComplete()
        }).subscribeOn(Schedulers.io()).subscribe(Action {
            emitter.onSuccess(true)
        }, Consumer {
            emitter.onError(it)
        })
    }


    private fun onFileDeleted(file: File) {
        if (this.initialListener is FileTaskCallback<*>) {
            (this.initialListener as FileTaskCallback<*>).onFileReceived(file)
        }
    }
}
