package com.edu.classroom.user.api

import com.edu.classroom.base.log.ClassroomLogger

/**
 * Logger of the user's equipment and state changes, constructed with the name "user".
 */
object UserLogTags : ClassroomLogger("user")
