/*
 * Board module logger: a ClassroomLogger singleton created with the name "board".
 */
package com.edu.classroom.board

import com.edu.classroom.base.log.ClassroomLogger

object BoardLogger : ClassroomLogger("board")
