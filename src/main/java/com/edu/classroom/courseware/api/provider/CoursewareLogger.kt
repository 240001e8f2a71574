/*
 * ClassroomLogger singleton tagged "courseware"; CoursewareErrorMonitor writes its error logs
 * through it.
 */
package com.edu.classroom.courseware.api.provider

import com.edu.classroom.base.log.ClassroomLogger

object CoursewareLogger : ClassroomLogger("courseware")
