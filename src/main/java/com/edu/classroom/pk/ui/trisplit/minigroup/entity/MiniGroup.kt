/*
 * Flattens a GroupInfo into the values a mini-group PK entry shows: name, member list, points,
 * completion degree and time. MiniGroupFactory.create walks memberInfo.user_info_list to build
 * GroupMember entries and copies four CompeteGroup fields. FACTORY is the shared factory instance.
 * Equality, hash and toString cover all five fields, and each defers first to PatchProxy.proxy.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.entity

import com.edu.classroom.base.config.ClassroomConfig2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class MiniGroup(val groupName: String,
                val groupMembers: List<GroupMember>,
                val groupPoints: Int,
                val completionDegree: Int,
                val consumedTime: Long) {
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 35398)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is MiniGroup) return false
        if (groupName != other.groupName) return false
        // List equality is element-wise and order-sensitive, so the same members in a different
        // order make two groups unequal.
        if (groupMembers != other.groupMembers) return false
        if (groupPoints != other.groupPoints) return false
        if (completionDegree != other.completionDegree) return false
        if (consumedTime != other.consumedTime) return false
        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35397)
        if (result.isSupported) {
            return result.result as Int
        }
        var hash = groupName.hashCode()
        hash = 31 * hash + groupMembers.hashCode()
        hash = 31 * hash + groupPoints
        hash = 31 * hash + completionDegree
        hash = 31 * hash + consumedTime.hashCode()
        return hash
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 35396)
        if (result.isSupported) {
            return result.result as String
        }
        return "MiniGroup(groupName=$groupName, groupMembers=$groupMembers, groupPoints=$groupPoints, completionDegree=$completionDegree, consumedTime=$consumedTime)"
    }

    class MiniGroupFactory {

        fun create(groupInfo: GroupInfo): MiniGroup {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(groupInfo), this, changeQuickRedirect, false, 35399)
            if (result.isSupported) {
                return result.result as MiniGroup
            }
            //group members
            val groupMembers: MutableList<GroupMember> = mutableListOf()
            // A null user_info_list yields an empty member list, and the members keep the list's
            // order.
            groupInfo.memberInfo.user_info_list?.forEach {
                // Missing basic info, name or avatar become empty strings. The == true check makes
                // a null fastest_user_list count as not fastest. isSelected is true only when
                // user_id equals the current account's userId, which is read once per member.
                groupMembers.add(GroupMember(it.user_basic_info?.user_name
                        ?: "",
                        it.user_basic_info?.avatar_url ?: "",
                        groupInfo.memberInfo.fastest_user_list?.contains(it.user_basic_info?.user_id) == true,
                        it.user_basic_info?.user_id == ClassroomConfig2.get().accountInfo.userId.invoke()))
            }

            // Points come from win_cnt, completion degree from round_score and consumed time from
            // time_cost_ms, all copied unchanged.
            val groupName = groupInfo.competeInfo.group_name
            val groupPoints = groupInfo.competeInfo.win_cnt
            val completionDegree = groupInfo.competeInfo.round_score
            val consumedTime = groupInfo.competeInfo.time_cost_ms

            return MiniGroup(groupName, groupMembers, groupPoints, completionDegree, consumedTime)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * A single factory instance shared by all callers; create keeps no fields between calls.
         */
        @JvmField
        val FACTORY = MiniGroupFactory()
    }
}
