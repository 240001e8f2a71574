package com.edu.classroom.im.ui.group.view

import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel

/**
 * Supplies the student chat view model to group chat items.
 */
interface HalfGroupStudentChatViewModelProvider {
    /**
     * May return null, so callers must handle a missing view model.
     */
    fun getViewModel(): HalfGroupStudentChatViewModel?
}
