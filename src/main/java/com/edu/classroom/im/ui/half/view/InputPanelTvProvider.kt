/*
 * Supplies the panel's input_panel_btn_tv view, looked up by id on each call.
 */
package com.edu.classroom.im.ui.half.view

import android.view.View
import com.edu.android.daliketang.R

class InputPanelTvProvider(private val panel: ToolsBarPanel) : () -> View {

    override fun invoke(): View =
        panel.thisPanelView.findViewById(R.id.input_panel_btn_tv)
}
