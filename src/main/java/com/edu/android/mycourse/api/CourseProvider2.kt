/*
 * Exposes one accessor that supplies the CourseTabHost for course tabs.
 */
package com.edu.android.mycourse.api

interface CourseProvider2 {

    fun getCourseHost(): CourseTabHost
}
