/*
 * Receives a fetch outcome: an open stream with its length, a failure, or a cancellation.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import java.io.IOException
import java.io.InputStream

interface FetchCallback {
    @Throws(IOException::class)
    fun onResponse(stream: InputStream, length: Long)

    fun onFailure(e: Throwable?)

    fun onCancel()
}
