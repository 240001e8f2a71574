/*
 * Callbacks for panel state changes, the start and stop of input, and reset.
 */
package com.edu.classroom.im.ui.group.viewmodel

interface GroupToolListener {
    fun onPanelChanged(panelState: Int)
    fun onStartInput()
    fun onStopInput()
    fun onReset()
}
