/*
 * Declares two form-encoded POST endpoints as Retrofit-style methods that each emit a single
 * response. One fetches a GameInfo for a game id and its collection id list; the other returns a
 * game-settings response left untyped as Any?.
 */
package com.edu.android.daliketang.teach.game

import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.POST
import com.edu.android.daliketang.teach.entity.GameInfo
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import io.reactivex.Single

interface GameFetcherApi {
    @FormUrlEncoded
    @POST("/ev/game/v1/room_list/")
    @Retry(1)
    fun getGameInfo(
            @Field("game_id") gameId: String,
            @Field("collection_id_list") collectionIds: List<String>,
            @Field("app_id") app_id: String,
            @Field("banke_id") bankeId: String?,
            @Field("xiaoban_id") xiaobanId: String?
    ): Single<GameInfo>

    @FormUrlEncoded
    @POST("/ev/game/v1/game_settings/")
    @Retry(1)
    fun gameSetting(
            @Field("banke_id") bankeId: String?,
            @Field("xiaoban_id") xiaobanId: String?
    ): Single<Any?>
}
