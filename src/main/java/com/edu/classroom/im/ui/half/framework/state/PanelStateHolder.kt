/*
 * Pairs an observable LiveData of PanelState with showPanel, which receives the mode to display.
 */
package com.edu.classroom.im.ui.half.framework.state

import androidx.lifecycle.LiveData
import com.edu.classroom.im.ui.half.framework.panel.PanelState

/**
 * [PanelStateHolder] 读取与控制面板状态
 *
 */
interface PanelStateHolder {
    fun getPanelState(): LiveData<PanelState>

    fun showPanel(panelMode: PanelState)
}
