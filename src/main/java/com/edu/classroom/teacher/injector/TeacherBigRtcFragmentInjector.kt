package com.edu.classroom.teacher.injector

import com.edu.classroom.teacher.TeacherBigRtcFragment

/**
 * Fills the dependencies of the given TeacherBigRtcFragment instance.
 */
interface TeacherBigRtcFragmentInjector {
    fun inject(fragment: TeacherBigRtcFragment)
}
