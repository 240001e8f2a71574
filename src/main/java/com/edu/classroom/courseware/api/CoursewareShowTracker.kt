package com.edu.classroom.courseware.api

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.courseware.api.provider.CoursewareLogger

// Logs how long the courseware took to show, only when tracing is turned on in the config.
object CoursewareShowTracker {
    private var startTime: Long = 0
    /**
     * Read once when the object is initialised, so later config changes do not toggle tracing.
     */
    private val tracingEnabled = ClassroomConfig2.get().networkConfig.debug


    fun runIfEnabled(block: () -> Unit) {
        if (tracingEnabled)
            block()
    }

    fun recordShowStart() {
        runIfEnabled { startTime = System.currentTimeMillis() }
    }

    fun recordShowEnd() {
        runIfEnabled {
            // Zero means no start was recorded; resetting after each end stops one start being
            // logged twice.
            if (startTime != 0L) {
                val duration = System.currentTimeMillis() - startTime
                CoursewareLogger.i("TraceUtil#onCoursewareShow\uff0cduration:$duration startTime:$startTime")
            }

            startTime = 0
        }
    }

}
