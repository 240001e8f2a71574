/*
 * Declares one method that returns a StudyStudentChatViewModel, or null when the implementer has
 * none.
 */
package com.edu.classroom.im.ui.study

import com.edu.classroom.im.ui.study.viewmodel.StudyStudentChatViewModel

interface StudyChatViewModelProvider {
    fun getChatViewModel(): StudyStudentChatViewModel?
}
