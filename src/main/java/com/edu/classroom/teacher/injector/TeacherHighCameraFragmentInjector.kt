package com.edu.classroom.teacher.injector

import com.edu.classroom.teacher.TeacherHighCameraFragment

/**
 * Fills the dependencies of the given TeacherHighCameraFragment instance.
 */
interface TeacherHighCameraFragmentInjector {
    fun inject(fragment: TeacherHighCameraFragment)
}
