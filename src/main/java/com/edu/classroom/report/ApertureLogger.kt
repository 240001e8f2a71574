/*
 * Shared logger naming its entries "aperture"; StageLogger sends its stage and link-mic events
 * through it.
 */
package com.edu.classroom.report

import com.edu.classroom.base.log.ClassroomLogger

object ApertureLogger : ClassroomLogger("aperture")
