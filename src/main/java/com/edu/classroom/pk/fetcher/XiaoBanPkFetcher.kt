/*
 * Declares the HTTP endpoints of the team competition service for a room and its xiaoban, to be
 * turned into calls by a Retrofit-style client. Most methods send room_id and xiaoban_id as query
 * parameters, while the two POST methods send a request object as the body along with a ReqFormat:
 * 1 header. getFullTeamRoundList returns an RxJava Single, and the other seven return coroutine
 * Deferred values. Every method carries a Retry annotation with value 2 for the adapter's retry
 * handling.
 */
package com.edu.classroom.pk.fetcher

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.edu.classroom.base.network.BaseResponse
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import com.edu.classroom.pk.api.bean.CurTeamRoundResponse
import com.edu.classroom.pk.api.bean.DoneRoundListResponse
import com.edu.classroom.pk.api.bean.FullTeamRoundResponse
import com.edu.classroom.pk.api.bean.LikeRequest
import com.edu.classroom.pk.api.bean.LikeResponse
import com.edu.classroom.pk.api.bean.MvpRankListResponse
import com.edu.classroom.pk.api.bean.PhraseBean
import com.edu.classroom.pk.api.bean.StuPraiseListResponse
import com.edu.classroom.pk.api.bean.TeamChatRequest
import io.reactivex.Single
import kotlinx.coroutines.Deferred

interface XiaoBanPkFetcher {

    /**
     * The only endpoint that returns a Single, so callers subscribe with RxJava rather than
     * awaiting a Deferred.
     */
    @GET("/ev/team_competition/v1/get_full_team_round/")
    @Retry(2)
    fun getFullTeamRoundList(@Query("room_id") roomId: String,
                                       @Query("xiaoban_id") xiaobanId: String): Single<FullTeamRoundResponse>

    @GET("/ev/team_competition/v1/get_cur_team_round/")
    @Retry(2)
    fun getCurTeamRountAsync(@Query("room_id") roomId: String,
                        @Query("xiaoban_id") xiaobanId: String): Deferred<CurTeamRoundResponse>

    @GET("/ev/team_competition/v1/get_done_round_list/")
    @Retry(2)
    fun getDoneRoundList(@Query("room_id") roomId: String,
                         @Query("xiaoban_id") xiaobanId: String): Deferred<DoneRoundListResponse>


    /**
     * The client's converter serializes the LikeRequest into the request body.
     */
    @Headers("ReqFormat: 1")
    @POST("/ev/team_competition/v1/like/")
    @Retry(2)
    fun submitLike(@Body likeRequest: LikeRequest): Deferred<LikeResponse>


    /**
     * Takes round_type and biz_id in addition to the room and xiaoban parameters.
     */
    @GET("/ev/team_competition/v1/stu_get_praise_list/")
    @Retry(2)
    fun getStuPraiseListAsync(@Query("room_id") roomId: String,
                                       @Query("xiaoban_id") xiaobanId: String,
                                       @Query("round_type") roundType: Int,
                                       @Query("biz_id") bizId: String): Deferred<StuPraiseListResponse>

    @GET("/ev/team_competition/v1/get_mvp_list/")
    @Retry(2)
    fun getMvpRankList(@Query("room_id") roomId: String,
                            @Query("xiaoban_id") xiaobanId: String): Deferred<MvpRankListResponse>

    @Headers("ReqFormat: 1")
    @POST("/ev/team_competition/v1/team_chat/")
    @Retry(2)
    fun postTeamChat(@Body request: TeamChatRequest): Deferred<BaseResponse>

    /**
     * Needs only room_id.
     */
    @GET("/ev/team_competition/v1/get_phrase_config")
    @Retry(2)
    fun getPhraseConfigAsync(@Query("room_id") roomId: String): Deferred<PhraseBean>
}
