package com.edu.classroom.base.authorization.impl

import com.edu.classroom.base.log.ClassroomLogger

/**
 * Logger of the classroom's authorization (token cache, refresh and manager).
 */
internal object AuthorizationLog : ClassroomLogger("authorization")
