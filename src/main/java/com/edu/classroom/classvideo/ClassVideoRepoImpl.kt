/*
 * Fetches class video media data from a ClassVideoApi service that is created from the injected
 * ServiceLocator on first use. fetchMediaData returns an RxJava Single for media of the given
 * types in a room. fetchRoomMediaList is a suspend function that runs on Dispatchers.IO and
 * returns the room's media list.
 */
package com.edu.classroom.classvideo

import com.edu.classroom.base.network.ServiceLocator
import com.edu.classroom.classvideo.api.repo.ClassVideoRepository
import com.edu.classroom.classvideo.api.repo.api.ClassVideoApi
import edu.drariza.classvideo.GetMediaDataByMediaTypeRequest
import edu.drariza.classvideo.GetMediaDataByMediaTypeResponse
import edu.drariza.classvideo.GetRoomPlayerDataRequest
import edu.drariza.classvideo.Media
import edu.drariza.classvideo.MediaBindType
import edu.drariza.classvideo.MediaType
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClassVideoRepoImpl @Inject constructor(
        private val retrofit: ServiceLocator
) : ClassVideoRepository {

    /**
     * The lazy delegate builds the service once per repository instance, on the first request and
     * not at construction.
     */
    private val api by lazy {
        retrofit.getService(ClassVideoApi::class.java)
    }

    private fun getClassVideoApi(): ClassVideoApi {
        return api
    }

    override fun fetchMediaData(
            roomId: String,
            type: MediaBindType?,
            mediaTypes: List<MediaType>
    ): Single<GetMediaDataByMediaTypeResponse> {
        return getClassVideoApi().getMediaDataByType(
                GetMediaDataByMediaTypeRequest.Builder()
                        .room_id(roomId)
                        .bind_type(type)
                        .media_type(mediaTypes)
                        .build()
        ).subscribeOn(Schedulers.io())
    }

    suspend fun fetchRoomMediaList(roomId: String): List<Media> {
        // withContext moves the network call off the caller's dispatcher, so it can be called from
        // the main thread.
        return withContext(Dispatchers.IO) {
            getClassVideoApi().getRoomVideoAsync(
                    GetRoomPlayerDataRequest(
                            roomId,
                            MediaBindType.MediaBindType_Unknown
                    )
            ).await().media_list
        }
    }
}
