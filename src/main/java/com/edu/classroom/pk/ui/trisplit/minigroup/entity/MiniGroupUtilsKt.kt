/*
 * Resolves the current user's side of a two-sided PK round from protocol messages. The
 * TeamRoundGroupInfo helpers find a member by user id, either a given id or the logged-in
 * account's id from ClassroomConfig2. splitGroup matches the round's CompeteGroup entries and the
 * TeamRoundGroupInfo entries by group id. It wraps them, with the round's metadata, in a
 * PKRoundInfo whose pair holds the other side first and the user's side second. getCompeteGroup
 * does the same matching for CompeteGroup alone. Each function first asks PatchProxy and, when it
 * reports support, returns the proxy's result instead of running its own body.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.entity

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.pk.core.PkLogger
import com.edu.classroom.pk.core.minigroupmode.GroupedTeamRound
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.pk.CompeteGroup
import edu.drariza.pk.TeamRound
import edu.drariza.pk.TeamRoundGroupInfo
import edu.drariza.pk.TeamRoundUserInfo

// Robust 热修复补丁入口
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

/**
 * Scans user_info_list in order and returns the first member whose user_basic_info.user_id equals
 * uid, so a duplicate id resolves to the earliest entry. A null list, a member without basic info,
 * or no match gives null.
 */
fun TeamRoundGroupInfo.getUserInfoById(uid: String): TeamRoundUserInfo? {
    val proxyResult = PatchProxy.proxy(arrayOf<Any?>(this, uid), null, changeQuickRedirect, true, 35400)
    if (proxyResult.isSupported) {
        return proxyResult.result as TeamRoundUserInfo?
    }
    val user_info_list = this.user_info_list
    if (user_info_list != null) {
        for (userInfo in user_info_list) {
            if (userInfo.user_basic_info?.user_id == uid) {
                return userInfo
            }
        }
    }
    return null
}

fun TeamRoundGroupInfo.getSelfInfo(): TeamRoundUserInfo? {
    val proxyResult = PatchProxy.proxy(arrayOf<Any?>(this), null, changeQuickRedirect, true, 35401)
    if (proxyResult.isSupported) {
        return proxyResult.result as TeamRoundUserInfo?
    }
    // The cast throws if the account's userId call yields null or a non-String value.
    val selfUid = ClassroomConfig2.get().accountInfo.userId.invoke() as String
    val user_info_list = this.user_info_list
    if (user_info_list != null) {
        for (userInfo in user_info_list) {
            if (userInfo.user_basic_info?.user_id == selfUid) {
                return userInfo
            }
        }
    }
    return null
}

fun GroupedTeamRound.splitGroup(userGroupId: String): PKRoundInfo? {
    val proxyResult = PatchProxy.proxy(arrayOf<Any?>(this, userGroupId), null, changeQuickRedirect, true, 35402)
    if (proxyResult.isSupported) {
        return proxyResult.result as PKRoundInfo?
    }
    // Both lists must be non-empty (a null group_list counts as empty); otherwise the failure and
    // both sizes are logged and null is returned.
    if (groupInfos.isNotEmpty() && !teamRound.group_list.isNullOrEmpty()) {
        // 最多取前两组：与 userGroupId 相同的是用户所在组，另一组是对方组
        var otherGroup: CompeteGroup = CompeteGroup.Builder().build()
        var userGroup: CompeteGroup = CompeteGroup.Builder().group_id(userGroupId).build()
        val firstGroup = teamRound.group_list.getOrNull(0)
        if (firstGroup != null) {
            // Example: group_list [A, B] with userGroupId "B" gives userGroup B and otherGroup A.
            // With [A, C] and "B", the second entry overwrites the first, so otherGroup ends as C
            // and userGroup stays the placeholder.
            if (firstGroup.group_id == userGroupId) {
                userGroup = firstGroup
            } else {
                otherGroup = firstGroup
            }
        }
        val secondGroup = teamRound.group_list.getOrNull(1)
        if (secondGroup != null) {
            if (secondGroup.group_id == userGroupId) {
                userGroup = secondGroup
            } else {
                otherGroup = secondGroup
            }
        }
        var otherGroupInfo: TeamRoundGroupInfo = TeamRoundGroupInfo.Builder().build()
        var userGroupInfo: TeamRoundGroupInfo = TeamRoundGroupInfo.Builder().group_id(userGroupId).build()
        // The same matching is applied to groupInfos on its own. Each side's member info and
        // compete group are therefore chosen independently and only line up when both lists carry
        // the same group ids.
        val firstGroupInfo = groupInfos.getOrNull(0)
        if (firstGroupInfo != null) {
            if (firstGroupInfo.group_id == userGroupId) {
                userGroupInfo = firstGroupInfo
            } else {
                otherGroupInfo = firstGroupInfo
            }
        }
        val secondGroupInfo = groupInfos.getOrNull(1)
        if (secondGroupInfo != null) {
            if (secondGroupInfo.group_id == userGroupId) {
                userGroupInfo = secondGroupInfo
            } else {
                otherGroupInfo = secondGroupInfo
            }
        }
        // The other side goes first and the user's side second, the order PKRoundInfo documents
        // for groupInfo.
        return PKRoundInfo(
            teamRound.round_id,
            Pair(GroupInfo(otherGroupInfo, otherGroup), GroupInfo(userGroupInfo, userGroup)),
            teamRound.winner_list,
            teamRound.competition_rule,
            teamRound.cooperation_mode
        )
    }
    PkLogger.i("group_split_fail", Bundle().apply {
        putString("err_tips", "group_list or member_list empty")
        putInt("member_list_size", groupInfos.size)
        putInt("group_list_size", teamRound.group_list?.size ?: 0)
    })
    return null
}

/**
 * Applies splitGroup's first-two-entries rule and returns (other, user), but needs only group_list
 * and no member info.
 */
fun TeamRound.getCompeteGroup(userGroupId: String): Pair<CompeteGroup, CompeteGroup>? {
    val proxyResult = PatchProxy.proxy(arrayOf<Any?>(this, userGroupId), null, changeQuickRedirect, true, 35403)
    if (proxyResult.isSupported) {
        @Suppress("UNCHECKED_CAST")
        return proxyResult.result as Pair<CompeteGroup, CompeteGroup>?
    }
    if (group_list.isNullOrEmpty()) {
        PkLogger.i("group_split_fail", Bundle().apply {
            putString("err_tips", "compete_group empty")
            putInt("group_list_size", group_list?.size ?: 0)
        })
        return null
    }
    var otherGroup: CompeteGroup = CompeteGroup.Builder().build()
    var userGroup: CompeteGroup = CompeteGroup.Builder().group_id(userGroupId).build()
    val firstGroup = group_list.getOrNull(0)
    if (firstGroup != null) {
        if (firstGroup.group_id == userGroupId) {
            userGroup = firstGroup
        } else {
            otherGroup = firstGroup
        }
    }
    val secondGroup = group_list.getOrNull(1)
    if (secondGroup != null) {
        if (secondGroup.group_id == userGroupId) {
            userGroup = secondGroup
        } else {
            otherGroup = secondGroup
        }
    }
    return Pair(otherGroup, userGroup)
}
