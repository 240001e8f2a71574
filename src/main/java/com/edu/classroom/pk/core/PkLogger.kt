/*
 * Supplies the logger, tagged "pk", that the PK core uses for its info messages.
 */
package com.edu.classroom.pk.core

import com.edu.classroom.base.log.ClassroomLogger

object PkLogger : ClassroomLogger("pk")
