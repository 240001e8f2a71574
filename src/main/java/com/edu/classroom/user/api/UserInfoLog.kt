/*
 * A single shared ClassroomLogger instance created with the tag user_info.
 */
package com.edu.classroom.user.api

import com.edu.classroom.base.log.ClassroomLogger

object UserInfoLog : ClassroomLogger("user_info")
