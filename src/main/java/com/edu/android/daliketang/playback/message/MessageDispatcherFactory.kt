/*
 * Supplies MessageDispatcher instances through a single create call.
 */
package com.edu.android.daliketang.playback.message

interface MessageDispatcherFactory {
    fun create(): MessageDispatcher
}
