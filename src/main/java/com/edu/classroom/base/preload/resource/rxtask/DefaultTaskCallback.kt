/*
 * Implements every TaskListener callback as an empty body, so subclasses override only the events
 * they need.
 */
package com.edu.classroom.base.preload.resource.rxtask

open class DefaultTaskCallback<T> : TaskListener<T> {
    override fun onStart() {
    }

    override fun onProgress(progress: Int) {
    }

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
