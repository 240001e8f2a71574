/*
 * Exposes an optional receiver whose type is bounded by ArchMarker.
 */
package com.bytedance.jedi.arch

interface ReceiverHolder<out RECEIVER : ArchMarker> {
    fun getReceiver(): RECEIVER?
}
