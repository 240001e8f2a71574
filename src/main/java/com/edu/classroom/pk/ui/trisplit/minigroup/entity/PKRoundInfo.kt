/*
 * Holds one PK round's state: its id, the two sides, the latest winners, and the competition and
 * cooperation rules. The id and sides are fixed at construction, while the winners and both rules
 * can be replaced later. Equality, hashing and the string form are written out by hand over all
 * five values, and each first defers to PatchProxy, as the two rule setters do.
 */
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
class PKRoundInfo constructor(val roundId: String, val groupInfo: Pair<GroupInfo, GroupInfo>, winnerList: List<RoundWinnerInfo>?, competitionRule: CompetitionRule, cooperationMode: CooperationMode) {
    var competitionRule: CompetitionRule = competitionRule
        set(value) {
            // When the proxy reports support, the assignment is skipped and the property keeps its
            // old value.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 35404).isSupported) {
                return
            }
            field = value
        }
    var cooperationMode: CooperationMode = cooperationMode
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 35405).isSupported) {
                return
            }
            field = value
        }
    /**
     * The list may itself be null.
     */
    var winnerList: List<RoundWinnerInfo>? = winnerList

    override fun equals(other: Any?): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 35410)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other is PKRoundInfo) {
            // Instances are equal only when all five values match. Two null winner lists count as
            // equal, but a null list never equals an empty one.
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
        // Folds the five hashes with multiplier 31, and Int arithmetic wraps on overflow. Example:
        // hashes 1 and 2, a null winnerList, then 3 and 4 give ((33*31+0)*31+3)*31+4 = 983200. The
        // winners and both rules are mutable and feed the hash, so reassigning them changes it; an
        // instance used as a map key or set member should not be updated.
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
