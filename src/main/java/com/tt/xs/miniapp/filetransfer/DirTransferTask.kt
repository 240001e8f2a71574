/*
 * Copies a file or directory tree to a destination on a worker thread while another thread may
 * abort it. run drives copyRecursively and copyFile, then sets DONE or FAIL unless ABORT arrived
 * in the meantime, in which case ABORT stays. Cleanup through deleteOrigin or deleteDestination is
 * left to the caller, after it reads the final status.
 */
package com.tt.xs.miniapp.filetransfer

import android.os.SystemClock
import androidx.annotation.WorkerThread
import com.tt.xs.miniapphost.AppBrandLogger
import com.tt.xs.miniapphost.util.FileUtils2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class DirTransferTask(@JvmField val originFile: File, @JvmField val destinationFile: File) {
    /**
     * Both accessors lock on the instance, the same monitor abort() holds, so the copying worker
     * and an aborting caller see each other's writes.
     */
    var status: TaskStatus = TaskStatus.IDLE
        @Synchronized get() = field
        @Synchronized set(status) {
            field = status
        }
    /**
     * Holds the most recent failure; later failures overwrite it.
     */
    @get:Synchronized
    var error: Throwable? = null
        private set
    /**
     * Running total across all copied files, including the partial bytes of a file that failed or
     * was aborted.
     */
    @get:Synchronized
    var transferredBytes: Long = 0
        private set

    @WorkerThread
    fun run() {
        // A task aborted before it starts keeps ABORT and copies nothing.
        if (isAborted) {
            AppBrandLogger.i(TAG, "transfer task has been aborted")
            return
        }
        status = TaskStatus.EXECUTING
        // A missing source counts as DONE.
        if (!originFile.exists() && !isAborted) {
            status = TaskStatus.DONE
            return
        }
        try {
            val transferStartTime = SystemClock.elapsedRealtime()
            val result = copyRecursively(originFile, destinationFile)
            AppBrandLogger.e(TAG, "该任务话费时间: ",
                    SystemClock.elapsedRealtime() - transferStartTime)
            // An aborted copy also returns false, but ABORT is kept so callers can tell an abort
            // from a failure.
            if (!isAborted) {
                status = if (result) {
                    TaskStatus.DONE
                } else {
                    TaskStatus.FAIL
                }
            } else {
                AppBrandLogger.e(TAG, "tansfer task abort while execting.")
            }
        } catch (t: Throwable) {
            // An escaping throwable leaves status at EXECUTING.
            AppBrandLogger.e(TAG, "tansfer task exception", t)
        }
    }

    private val isAborted: Boolean
        private get() = status === TaskStatus.ABORT

    @WorkerThread
    fun deleteDestination() {
        if (destinationFile.exists()) {
            try {
                FileUtils2.deleteFile(destinationFile)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    @WorkerThread
    fun deleteOrigin() {
        if (originFile.exists()) {
            try {
                FileUtils2.deleteFile(originFile)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    @Synchronized
    fun abort(): Boolean {
        // DONE returns false and stays DONE; FAIL and ABORT return true without any change.
        val currentStatus = status
        return when (currentStatus) {
            TaskStatus.IDLE, TaskStatus.EXECUTING -> {
                status = TaskStatus.ABORT
                true
            }
            TaskStatus.DONE -> false
            else -> true
        }
    }

    @WorkerThread
    private fun copyRecursively(src: File, dest: File): Boolean {
        // Stops at the first failing child; a null listing counts as an empty directory.
        if (src.isDirectory) {
            if (!dest.exists()) {
                dest.mkdirs()
            }
            val children = src.list()
            if (children != null) {
                for (child in children) {
                    if (!copyRecursively(src = File(src, child), dest = File(dest, child))) {
                        return false
                    }
                }
            }
            return true
        } else {
            return copyFile(src, dest)
        }
    }

    /**
     * Returns true only when end of stream is reached; e.g. a 5000-byte file is usually read as
     * 2048, 2048 and 904 bytes before the ending read sets complete. An abort seen after a chunk
     * leaves a partial dest and returns false.
     */
    @WorkerThread
    private fun copyFile(src: File, dest: File): Boolean {
        var ins: InputStream? = null
        var ous: OutputStream? = null
        var complete = false
        return try {
            ins = FileInputStream(src)
            ous = FileOutputStream(dest)
            val buffer = ByteArray(2 * 1024)
            var read: Int
            while (true) {
                if (ins.read(buffer).also { read = it } <= 0) {
                    complete = true
                    break
                }
                // Bytes are counted before the write, so a write that throws still leaves them in
                // the total.
                transferredBytes += read.toLong()
                ous.write(buffer, 0, read)
                if (status == TaskStatus.ABORT) {
                    break
                }
            }
            if (!complete) {
                ins.close()
                ous.close()
            }
            // Close failures set error but do not change the result.
            try {
                ins.close()
            } catch (e: Exception) {
                AppBrandLogger.e(TAG, e)
                error = e
            }
            try {
                ous.close()
            } catch (e: Exception) {
                AppBrandLogger.e(TAG, e)
                error = e
            }
            complete
        } catch (e: Exception) {
            // Open, read or write failures close any opened streams and return false; other
            // throwables close them too and are rethrown to run.
            AppBrandLogger.e(TAG, e)
            error = e
            if (ins != null) {
                try {
                    ins.close()
                } catch (e: Exception) {
                    AppBrandLogger.e(TAG, e)
                    error = e
                }
            }
            if (ous != null) {
                try {
                    ous.close()
                } catch (e: Exception) {
                    AppBrandLogger.e(TAG, e)
                    error = e
                }
            }
            false
        } catch (t: Throwable) {
            if (ins != null) {
                try {
                    ins.close()
                } catch (e: Exception) {
                    AppBrandLogger.e(TAG, e)
                    error = e
                }
            }
            if (ous != null) {
                try {
                    ous.close()
                } catch (e: Exception) {
                    AppBrandLogger.e(TAG, e)
                    error = e
                }
            }
            throw t
        }
    }

    companion object {
        private const val TAG = "DirTransferTask"
    }
}
