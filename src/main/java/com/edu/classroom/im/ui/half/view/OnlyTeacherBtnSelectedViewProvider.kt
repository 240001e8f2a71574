/*
 * Supplies the panel's only_teacher_btn_selected_view, looked up by id afresh every time it is
 * invoked.
 */
package com.edu.classroom.im.ui.half.view

import android.view.View
import com.edu.android.daliketang.R

class OnlyTeacherBtnSelectedViewProvider(private val panel: ToolsBarPanel) : () -> View {

    override fun invoke(): View {
        return panel.thisPanelView.findViewById(R.id.only_teacher_btn_selected_view)
    }
}
