/*
 * Pairs observable panel state as LiveData with a method that toggles a given PanelState.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData
import com.edu.classroom.im.ui.half.framework.panel.PanelState

interface PanelToggler {
    fun getPanelStateLiveData3(): LiveData<PanelState>

    fun togglePanel(panelState: PanelState)
}
