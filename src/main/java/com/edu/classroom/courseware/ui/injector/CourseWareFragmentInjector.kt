/*
 * Injection contract that supplies dependencies to a CourseWareFragment.
 */
package com.edu.classroom.courseware.ui.injector

import com.edu.classroom.courseware.ui.CourseWareFragment

interface CourseWareFragmentInjector {
    fun inject(courseWareFragment: CourseWareFragment)
}
