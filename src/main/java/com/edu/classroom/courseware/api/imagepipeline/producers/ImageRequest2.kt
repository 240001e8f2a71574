/*
 * Mutable description of one image fetch: source url, desired size, an optional cache key used as
 * the disk file name, priority, and a file extension defaulting to .webp.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.common.Priority

open class ImageRequest2(val url: String, var desireWidth: Int, var desireHeight: Int) {
    var cacheKey: String? = null
    var overrideKey: String? = null
    open var priority: Priority = Priority.HIGH
    var imageFormat = ".webp"
    var moduleTag: String? = null

    override fun toString(): String {
        return "request[url:$url, key:$cacheKey, moduleTag:$moduleTag]"
    }
}
