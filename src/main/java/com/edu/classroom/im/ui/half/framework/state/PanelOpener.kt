/*
 * Pairs observable panel state as LiveData with a method that opens a given PanelState.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData
import com.edu.classroom.im.ui.half.framework.panel.PanelState

interface PanelOpener {
    fun getPanelStateLiveData(): LiveData<PanelState>

    fun openPanel(panelState: PanelState)
}
