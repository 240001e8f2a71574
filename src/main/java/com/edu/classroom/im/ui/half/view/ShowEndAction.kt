package com.edu.classroom.im.ui.half.view

/**
 * Callback that asks the panel to refresh its button ban status.
 */
class ShowEndAction(private val panel: ToolsBarPanel) : () -> Unit {

    override fun invoke() {
        ToolsBarPanel.refreshBtnBanStatus(panel)
    }
}
