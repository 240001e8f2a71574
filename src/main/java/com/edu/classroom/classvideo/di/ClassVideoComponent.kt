/*
 * Dependency-injection component that supplies dependencies to a CoursewareVideoFragment.
 */
package com.edu.classroom.classvideo.di

import com.edu.classroom.classvideo.ui.CoursewareVideoFragment

interface ClassVideoComponent {
    fun inject(coursewareVideoFragment: CoursewareVideoFragment)
}
