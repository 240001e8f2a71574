/*
 * Provides a shared logger object tagged "page" for this package.
 */
package com.edu.classroom.page

import com.edu.classroom.base.log.ClassroomLogger

object PageLogger : ClassroomLogger("page")
