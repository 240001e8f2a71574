/*
 * Declares the team competition HTTP endpoints as a Retrofit-style interface for the network
 * executor to implement. Each method POSTs its request object as the body to a fixed path under
 * /classroom/interact/team_competition/v1/ and returns an RxJava Single. That Single emits the
 * matching response or an error. Every endpoint carries @Retry(2) from the network provider's
 * RxJava2 retry adapter, so a changed endpoint should keep that annotation to behave like the
 * others.
 */
package com.edu.classroom.pk.core.repo

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.android.network.provider.adapters.rxjava2.retry.Retry
import edu.drariza.pk.GetConfigRequest
import edu.drariza.pk.GetConfigResponse
import edu.drariza.pk.GetCurTeamRoundRequest
import edu.drariza.pk.GetCurTeamRoundResponse
import edu.drariza.pk.GetDoneRoundListRequest
import edu.drariza.pk.GetDoneRoundListResponse
import edu.drariza.pk.GetFullTeamRoundRequest
import edu.drariza.pk.GetFullTeamRoundResponse
import edu.drariza.pk.GetMVPListRequest
import edu.drariza.pk.GetMVPListResponse
import edu.drariza.pk.GetMiniGroupSettleResultRequest
import edu.drariza.pk.GetMiniGroupSettleResultResponse
import edu.drariza.pk.LikeRequest
import edu.drariza.pk.LikeResponse
import edu.drariza.pk.StuGetPraiseListRequest
import edu.drariza.pk.StuGetPraiseListResponse
import edu.drariza.pk.TeamChatRequest
import edu.drariza.pk.TeamChatResponse
import io.reactivex.Single

interface PkApi {
    /**
     * PkRepoImpl builds this request positionally from roomId then groupId.
     */
    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/get_cur_team_round/")
    fun getCurTeamRound(@Body getCurTeamRoundRequest: GetCurTeamRoundRequest): Single<GetCurTeamRoundResponse>

    /**
     * This request carries a round type and a bizId, besides room and group.
     */
    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/stu_get_praise_list/")
    fun getStuPraiseList(@Body stuGetPraiseListRequest: StuGetPraiseListRequest): Single<StuGetPraiseListResponse>

    /**
     * LikeRequest is filled positionally as room, target user, then group. All three are Strings,
     * so a swapped order would still compile.
     */
    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/like/")
    fun submitLike(@Body likeRequest: LikeRequest): Single<LikeResponse>

    /**
     * The chat message travels inside the request together with room and group ids.
     */
    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/team_chat/")
    fun postTeamChat(@Body teamChatRequest: TeamChatRequest): Single<TeamChatResponse>

    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/get_mvp_list/")
    fun getMvpRankList(@Body getMVPListRequest: GetMVPListRequest): Single<GetMVPListResponse>

    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/get_done_round_list/")
    fun getDoneRoundList(@Body getDoneRoundListRequest: GetDoneRoundListRequest): Single<GetDoneRoundListResponse>

    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/get_config/")
    fun getConfig(@Body getConfigRequest: GetConfigRequest): Single<GetConfigResponse>

    /**
     * Reached through getFullTeamRoundList2, which builds the request from roomId and groupId.
     */
    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/get_full_team_round/")
    fun getFullTeamRoundList(@Body getFullTeamRoundRequest: GetFullTeamRoundRequest): Single<GetFullTeamRoundResponse>

    /**
     * The parameter keeps the name getDoneRoundListRequest, but its type is the settle-result
     * request.
     */
    @Retry(2)
    @POST("/classroom/interact/team_competition/v1/get_mini_group_settle_result/")
    fun getMiniGroupSettle(@Body getDoneRoundListRequest: GetMiniGroupSettleResultRequest): Single<GetMiniGroupSettleResultResponse>
}
