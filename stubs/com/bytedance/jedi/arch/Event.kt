// Stand-in for the Jedi library's one-shot event (com.bytedance.jedi.arch), written from its callers: a state field whose
// content is handed to the first subscribe only (handleIfNotHandled and handle: its other callers' names for
// subscribe).
package com.bytedance.jedi.arch

open class Event<out T>(private val content: T) {
    private var handled = false

    fun subscribe(block: (T) -> Unit) {
        if (handled) return
        handled = true
        block(content)
    }

    fun handleIfNotHandled(block: (T) -> Unit) = subscribe(block)

    fun handle(block: (T) -> Unit) = subscribe(block)
}
