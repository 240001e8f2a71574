/*
 * Declares one endpoint that posts a GetRoomPreloadInfoRequest body and emits the preload info as
 * an Observable. It carries @Retry(2) and passes extraInfo through the @ExtraInfo parameter.
 */
package com.edu.android.daliketang.teach.service

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.ExtraInfo
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.courseware.GetRoomPreloadInfoRequest
import edu.drariza.courseware.GetRoomPreloadInfoResponse
import io.reactivex.Observable

interface ClassroomApi {

    @Retry(2)
    @POST("/classroom/room/v1/get_room_preload_info/")
    fun getPreloadInfo(
            @Body request: GetRoomPreloadInfoRequest,
            @ExtraInfo extraInfo: Any
    ): Observable<GetRoomPreloadInfoResponse>

}
