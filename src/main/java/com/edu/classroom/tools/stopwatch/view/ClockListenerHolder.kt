/*
 * The default add and clear methods act on whatever getClockListeners returns, so implementers
 * must return the same list instance on every call.
 */
package com.edu.classroom.tools.stopwatch.view

/**
 * @Description 为支持多种计时器提供的时钟回调
 */
interface ClockListenerHolder {
    fun getClockListeners(): ArrayList<((curProgress: Long) -> Unit)>

    fun addClockListener(listener: ((curProgress: Long) -> Unit)) {
        getClockListeners().add(listener)
    }

    fun clearClockListeners() {
        getClockListeners().clear()
    }
}
