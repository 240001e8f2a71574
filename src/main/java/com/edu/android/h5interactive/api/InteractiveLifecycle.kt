/*
 * Starts and stops an interaction, with a timeout listener that may be null.
 */
package com.edu.android.h5interactive.api

interface InteractiveLifecycle {
    fun setListener(listener: TimeoutCallback?)
    fun start()
    fun stop()
}
