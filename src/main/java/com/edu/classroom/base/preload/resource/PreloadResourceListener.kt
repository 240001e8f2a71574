/*
 * Callbacks for a resource preload: status codes, progress as current of total, failures with a
 * code and message, and an optional file task listener that may be null.
 */
package com.edu.classroom.base.preload.resource

import com.edu.classroom.base.preload.resource.rxtask.TaskListener

import java.io.File

interface PreloadResourceListener {
    fun getFileTask(): TaskListener<File>?

    fun onStatus(status: Int)
    fun onProgress(current: Int, total: Int)
    fun onFailure(code: Int, message: String)
}
