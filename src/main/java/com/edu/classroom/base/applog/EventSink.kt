/*
 * Defines the event-reporting entry point; bundle defaults to null when omitted.
 */
package com.edu.classroom.base.applog

import android.os.Bundle

/**
 * 埋点等通用中间层接口
 */
interface EventSink {
    fun onEvent(event: String, bundle: Bundle? = null)
}
