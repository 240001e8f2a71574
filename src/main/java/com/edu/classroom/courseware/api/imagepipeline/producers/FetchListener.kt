/*
 * Callbacks for an image request's network fetch: start, success or failure.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

interface FetchListener {

    fun onStart(request: ImageRequest2)

    fun onSuccess(request: ImageRequest2)

    fun onFailure(request: ImageRequest2)
}
