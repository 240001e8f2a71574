package com.edu.classroom.feedback.monitor

import com.edu.classroom.base.log.ClassroomLogger

/**
 * 反馈逻辑log
 */
object FeedbackLogger: ClassroomLogger("feedback")
