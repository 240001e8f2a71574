/*
 * Callback contract that receives scroll and fling gesture deltas as dx and dy floats.
 */
package com.edu.android.daliketang.videoplayer.callback

interface GestureListener {
    fun onScroll(dx: Float, dy: Float)
    fun onFling(dx: Float, dy: Float)
}
