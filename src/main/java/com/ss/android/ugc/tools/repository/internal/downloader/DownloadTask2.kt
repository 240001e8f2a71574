/*
 * Runnable for one download that publishes its lifecycle on a BehaviorSubject, so late subscribers
 * see the latest event. run emits START, then START events carrying progress, then either SUCCESS
 * with the result or FAILED with the caught exception. It completes the subject in every case.
 */
package com.ss.android.ugc.tools.repository.internal.downloader

import com.ss.android.ugc.tools.repository.api.DownloadEvent
import com.ss.android.ugc.tools.repository.api.DownloadState
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.Future

class DownloadTask2<KEY, RESULT>(val key: KEY,
                                 private val priority: Int,
                                 private val function: BiFunction<KEY, (Int) -> Unit, RESULT>,
                                 @Volatile var visible: Boolean,
                                 @Volatile var future: Future<*>? = null) : Comparable<Any>, Runnable {

    val subject: BehaviorSubject<DownloadEvent<KEY, RESULT>> = BehaviorSubject.create<DownloadEvent<KEY, RESULT>>()

    override fun run() {
        subject.onNext(DownloadEvent(DownloadState.START, key, null, null))

        try {
            val result = function.apply(key, {
                subject.onNext(DownloadEvent(DownloadState.START, key, null, null, it)) //回调下载进度
            })
            subject.onNext(DownloadEvent(DownloadState.SUCCESS, key, result, null))
        } catch (e: Exception) {
            subject.onNext(DownloadEvent(DownloadState.FAILED, key, null, e))
        } finally {
            subject.onComplete()
        }
    }

    /**
     * Visible tasks sort before invisible ones, then lower priority numbers come first. For
     * example, visible priority 5 against invisible priority 1 gives -1, and two visible tasks
     * with priorities 2 and 7 give -1. Arguments that are not tasks compare equal.
     */
    override fun compareTo(other: Any): Int {
        return if (other is DownloadTask2<*, *>) {
            if (visible == other.visible) priority.compareTo(other.priority) else if (visible) -1 else 1
        } else 0
    }
}
