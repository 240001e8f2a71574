/*
 * Declares two form-encoded POST endpoints that each return an RxJava Single. One fetches a
 * GameRoomInfo for a game and its collection ids. The other fetches a GameSettingResponse for the
 * class and group ids.
 */
package com.edu.classroom.classgame.fetcher

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.classgame.api.GameRoomInfo
import com.edu.classroom.classgame.api.GameSettingResponse
import io.reactivex.Single

interface GameFetcherApi {
    /**
     * A Single emits exactly one parsed response or an error. The Retry annotation comes from the
     * network provider's RxJava2 adapter package.
     */
    @Retry(1)
    @FormUrlEncoded
    @POST("/ev/game/v1/room_list/")
    fun getGameInfo(
        @Field("game_id") gameId: String, @Field("collection_id_list") collectionIdList: List<String>,
        @Field("app_id") appId: String, @Field("banke_id") classId: String?,
        @Field("xiaoban_id") groupId: String?
    ): Single<GameRoomInfo>

    /**
     * Both ids are nullable here, as in getGameInfo.
     */
    @Retry(1)
    @FormUrlEncoded
    @POST("/ev/game/v1/game_settings/")
    fun gameSetting(
        @Field("banke_id") classId: String?,
        @Field("xiaoban_id") groupId: String?
    ): Single<GameSettingResponse>
}
