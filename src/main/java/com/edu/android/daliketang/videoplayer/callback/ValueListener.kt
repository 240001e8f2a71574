/*
 * Callback contract for reporting an integer playback position and a buffer percentage.
 */
package com.edu.android.daliketang.videoplayer.callback

interface ValueListener {
    fun onProgressChanged(position: Int)
    fun onBufferChanged(bufferPercent: Int)
}
