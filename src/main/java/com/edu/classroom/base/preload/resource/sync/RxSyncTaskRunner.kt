/*
 * Runs TaskSingle tasks one at a time. addTask starts a task when none is running and queues it
 * otherwise, and each task's doFinally clears the running slot and starts the next queued task.
 * runningTask, runningDisposable and queue are guarded by the runner's monitor; clear empties them
 * under the lock and disposes the running subscription outside it. pause and resume forward to the
 * running task and track isPaused, while the tag lookups compare tags against each task's payload.
 */
package com.edu.classroom.base.preload.resource.sync

import android.annotation.SuppressLint
import com.edu.classroom.base.preload.resource.PreloadLogger
import com.edu.classroom.base.preload.resource.rxtask.TaskListener
import com.edu.classroom.base.preload.resource.rxtask.TaskSingle
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File
import java.util.LinkedList

class RxSyncTaskRunner : TaskRunner {

    private var runningTask: TaskSingle<*>? = null //当前正在执行的Task
    var isPaused = false // 当前正在执行的Task状态，true为暂停，false为执行
        private set
    private val queue = LinkedList<TaskSingle<*>>() // 待执行的Task队列
    private var runningDisposable: Disposable? = null


    /**
     * 暂停
     */
    fun pause() {
        PreloadLogger.d(
            "RxSyncTaskRunner - pause - runningTask type - ${runningTask?.getPriority()}" +
                    "- runningTask?.taskStatus - ${runningTask?.state} "
        )
        runningTask?.run {
            if (isPausableStatus(this.state)) {
                // isPaused is set once the task is told to pause. If the state is not pausable,
                // isPaused keeps its old value.
                runningTask?.pause()
                isPaused = runningTask != null
            }
        }
    }

    /**
     * 继续任务
     */
    fun resume() {
        PreloadLogger.d(
            "RxSyncTaskRunner - resume" +
                    " - runningTask type - ${runningTask?.getPriority()} "
        )
        runningTask?.run {
            this.resume()
            isPaused = false
        }
    }

    @SuppressLint("CheckResult")
    @Synchronized
    override fun addTask(task: TaskSingle<*>) {
        if (runningTask == null) {
            runningTask = task
            val disposable = task.doFinally(Action {
                synchronized(this@RxSyncTaskRunner) {
                    // The identity check makes a stale doFinally do nothing, for example after
                    // clear has dropped this task or another task has taken the slot. Only the
                    // task that is still current hands over to the next queued one.
                    if (runningTask === task) {
                        runningTask = null
                        runningDisposable = null
                        if (queue.isNotEmpty()) {
                            val task1 = queue.pop()
                            // The monitor is reentrant, so this nested addTask can take the lock
                            // again, and with runningTask now null it starts task1 at once.
                            addTask(task1)
                        }
                    }
                }
            }).subscribe(NoopConsumer, ErrorLogConsumer(task))
            // If the task finished synchronously inside subscribe, doFinally has already cleared
            // or replaced runningTask, so the disposable is stored only while this task is still
            // the running one.
            if (runningTask === task) runningDisposable = disposable
        } else {
            queue.offer(task)
        }
    }

    @Synchronized
    override fun removeTask(tag: Any): Boolean {
        // The running task cannot be removed, so false is returned for it, just as for a tag that
        // is not found in the queue.
        if (runningTask?.payload == tag) return false
        return findTask(tag)?.run { queue.remove(this) } ?: false
    }

    override fun clear() {
        val disposable = synchronized(this) {
            runningTask = null
            queue.clear()
            runningDisposable.also { runningDisposable = null }
        }
        disposable?.dispose()
    }

    override fun isRunningTag(tag: Any): Boolean {
        return runningTask?.payload == tag
    }

    @Synchronized
    override fun isEmpty(): Boolean {
        return queue.isEmpty()
    }

    override fun containsTag(tag: Any): Boolean {
        return findTask(tag) != null
    }

    @Synchronized
    fun findTask(tag: Any): TaskSingle<*>? {
        if (runningTask?.payload == tag) return runningTask
        for (task in queue) {
            if (task.payload == tag) return task
        }
        return null
    }

    fun setListener(listener: TaskListener<File>?) {
        if (listener != null) {
            runningTask?.addListener(listener)
        }
    }

    private object NoopConsumer : Consumer<Any?> {
        override fun accept(t: Any?) {
        }
    }

    private class ErrorLogConsumer(val task: TaskSingle<*>) : Consumer<Any> {
        override fun accept(t: Any) {
            logError(t as Throwable)
        }

        private fun logError(e: Throwable) {
            PreloadLogger.e("RxSyncTaskRunner#addTask, task : $task execute error", e)
        }

    }
}
