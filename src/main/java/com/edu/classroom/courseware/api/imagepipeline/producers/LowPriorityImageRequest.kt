/*
 * An ImageRequest2 for a URL, with both size arguments 0 and priority LOW.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.common.Priority

class LowPriorityImageRequest(url: String) : ImageRequest2(url, 0, 0) {

    init {
        priority = Priority.LOW
    }
}
