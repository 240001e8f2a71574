/*
 * Injection contract that supplies dependencies to a GroupCourseWareFragment.
 */
package com.edu.classroom.courseware.ui.injector

import com.edu.classroom.courseware.ui.GroupCourseWareFragment

interface GroupCourseWareFragmentInjector {
    fun inject(courseWareFragment: GroupCourseWareFragment)
}
