/*
 * Receives scroll start, progress and end offsets, plus single and double taps.
 */
package com.edu.classroom.teach.gesture

interface GestureCallback {

    fun onScrollStart(offset: Int)

    fun onScrollProgress(offset: Int, dx: Int, dy: Int)

    fun onScrollEnd(offset: Int)

    fun onSingleTap()

    fun onDoubleTap()
}
