/*
 * Declares one form-encoded POST call that looks up the room id for a playback from a keci id and
 * a keshi id. The reply arrives untyped as a Single.
 */
package com.edu.android.daliketang.mycourse.preload

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface ClassroomPlaybackService {
    @FormUrlEncoded
    @POST("/ev/room/v1/get_room_id/")
    @Retry(2)
    fun queryPlaybackRoomId(@Field("keci_id") keciId: String?,
                            @Field("keshi_id") keshiId: String?): Single<Any?>
}
