/*
 * Contract for a component that fills in a StudyStudentChatFragment's dependencies.
 */
package com.edu.classroom.im.ui.study.di

import com.edu.classroom.im.ui.study.StudyStudentChatFragment

interface ChatFragmentInjector {
    fun inject(fragment: StudyStudentChatFragment)
}
