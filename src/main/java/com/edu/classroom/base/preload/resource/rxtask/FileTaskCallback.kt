/*
 * TaskListener with empty callbacks whose subclasses must implement onFileReceived, which
 * DownloadTask2 calls with each entry it deletes.
 */
package com.edu.classroom.base.preload.resource.rxtask

import java.io.File

abstract class FileTaskCallback<T> : TaskListener<T> {
    override fun onStart() {
    }

    override fun onProgress(progress: Int) {
    }

    abstract fun onFileReceived(file: File)

    override fun onSuccess(value: T) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun onComplete() {
    }
}
