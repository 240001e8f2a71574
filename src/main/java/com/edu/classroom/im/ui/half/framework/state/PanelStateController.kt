/*
 * Pairs a LiveData getter for panel state with a setter that takes a new PanelState.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData
import com.edu.classroom.im.ui.half.framework.panel.PanelState

interface PanelStateController {

    fun getPanelState2(): LiveData<PanelState>

    fun setPanelState(panelMode: PanelState)
}
