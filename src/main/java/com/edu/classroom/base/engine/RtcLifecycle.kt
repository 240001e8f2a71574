/*
 * Contract for starting, stopping, pausing and resuming an RTC component.
 */
package com.edu.classroom.base.engine

interface RtcLifecycle {
    fun start()
    fun stop()
    fun pause()
    fun resume()
}
