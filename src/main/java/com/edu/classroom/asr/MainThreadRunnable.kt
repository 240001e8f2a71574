/*
 * Adapts a Kotlin function into a Runnable whose run just invokes it.
 */
package com.edu.classroom.asr

class MainThreadRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
