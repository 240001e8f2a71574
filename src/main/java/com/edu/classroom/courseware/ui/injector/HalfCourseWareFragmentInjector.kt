/*
 * Injection contract that supplies dependencies to a HalfCourseWareFragment.
 */
package com.edu.classroom.courseware.ui.injector

import com.edu.classroom.courseware.ui.HalfCourseWareFragment

interface HalfCourseWareFragmentInjector {
    fun inject(courseWareFragment: HalfCourseWareFragment)
}
