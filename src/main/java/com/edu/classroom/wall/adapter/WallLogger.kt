/*
 * Single ClassroomLogger object for wall code, constructed with "wall".
 */
package com.edu.classroom.wall.adapter

import com.edu.classroom.base.log.ClassroomLogger

object WallLogger : ClassroomLogger("wall")
