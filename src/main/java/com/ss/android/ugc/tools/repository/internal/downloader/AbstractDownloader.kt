/*
 * Runs keyed downloads on a thread pool and deduplicates them. observe looks up or creates one
 * DownloadTask2 per keyToString value in taskPool, emits PENDING when the task becomes visible,
 * and submits new tasks. Each task runs the function from createDownloadFunction, which blocks
 * until the subclass's doDownload reports, notifies the DownloadObserver, and returns the result
 * or throws. observeTask forwards every task event to eventSubject and drops finished tasks from
 * taskPool, so a later observe of the same key starts a fresh download. Code that creates or
 * removes tasks synchronizes on taskPool.
 */
package com.ss.android.ugc.tools.repository.internal.downloader

import com.google.common.util.concurrent.SettableFuture
import com.ss.android.ugc.tools.repository.api.DownloadEvent
import com.ss.android.ugc.tools.repository.api.DownloadListener2
import com.ss.android.ugc.tools.repository.api.DownloadObserver
import com.ss.android.ugc.tools.repository.api.DownloadState
import com.ss.android.ugc.tools.repository.api.Downloader2
import java.util.concurrent.ThreadPoolExecutor
import com.ss.android.ugc.tools.utils.RxErrorHandler
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

abstract class AbstractDownloader<KEY, RESULT, INFO>(
    /** Maximum concurrent.  */
    private val downloadConcurrency: Int
) : Downloader2<KEY, RESULT, INFO> {
    /**
     * Each task captures this when it is created, so setListener only affects tasks created
     * afterwards.
     */
    private var listener: DownloadObserver<KEY, INFO>? = null

    /**
     * Task pool.
     */
    private val taskPool: ConcurrentHashMap<String, DownloadTask2<KEY, RESULT>> = ConcurrentHashMap<String, DownloadTask2<KEY, RESULT>>()

    /**
     * Events of all tasks.
     */
    private val eventSubject: Subject<DownloadEvent<KEY, RESULT>> = PublishSubject.create<DownloadEvent<KEY, RESULT>>().toSerialized()

    /**
     * Download task counter.
     */
    private val taskCounter: AtomicInteger = AtomicInteger(0)

    /**
     * Created on first use. Core size is min(2 * processors + 1, downloadConcurrency) and the
     * maximum is downloadConcurrency. Because the PriorityBlockingQueue is unbounded, the pool
     * never grows past its core size. For example, 4 processors with concurrency 3 gives 3
     * threads, and with concurrency 20 gives 9.
     */
    private val executor: Lazy<ExecutorService> = lazy {
        val executor = ThreadPoolExecutor(minOf(
            computeMaxPoolSize(), downloadConcurrency
        ), downloadConcurrency, 8000, TimeUnit.MILLISECONDS, PriorityBlockingQueue<Runnable>())
        // Lets even core threads exit after 8 seconds idle, so an unused downloader holds no
        // threads.
        executor.allowCoreThreadTimeOut(true)
        executor
    }

    /**
     * Defines task identity: keys mapping to the same string share one task.
     */
    protected abstract fun keyToString(key: KEY): String

    /**
     * Must eventually call onSuccess or onError on the listener, because the worker thread waits
     * for one of them.
     */
    protected abstract fun doDownload(key: KEY, listener: DownloadListener2<KEY, RESULT, INFO>)


    private val processorCount: Int
        get() = Runtime.getRuntime().availableProcessors()

    private fun computeMaxPoolSize(): Int {
        return 2 * processorCount + 1
    }

    /**
     * Observe by [key].
     */
    override fun observe(key: KEY, visible: Boolean): Observable<DownloadEvent<KEY, RESULT>> {
        // needStart marks a task newly created by this call; started means this call made the task
        // visible and must announce PENDING.
        var needStart = false
        val task: DownloadTask2<KEY, RESULT>
        var started = false
        synchronized(taskPool) {
            task = taskPool.getOrPut(keyToString(key)) {
                needStart = true
                createTask(key, visible)
            }
            // An existing task that has not emitted anything yet also becomes visible. For
            // example, observe(k, false) followed by observe(k, true) before run starts flips
            // visible and emits PENDING; once START is out, the task stays as it is.
            if ((needStart || task.subject.value == null) && visible) {
                started = true
                task.visible = visible
            }
        }

        if (started) {
            // Emitted outside the lock and before startTask, so PENDING precedes START, and the
            // BehaviorSubject replays it to observeTask's subscription.
            task.subject.onNext(DownloadEvent(DownloadState.PENDING, key, null, null))
        }

        if (needStart) {
            startTask(task)
        }
        // Callers get the task's own subject, which replays its latest event.
        return task.subject
    }

    override fun getDownloadStatus(key: KEY): Pair<DownloadState?, Boolean>? {
        // Read without the lock. Returns null for keys never observed or already finished and
        // removed; otherwise returns the last state (null before any event) and the visible flag.
        val task = taskPool.get(keyToString(key))
        return if (task == null) {
            null
        } else {
            Pair<DownloadState?, Boolean>(task.subject.value?.state, task.visible)
        }
    }

    fun setListener(listener: DownloadObserver<KEY, INFO>) {
        this.listener = listener
    }

    private fun getExecutor(): ExecutorService = executor.value

    /**
     * Builds the blocking body each task runs on its worker thread, bound to the observer passed
     * in.
     */
    private fun createDownloadFunction(listener: DownloadObserver<KEY, INFO>?): BiFunction<KEY, (Int) -> Unit, RESULT> {
        return object : BiFunction<KEY, (Int) -> Unit, RESULT> {
            override fun apply(key: KEY, progressSubject: (Int) -> Unit): RESULT {
                // Bridges the callback-based doDownload to a blocking call: whichever of the two
                // callbacks fires completes this future.
                val resultFuture = SettableFuture.create<DownloadResult<KEY, RESULT, INFO>>()
                try {
                    this@AbstractDownloader.doDownload(key, object : DownloadListener2<KEY, RESULT, INFO> {
                        override fun onSuccess(key: KEY, result: RESULT, info: INFO, time: Long) {
                            resultFuture.set(DownloadResult(key, result, false, info, time, null))
                        }

                        override fun onError(key: KEY, e: Exception?, info: INFO, time: Long) {
                            resultFuture.set(DownloadResult(key, null, false, info, time, e))
                        }

                        override fun onProgress(key: KEY, progress: Int) {
                            progressSubject(progress)
                        }
                    })
                    // Blocks until a callback sets the future; an InterruptedException from here
                    // is rethrown without notifying the observer.
                    val downloadResult = resultFuture.get()
                    val keyResult = downloadResult.key
                    // A null result counts as failure. The observer is told once here, and
                    // DownloadException marks the failure as already reported.
                    if (downloadResult.result == null) {
                        listener?.onFailure(keyResult, downloadResult.time, downloadResult.exception, downloadResult.info)
                        throw DownloadException(downloadResult.exception)
                    } else {
                        // Both callbacks build results with silent false, so every non-null result
                        // reaches the observer's onSuccess when one is set.
                        if (!downloadResult.silent) {
                            listener?.onSuccess(keyResult, downloadResult.time, downloadResult.info)
                        }
                        return downloadResult.result
                    }
                } catch (e: InterruptedException) {
                    throw e
                } catch (e: Exception) {
                    // Failures not already reported, such as an exception thrown by doDownload
                    // itself, reach the observer with time 0 and no info. Everything is rethrown
                    // so that run emits FAILED.
                    if (e !is DownloadException && e !is InterruptedException) {
                        listener?.onFailure(key, 0, e, null)
                    }
                    throw e
                }

            }
        }
    }

    /**
     * create [DownloadTask2].
     */
    private fun createTask(key: KEY, visible: Boolean): DownloadTask2<KEY, RESULT> {
        val function = createDownloadFunction(listener)
        // Counter values rise with creation order, and compareTo ranks lower values first among
        // equally visible tasks.
        return DownloadTask2(key, taskCounter.getAndIncrement(), function, visible)
    }

    /**
     * Submit [task] to [ExecutorService].
     */
    private fun startTask(task: DownloadTask2<KEY, RESULT>) {
        // Subscribes before submitting so the forwarder sees every event that run emits.
        observeTask(task)
        task.future = getExecutor().submit(task)
    }

    /**
     * Observe [task].Remove the task from the task pool if finished or error.
     */
    private fun observeTask(task: DownloadTask2<KEY, RESULT>) {
        // Handled on the io scheduler, so removal from taskPool happens after the final event is
        // delivered, not inside run.
        task.subject.observeOn(Schedulers.io()).subscribe({
            if (it.state == DownloadState.SUCCESS || it.state == DownloadState.FAILED) {
                // Locked like observe, so a concurrent lookup either sees the old task or creates
                // a new one.
                synchronized(taskPool) {
                    taskPool.remove(keyToString(it.key))
                }
            }
            eventSubject.onNext(it)
        }, RxErrorHandler.DEFAULT)
    }

    companion object Companion {

    }
}
