/*
 * Shared follow logger, built on ClassroomLogger with the name "follow".
 */
package com.edu.classroom.follow.control

import com.edu.classroom.base.log.ClassroomLogger

object FollowLogger : ClassroomLogger("follow")
