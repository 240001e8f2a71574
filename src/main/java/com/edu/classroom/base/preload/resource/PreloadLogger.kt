/*
 * A shared ClassroomLogger created with the name "preload" for preload code.
 */
package com.edu.classroom.base.preload.resource

import com.edu.classroom.base.log.ClassroomLogger

object PreloadLogger : ClassroomLogger("preload")
