/*
 * Callbacks that receive a position change and a visibility toggle.
 */
package com.edu.android.daliketang.videoplayer.interfaces

interface ScreenController {
    fun onPositionChanged(position: Int)
    fun setVisibleChange(change: Boolean)
}
