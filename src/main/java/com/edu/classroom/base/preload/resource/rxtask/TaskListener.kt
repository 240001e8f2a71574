/*
 * Callbacks a task invokes on its listeners as it starts, progresses, pauses, resumes and
 * finishes.
 */
package com.edu.classroom.base.preload.resource.rxtask

interface TaskListener<T> {
    fun onStart()
    fun onSuccess(file: T)
    fun onError(e: Throwable)
    fun onProgress(progress: Int)
    fun onPause()
    fun onResume()
    fun onComplete()
}
