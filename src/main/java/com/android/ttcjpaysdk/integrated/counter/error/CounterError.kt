/*
 * An event type for counter errors, holding an integer code and a private description.
 */
package com.android.ttcjpaysdk.integrated.counter.error

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/**
 * 收银台错误Event
 */
internal class CounterError(val code: Int, private var desc: String) : BaseEvent() {
    companion object
}
