package com.edu.android.daliketang.study.api

import com.edu.android.mycourse.api.CourseTabHost

/**
 * Hands out the MyCourseDepend whose course manager refreshes the courses of the host StudyApiProvider provides.
 */
object MyCourseDependsHolder {

    private val depend = object : MyCourseDepend {
        override val courseManager = object : CourseTabHost.Refreshable {
            override fun refresh(force: Boolean) {
                StudyApiProvider.provideMyCourseDepend().refreshCourses()
            }
        }
    }

    fun get(): MyCourseDepend = depend
}
