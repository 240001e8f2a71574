/*
 * Listener whose reset and visibility hooks default to doing nothing, so implementers may override
 * either one alone.
 */
package com.bytedance.creativex.recorder.beauty.api

interface BeautyListener {

    fun reset() {}

    fun setVisible(visible: Boolean) {}
}
