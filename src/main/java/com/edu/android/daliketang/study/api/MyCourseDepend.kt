package com.edu.android.daliketang.study.api

import com.edu.android.mycourse.api.CourseTabHost

/**
 * The my-courses services that other parts reach through MyCourseDependsHolder: refreshing its course manager
 * refreshes the course list.
 */
interface MyCourseDepend {
    val courseManager: CourseTabHost.Refreshable
}
