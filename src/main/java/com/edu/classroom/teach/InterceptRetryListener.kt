/*
 * Callback interface with one parameterless method, onInterceptRetry.
 */
package com.edu.classroom.teach

interface InterceptRetryListener {

    fun onInterceptRetry()
}
