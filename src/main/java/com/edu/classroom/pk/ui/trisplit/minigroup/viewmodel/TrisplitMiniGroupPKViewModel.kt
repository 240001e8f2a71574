/*
 * Connects a round-listener registry to the small-group PK screen: registry callbacks rebuild or
 * patch one shared PKRoundInfo and publish it through three LiveData streams, one each for state
 * changes, score updates and system chat. The callback is registered on construction, and
 * onCleared removes it and stops the registry. A round start clears and reseeds the per-group best
 * scores and picks start or restore. Updates that raise no tracked score are dropped; otherwise
 * the round is mutated in place and republished. Every event is logged, with both groups under the
 * online rule and only the user's own group under the mission rule.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.ui.viewmodel.DisposableViewModel
import com.edu.classroom.message.fsm.FsmLiveEventSource
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.minigroupmode.RoundCallback
import com.edu.classroom.pk.core.minigroupmode.RoundListenerRegistry
import com.edu.classroom.pk.core.minigroupmode.GroupedTeamRound
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.PKState
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.PKRoundInfo
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.GroupInfo
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.splitGroup
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.getCompeteGroup
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.getSelfInfo
import edu.drariza.common.CooperationMode
import edu.drariza.pk.CompeteGroup
import edu.drariza.pk.CompetitionRule
import edu.drariza.pk.MsgType
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound
import edu.drariza.pk.TeamRoundGroupInfo
import javax.inject.Inject

class TrisplitMiniGroupPKViewModel @Inject constructor(
    private val pkManager: RoundListenerRegistry,
    private val groupStateManager: FsmLiveEventSource
) : DisposableViewModel() {

    /**
     *  小组队伍竞赛的回合信息
     */
    var pkRound: PKRoundInfo = createPKRound(groupId)
        /**
         * Only the callbacks replace this reference. onRoundUpdated mutates the same instance in
         * place, so an observer still holding an earlier pair sees the newer scores too.
         */
        private set

    private val listener = object : RoundCallback {
        override fun onRoundStart(
            teamRound: GroupedTeamRound?,
            competitionRule: CompetitionRule,
            cooperationMode: CooperationMode
        ) {
            // Bests are cleared before seeding, so the new round's scores are never judged against
            // the previous round's highs.
            resetScores()
            pkRound = teamRound?.splitGroup(groupId)
                ?: createPKRound(groupId, competitionRule, cooperationMode)
            // The stale result is ignored here; the call only seeds the best scores. isMissionMode
            // already reads the rule of the pkRound assigned just above.
            teamRound?.teamRound?.getCompeteGroup(groupId)?.let { isScoreStale(it) }
            val state = resolveRoundState(teamRound)
            // Any nonzero state from resolveRoundState, for example 2 when the user was offline at
            // the start, is published as a restore instead of a fresh start.
            stateLiveData.value = (pkRound to if (state != 0) PKState.PKRestore else PKState.PKStart)
            if (pkRound.competitionRule == CompetitionRule.CompetitionRuleOnline) {
                reportOnlineStart(state)
            } else {
                reportMissionStart(state)
            }
        }

        override fun onRoundUpdated(teamRound: TeamRound, isMe: Boolean) {
            val group = teamRound.getCompeteGroup(groupId)
            if (group == null) {
                PkLogger.info("pk_view_update", Bundle().apply {
                    putString("status", "fail")
                    putString("err_tips", "TeamRound data error")
                })
                return
            }
            // The staleness check runs before the rule is copied below, so it uses the rule
            // already stored in pkRound.
            if (isScoreStale(group)) return
            pkRound.groupInfo.first.competeInfo = group.first
            pkRound.groupInfo.second.competeInfo = group.second
            pkRound.winnerList = teamRound.winner_list
            pkRound.cooperationMode = teamRound.cooperation_mode
            pkRound.competitionRule = teamRound.competition_rule
            if (pkRound.competitionRule == CompetitionRule.CompetitionRuleOnline) {
                reportOnlineUpdate(isMe)
            } else {
                reportMissionUpdate(isMe)
            }
            updateLiveData.value = pkRound to isMe
        }

        override fun onGroupChanged(teamRound: GroupedTeamRound?) {
            // A null round keeps the previous pkRound, so the stop event and the stop log still
            // carry the last known scores.
            pkRound = teamRound?.splitGroup(groupId) ?: pkRound
            stateLiveData.value = pkRound to PKState.PKStop
            if (pkRound.competitionRule == CompetitionRule.CompetitionRuleOnline) {
                reportOnlineStop()
            } else {
                reportMissionStop()
            }
        }

        override fun onChatMessage(teamChat: TeamChat) {
            // Only system messages reach chatLiveData; a null chat_msg also fails this test and
            // returns.
            if (teamChat.chat_msg?.msg_type != MsgType.MsgTypeSystem) return
            PkLogger.info("receive_pk_chat", Bundle().apply {
                putString("uid", teamChat.sender_info.user_id)
                putInt("type", teamChat.chat_msg.msg_type.value)
            })
            chatLiveData.value = teamChat
        }
    }

    private val stateLiveData = MutableLiveData<Pair<PKRoundInfo, PKState>>()
    val pkStateLiveData: LiveData<Pair<PKRoundInfo, PKState>> = stateLiveData
    private val updateLiveData = MutableLiveData<Pair<PKRoundInfo, Boolean>>()
    val pkUpdateLiveData: LiveData<Pair<PKRoundInfo, Boolean>> = updateLiveData
    private val chatLiveData = MutableLiveData<TeamChat>()
    val pkChatLiveData: LiveData<TeamChat> = chatLiveData

    /**
     * This block comes after the LiveData fields because initializers run in declaration order. A
     * callback arriving during addListener therefore finds them set.
     */
    init {
        pkManager.start()
        pkManager.addListener(listener)
    }

    /**
     * Read fresh on every access, falling back to an empty string when the FSM state holds no
     * value. The initial pkRound uses whatever value it has at construction.
     */
    val groupId: String
        get() = groupStateManager.liveState.value ?: ""

    private var firstGroupBestScore = 0
    private var secondGroupBestScore = 0
    private fun resetScores() {
        firstGroupBestScore = 0
        secondGroupBestScore = 0
    }
    /**
     * Reports true when no tracked score has risen, and records new bests otherwise. Mission mode
     * tracks only the second group. Online mode needs both scores at or below their bests to be
     * stale. Example online: bests (5,3) with new (5,4) is not stale, so the bests become (5,4); a
     * later (4,4) is stale. A null score counts as 0.
     */
    private fun isScoreStale(group: Pair<CompeteGroup, CompeteGroup>): Boolean {
        val firstGroupScore = group.first.round_score?:0
        val secondGroupScore = group.second.round_score?:0
        return if (isMissionMode()) {
            (secondGroupScore <= secondGroupBestScore).also { if (!it) secondGroupBestScore = secondGroupScore }
        } else {
            (firstGroupScore <= firstGroupBestScore && secondGroupScore <= secondGroupBestScore)
                .also {
                    if (!it) { firstGroupBestScore = firstGroupScore; secondGroupBestScore = secondGroupScore }
                }
        }
    }
    fun isMissionMode() = pkRound.competitionRule == CompetitionRule.CompetitionRuleMission
    fun isOnlineMode() = pkRound.competitionRule == CompetitionRule.CompetitionRuleOnline

    /**
     * 计算回合状态类型: 0 正常, 1 无回合数据, 2 开始时不在线, 3 已记录的回合
     */
    private fun resolveRoundState(teamRound: GroupedTeamRound?): Int = when {
        // Order matters: a missing round wins over the other checks, and an offline start wins
        // over a known round.
        teamRound == null -> 1
        // pkRound has already been replaced with this round's data, so the check reads the new
        // members.
        !pkRound.isOnlineWhenBegin() -> 2
        isKnownGroup(pkRound.roundId) -> 3
        else -> 0
    }
    private fun reportOnlineStart(resolveState: Int) {
        PkLogger.info("receive_pk_start", buildBaseBundle().apply {
            putInt("type", resolveState)
            putString("group_id", pkRound.groupInfo.first.competeInfo.group_id + "," +
                    pkRound.groupInfo.second.competeInfo.group_id)
            putString("score", pkRound.groupInfo.first.competeInfo.round_score.toString() + "," +
                    pkRound.groupInfo.second.competeInfo.round_score.toString())
            putString("win_cnt", pkRound.groupInfo.first.competeInfo.win_cnt.toString() + "," +
                    pkRound.groupInfo.second.competeInfo.win_cnt.toString())
            // Joins winner group ids with commas. For winners A then B: "" becomes "A", then
            // "A,B". A null list stores null.
            putString("winnerList", pkRound.winnerList?.fold("") { s, i ->
                if (s.isEmpty()) i.group_id else "$s,${i.group_id}"
            })
        })
    }
    private fun reportMissionStart(resolveState: Int) {
        PkLogger.info("receive_pk_start", buildBaseBundle().apply {
            putInt("type", resolveState)
            // Mission reports cover only the second slot, the user's own group.
            putString("group_id", pkRound.groupInfo.second.competeInfo.group_id)
            putInt("score", pkRound.groupInfo.second.competeInfo.round_score ?: 0)
            putInt("win_cnt", pkRound.groupInfo.second.competeInfo.win_cnt ?: 0)
            putString("winnerList", pkRound.winnerList?.fold("") { s, i ->
                if (s.isEmpty()) i.group_id else "$s,${i.group_id}"
            })
        })
    }
    private fun reportOnlineUpdate(isMe: Boolean) {
        // Update logs use a plain Bundle, so they carry no round_id, cooperation_mode or
        // competition_rule.
        PkLogger.info("receive_pk_update", Bundle().apply {
            putString("group_id", pkRound.groupInfo.first.competeInfo.group_id + "," +
                    pkRound.groupInfo.second.competeInfo.group_id)
            putString("score", pkRound.groupInfo.first.competeInfo.round_score.toString() + "," +
                    pkRound.groupInfo.second.competeInfo.round_score.toString())
            putString("winnerList", pkRound.winnerList?.fold("") { s, i ->
                if (s.isEmpty()) i.group_id else "$s,${i.group_id}"
            })
            putBoolean("is_me", isMe)
        })
    }
    private fun reportMissionUpdate(isMe: Boolean) {
        PkLogger.info("receive_pk_update", Bundle().apply {
            putString("group_id", pkRound.groupInfo.second.competeInfo.group_id)
            putInt("score", pkRound.groupInfo.second.competeInfo.round_score ?: 0)
            putString("winnerList", pkRound.winnerList?.fold("") { s, i ->
                if (s.isEmpty()) i.group_id else "$s,${i.group_id}"
            })
            putBoolean("is_me", isMe)
        })
    }
    private fun reportOnlineStop() {
        PkLogger.info("receive_pk_stop", buildBaseBundle().apply {
            putString("group_id", pkRound.groupInfo.first.competeInfo.group_id + "," +
                    pkRound.groupInfo.second.competeInfo.group_id)
            putString("score", pkRound.groupInfo.first.competeInfo.round_score.toString() + "," +
                    pkRound.groupInfo.second.competeInfo.round_score.toString())
            putString("win_cnt", pkRound.groupInfo.first.competeInfo.win_cnt.toString() + "," +
                    pkRound.groupInfo.second.competeInfo.win_cnt.toString())
            putString("time_cost", pkRound.groupInfo.first.competeInfo.time_cost_ms.toString() +
                    "," + pkRound.groupInfo.second.competeInfo.time_cost_ms.toString())
            putString("winnerList", pkRound.winnerList?.fold("") { s, i ->
                if (s.isEmpty()) i.group_id else "$s,${i.group_id}"
            })
        })
    }
    private fun reportMissionStop() {
        PkLogger.info("receive_pk_stop", buildBaseBundle().apply {
            putString("group_id", pkRound.groupInfo.second.competeInfo.group_id)
            putInt("score", pkRound.groupInfo.second.competeInfo.round_score ?: 0)
            putInt("win_cnt", pkRound.groupInfo.second.competeInfo.win_cnt ?: 0)
            // time_cost is written as text, while score and win_cnt go in as ints with 0 for null.
            putString("time_cost", pkRound.groupInfo.second.competeInfo.time_cost_ms.toString())
            putString("winnerList", pkRound.winnerList?.fold("") { s, i ->
                if (s.isEmpty()) i.group_id else "$s,${i.group_id}"
            })
        })
    }
    /**
     * These are common fields for the start and stop logs, read from the current pkRound.
     */
    private fun buildBaseBundle() = Bundle().apply {
        putString("round_id", pkRound.roundId)
        putInt("cooperation_mode", pkRound.cooperationMode.value)
        putInt("competition_rule", pkRound.competitionRule.value)
    }

    private fun PKRoundInfo.isOnlineWhenBegin(): Boolean {
        // Looks up the current user among the second group's members. Missing self or missing
        // competition info gives false, which leads resolveRoundState to return 2.
        val selfInfo = this.groupInfo.second.memberInfo.getSelfInfo()
        return selfInfo?.user_competition_info?.online_when_begin ?: false
    }

    /**
     * 判断当前回合组专用方法
     */
    private fun isKnownGroup(roundId: String): Boolean =
        FlagCache.stateFlags.containsKey(roundId)

    private fun createPKRound(userGroupId: String,
                              competitionRule: CompetitionRule = CompetitionRule.CompetitionRuleOnline,
                              cooperationMode: CooperationMode = CooperationMode.CooperationModeUnknown): PKRoundInfo {
        // The first slot is built empty. The second is keyed by the user's group id, matching how
        // the mission reports and isOnlineWhenBegin read the second slot.
        val empty = Pair(GroupInfo(
            TeamRoundGroupInfo.Builder().build(),
            CompeteGroup.Builder().build()
        ),
            GroupInfo(
            TeamRoundGroupInfo.Builder().group_id(userGroupId).build(),
            CompeteGroup.Builder().group_id(userGroupId).build()
        )
        )
        // The round id is empty and the winner list is null until a real round arrives.
        return PKRoundInfo("", empty, null, competitionRule, cooperationMode)
    }

    override fun onCleared() {
        super.onCleared()
        // The listener is removed before the registry is stopped, so nothing calls into this
        // cleared viewmodel during shutdown.
        pkManager.removeListener(listener)
        pkManager.stop()
    }
}
