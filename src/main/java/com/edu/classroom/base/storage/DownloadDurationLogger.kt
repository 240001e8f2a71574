/*
 * Logs, on success, how many milliseconds have passed since the start time given at construction.
 */
package com.edu.classroom.base.storage

import io.reactivex.functions.Consumer

class DownloadDurationLogger(private val startedAt: Long) : Consumer<Any?> {
    override fun accept(o: Any?) {
        RepoLogger.log(" (remote - get - duration) get success in ${System.currentTimeMillis() - startedAt}")
    }
}
