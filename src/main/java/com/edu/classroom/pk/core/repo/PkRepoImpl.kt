/*
 * Implements PkRepo by packing each call's arguments into the matching request object and passing
 * it to a PkApi. That PkApi is created from ClassroomConfig2's network executor on first use and
 * then reused for the life of this object. The object is scoped to the classroom UI by
 * @ClassroomUiScope and injected through its no-argument constructor. Each method, the api getter
 * and the lazy initializer first consult Robust's PatchProxy and return a supported patch's result
 * instead of running their own body.
 */
package com.edu.classroom.pk.core.repo

import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomUiScope
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.pk.ChatMsg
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
import edu.drariza.pk.RoundType
import edu.drariza.pk.StuGetPraiseListRequest
import edu.drariza.pk.StuGetPraiseListResponse
import edu.drariza.pk.TeamChatRequest
import edu.drariza.pk.TeamChatResponse
import io.reactivex.Single
import javax.inject.Inject

@ClassroomUiScope
class PkRepoImpl @Inject constructor() : PkRepo {
    /**
     * Kotlin's default synchronized lazy runs this block once even under concurrent first access.
     * If create throws, nothing is cached and the next access tries again. Inside the lambda, this
     * is the repo instance.
     */
    private val apiLazy = lazy {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35356)
        if (patchProxyResult.isSupported) {
            patchProxyResult.result as PkApi
        } else ClassroomConfig2.get().networkExecutor.create(PkApi::class.java)
    }

    /**
     * Every call below reads the API through this getter, so a supported patch here replaces the
     * PkApi used by all of them without forcing apiLazy.
     */
    private val api: PkApi
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35346)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as PkApi
            } else apiLazy.value
        }

    override fun getCurTeamRound2(roomId: String, groupId: String): Single<GetCurTeamRoundResponse> {
        // Arguments go into the proxy array in parameter order. Without a patch, the request is
        // built positionally as (roomId, groupId).
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, groupId), this, patchRedirect, false, 35348)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Single<GetCurTeamRoundResponse>
        } else api.getCurTeamRound(GetCurTeamRoundRequest(roomId, groupId))
    }

    override fun getStuPraiseList2(roomId: String, roundType: RoundType, bizId: String, groupId: String): Single<StuGetPraiseListResponse> {
        // The four values go positionally in parameter order. roomId, bizId and groupId are all
        // Strings, so reordering them would still compile but send wrong fields.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, roundType, bizId, groupId), this, patchRedirect, false, 35349)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Single<StuGetPraiseListResponse>
        } else api.getStuPraiseList(StuGetPraiseListRequest(roomId, roundType, bizId, groupId))
    }

    override fun submitLike2(roomId: String, targetUserId: String, groupId: String): Single<LikeResponse> {
        // The order roomId, targetUserId, groupId must match LikeRequest's field order, because
        // all three are Strings.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, targetUserId, groupId), this, patchRedirect, false, 35350)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Single<LikeResponse>
        } else api.submitLike(LikeRequest(roomId, targetUserId, groupId))
    }

    override fun postTeamChat2(roomId: String, chatMsg: ChatMsg, groupId: String): Single<TeamChatResponse> {
        // The arguments are typed Any for the proxy array; chatMsg is passed into the request as
        // received.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, chatMsg, groupId), this, patchRedirect, false, 35351)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Single<TeamChatResponse>
        } else api.postTeamChat(TeamChatRequest(roomId, chatMsg, groupId))
    }

    override fun getMvpRankList2(roomId: String, groupId: String): Single<GetMVPListResponse> {
        // Same two-argument pattern as getCurTeamRound2, with a request built from roomId then
        // groupId.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, groupId), this, patchRedirect, false, 35352)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Single<GetMVPListResponse>
        } else api.getMvpRankList(GetMVPListRequest(roomId, groupId))
    }

    override fun getDoneRoundList2(roomId: String, groupId: String): Single<GetDoneRoundListResponse> {
        // Like the others, this returns the API's Single as is, so retries and errors come from
        // the PkApi layer.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, groupId), this, patchRedirect, false, 35353)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Single<GetDoneRoundListResponse>
        } else api.getDoneRoundList(GetDoneRoundListRequest(roomId, groupId))
    }

    override fun getFullTeamRoundList2(roomId: String, groupId: String): Single<GetFullTeamRoundResponse> {
        // The repo method and the API method share a name apart from the 2 suffix; the request
        // holds roomId then groupId.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, groupId), this, patchRedirect, false, 35354)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Single<GetFullTeamRoundResponse>
        } else api.getFullTeamRoundList(GetFullTeamRoundRequest(roomId, groupId))
    }

    override fun getMiniGroupSettle2(roomId: String, groupId: String): Single<GetMiniGroupSettleResultResponse> {
        // The cast on a patched result is unchecked for the Single's type argument, so a wrongly
        // typed patch surfaces only when the response is consumed.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(roomId, groupId), this, patchRedirect, false, 35355)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Single<GetMiniGroupSettleResultResponse>
        } else api.getMiniGroupSettle(GetMiniGroupSettleResultRequest(roomId, groupId))
    }

    companion object {
        /**
         * One static hook for the whole class, shared by all instances and read by every
         * PatchProxy call above.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
