package com.edu.classroom.teacher.injector

import com.edu.classroom.teacher.TeacherRtcFragment

/**
 * Fills the dependencies of the given TeacherRtcFragment instance.
 */
interface TeacherRtcFragmentInjector {
    fun inject(fragment: TeacherRtcFragment)
}
