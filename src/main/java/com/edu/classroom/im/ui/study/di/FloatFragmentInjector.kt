/*
 * Contract for a component that fills in a StudyStudentChatFloatFragment's dependencies.
 */
package com.edu.classroom.im.ui.study.di

import com.edu.classroom.im.ui.study.StudyStudentChatFloatFragment

interface FloatFragmentInjector {
    fun inject(fragmnet: StudyStudentChatFloatFragment)
}
