package com.edu.classroom.teacher.injector

import com.edu.classroom.teacher.GroupTeacherRtcFragment

/**
 * Fills the dependencies of the given GroupTeacherRtcFragment instance.
 */
interface GroupTeacherRtcFragmentInjector {
    fun inject(fragment: GroupTeacherRtcFragment)
}
