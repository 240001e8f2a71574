/*
 * ClassroomLogger singleton tagged "quiz", giving quiz logs their own tag.
 */
package com.edu.classroom.courseware.api.provider

import com.edu.classroom.base.log.ClassroomLogger

object QuizLogger : ClassroomLogger("quiz")
