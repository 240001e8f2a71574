/*
 * Contract for study features: supplies a course tab host, emits live tab info as a single async
 * result, and initializes.
 */
package com.edu.android.daliketang.study.api

import com.edu.android.mycourse.api.CourseTabHost
import io.reactivex.Single

interface StudyApi {
    fun provideMyCourseDepend(): CourseTabHost

    fun getLiveTabInfo(): Single<LiveKeciListResponse>

    fun init()
}
