/*
 * Wraps a fixed path as a Callable that returns it unchanged on each call.
 */
package com.edu.classroom.wall.ui.camera

import java.util.concurrent.Callable

class PathCallable(private val path: String) : Callable<String> {
    override fun call(): String {
        return path
    }
}
