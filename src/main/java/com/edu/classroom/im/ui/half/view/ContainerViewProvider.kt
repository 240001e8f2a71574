/*
 * Supplies the panel's container view and records its width once laid out.
 */
package com.edu.classroom.im.ui.half.view

import android.view.View
import com.edu.android.daliketang.R

class ContainerViewProvider(private val panel: ToolsBarPanel) : () -> View {

    override fun invoke(): View {
        val container = panel.getThisPanelView().findViewById<View>(R.id.container)
        // Posted so the width is read after the pending layout rather than as zero.
        container.post {
            ToolsBarPanel.setCachedVisibility(panel, container.width)
        }
        return container
    }
}
