/*
 * Defines a repository contract that returns a room's media data, filtered by media types, as one
 * asynchronous RxJava result.
 */
package com.edu.classroom.classvideo.api.repo

import edu.drariza.classvideo.GetMediaDataByMediaTypeResponse
import edu.drariza.classvideo.MediaBindType
import edu.drariza.classvideo.MediaType

import io.reactivex.Single

interface ClassVideoRepository {
    fun fetchMediaData(
        roomID: String,
        mediaBindType: MediaBindType?,
        mediaTypes: List<MediaType>
    ): Single<GetMediaDataByMediaTypeResponse>
}
