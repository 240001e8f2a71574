package com.edu.classroom.pk.ui.trisplit.minigroup.entity

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.CooperationMode
import edu.drariza.pk.CompetitionRule
import edu.drariza.pk.RoundWinnerInfo

/**
 * 本类用于记录一次pk轮内双方主队、客队信息类
 * @roundId 轮次id
 * @groupInfo pair左边是对方组、右边是用户所在组
 * @winnerList 当前pk的最新胜者列表
 * @competitionRule 当前pk竞争规则
 * @cooperationMode 当前pk协作规则
 * */
class PKRoundInfo constructor(roundId: String, groupInfo: Pair<GroupInfo?, GroupInfo?>, winnerList: List<RoundWinnerInfo?>?, competitionRule: CompetitionRule, cooperationMode: CooperationMode) {
    /**
     * equals and hashCode cover all five fields, including the three with setters. Changing one
     * while the instance is held in a hash-based collection breaks lookups.
     */
    private var competitionRule: CompetitionRule
    private var cooperationMode: CooperationMode
    private val roundId: String
    private val groupInfo: Pair<GroupInfo?, GroupInfo?>
    /**
     * The list may itself be null and may hold null entries.
     */
    private var winnerList: List<RoundWinnerInfo?>?

    init {
        this.roundId = roundId
        this.groupInfo = groupInfo
        this.winnerList = winnerList
        this.competitionRule = competitionRule
        this.cooperationMode = cooperationMode
    }

    fun getWinnerList(): List<RoundWinnerInfo?>? {
        return winnerList
    }

    fun setWinnerList(winnerList: List<RoundWinnerInfo?>?) {
        this.winnerList = winnerList
    }

    fun getCompetitionRule(): CompetitionRule {
        return competitionRule
    }

    fun setCompetitionRule(competitionRule: CompetitionRule) {
        // When an installed patch handles the call, the field is left unchanged here.
        if (PatchProxy.proxy(arrayOf<Any?>(competitionRule), this, changeQuickRedirect, false, 35404).isSupported) {
            return
        }
        this.competitionRule = competitionRule
    }

    fun getCooperationMode(): CooperationMode {
        return cooperationMode
    }

    fun setCooperationMode(cooperationMode: CooperationMode) {
        if (PatchProxy.proxy(arrayOf<Any?>(cooperationMode), this, changeQuickRedirect, false, 35405).isSupported) {
            return
        }
        this.cooperationMode = cooperationMode
    }

    fun getRoundId(): String {
        return roundId
    }

    fun getGroupInfo(): Pair<GroupInfo?, GroupInfo?> {
        return groupInfo
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 35410)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // After the identity shortcut, all five fields must be equal. Pair and List compare
        // element by element.
        if (this === other) {
            return true
        }
        if (other is PKRoundInfo) {
            if (this.roundId == other.roundId && this.groupInfo == other.groupInfo && this.winnerList == other.winnerList && this.competitionRule == other.competitionRule && this.cooperationMode == other.cooperationMode) {
                return true
            }
        }
        return false
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 35409)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        // This uses the same fields as equals, combined with multiplier 31:
        // ((((r*31+g)*31+w)*31+c)*31+m). A null winnerList contributes 0, and overflow simply
        // wraps.
        var hashCode = roundId.hashCode()
        hashCode = hashCode * 31 + groupInfo.hashCode()
        hashCode = hashCode * 31 + (winnerList?.hashCode() ?: 0)
        hashCode = hashCode * 31 + competitionRule.hashCode()
        hashCode = hashCode * 31 + cooperationMode.hashCode()
        return hashCode
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 35408)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "PKRoundInfo(roundId=" + roundId + ", groupInfo=" + groupInfo + ", winnerList=" + winnerList + ", competitionRule=" + competitionRule + ", cooperationMode=" + cooperationMode + ")"
    }

    companion object {
        // Robust 热修复补丁入口
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
