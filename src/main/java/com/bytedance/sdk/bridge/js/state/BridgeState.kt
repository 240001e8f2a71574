/*
 * Process-wide holder of an enabled flag, written through setEnabled, and an events list.
 */
package com.bytedance.sdk.bridge.js.state

object BridgeState {
    private var enabled: Boolean = false

    private var events: List<Any> = ArrayList()

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun getEvents(): List<Any> = events
}
