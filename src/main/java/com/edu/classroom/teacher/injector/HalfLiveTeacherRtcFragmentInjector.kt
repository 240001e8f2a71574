package com.edu.classroom.teacher.injector

import com.edu.classroom.teacher.HalfLiveTeacherRtcFragment

/**
 * Fills the dependencies of the given HalfLiveTeacherRtcFragment instance.
 */
interface HalfLiveTeacherRtcFragmentInjector {
    fun inject(fragment: HalfLiveTeacherRtcFragment)
}
