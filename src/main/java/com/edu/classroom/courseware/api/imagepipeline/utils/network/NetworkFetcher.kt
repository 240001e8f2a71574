/*
 * Starts a fetch for a request and reports the result through a FetchCallback.
 */
package com.edu.classroom.courseware.api.imagepipeline.utils.network

import com.edu.classroom.courseware.api.imagepipeline.producers.ProducerContext

interface NetworkFetcher {

    fun fetch(context: ProducerContext, callback: FetchCallback)
}
