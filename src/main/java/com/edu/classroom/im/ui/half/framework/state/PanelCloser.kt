/*
 * Pairs observable panel state as LiveData with a method that closes a given PanelState.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData
import com.edu.classroom.im.ui.half.framework.panel.PanelState

interface PanelCloser {
    fun getPanelStateLiveData2(): LiveData<PanelState>

    fun closePanel(panelState: PanelState)
}
