/*
 * Supplies the current playback position that WatchTracker reads when opening or closing segments.
 */
package com.edu.android.daliketang.mycourse.watchtrack

interface PositionProvider {
    fun getPosition(): Int
}
