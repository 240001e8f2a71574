package com.edu.classroom.courseware.api.imagepipeline.listener

/**
 * Told when a request's context is cancelled (CoursewareProducerContext.cancel), so that the work
 * started for it can stop.
 */
interface CancellationCallback {
    fun onCancellationRequested()
}
