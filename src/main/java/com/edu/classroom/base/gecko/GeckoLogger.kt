package com.edu.classroom.base.gecko

import com.edu.classroom.base.log.ClassroomLogger

/** The classroom's log for offline-package (Gecko) updates and cache lookups. */
object GeckoLogger : ClassroomLogger("gecko")
