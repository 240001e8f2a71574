/*
 * Turns a request URL into a cache file name through a FileNameProvider, either storing it on the
 * request or computing it when needed.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import com.edu.classroom.courseware.api.imagepipeline.common.FileNameProvider

/**
 * 用来生成文件名
 */
internal fun ImageRequest2.applyCacheKey(evaluator: FileNameProvider, usedUrl: String) = this.apply {
    this.cacheKey = evaluator.toFileName(usedUrl)
}

/**
 * A stored cacheKey wins; otherwise the request's own url is converted.
 */
fun ImageRequest2.getUsefulCacheKey(evaluator: FileNameProvider): String =
        cacheKey ?: evaluator.toFileName(url)
