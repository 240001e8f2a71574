/*
 * Supplies the panel's emoji panel button, looked up by id on each call.
 */
package com.edu.classroom.im.ui.half.view

import android.view.View
import com.edu.android.daliketang.R

class EmojiPanelBtnProvider(private val panel: ToolsBarPanel) : () -> View {

    override fun invoke(): View =
        panel.thisPanelView.findViewById(R.id.emoji_panel_btn)
}
