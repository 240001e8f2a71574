package com.edu.classroom.base.log

/**
 * Logger of the classroom base's own helpers (storage, fonts, caches, view models); Java reaches it through
 * classroomLogger.
 */
object LogHolder : ClassroomLogger("base") {
    @JvmField
    val classroomLogger: ClassroomLogger = this
}
