/*
 * Reports a timeout with its timestamp, a PageLoadError, or completion.
 */
package com.edu.android.h5interactive.api

interface TimeoutCallback {
    fun onTimeout(timestampMills:Long)
    fun onError(error:PageLoadError)
    fun onComplete()
}
