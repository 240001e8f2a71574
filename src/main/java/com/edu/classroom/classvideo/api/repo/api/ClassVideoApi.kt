/*
 * Declares the HTTP POST endpoints for courseware player data: one fetches media by type as an
 * RxJava Single, and the other fetches room player data as a coroutine Deferred.
 */
package com.edu.classroom.classvideo.api.repo.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry

import edu.drariza.classvideo.GetMediaDataByMediaTypeRequest
import edu.drariza.classvideo.GetMediaDataByMediaTypeResponse
import edu.drariza.classvideo.GetRoomPlayerDataRequest
import edu.drariza.classvideo.GetRoomPlayerDataResponse

import io.reactivex.Single

import kotlinx.coroutines.Deferred

interface ClassVideoApi {

    /**
     * Both endpoints carry Retry with value 2; this one returns the same Single type as the
     * repository's fetchMediaData.
     */
    @POST("/classroom/courseware/player/v1/get_media_list_by_type")
    @Retry(2)
    fun getMediaDataByType(
        @Body getMediaDataByMediaTypeRequest: GetMediaDataByMediaTypeRequest
    ): Single<GetMediaDataByMediaTypeResponse>

    @POST("/classroom/courseware/player/v1/room_player_data")
    @Retry(2)
    fun getRoomVideoAsync(@Body getRoomPlayerDataRequest: GetRoomPlayerDataRequest): Deferred<GetRoomPlayerDataResponse>

}
