// Stand-in for the Jedi library's one-shot event (com.bytedance.jedi.arch), written from its callers: a state field whose
// content is handed to the first subscribe only.
package com.bytedance.jedi.arch

open class Event<out T>(private val content: T) {
    private var handled = false

    fun subscribe(block: (T) -> Unit) {
        if (handled) return
        handled = true
        block(content)
    }
}
