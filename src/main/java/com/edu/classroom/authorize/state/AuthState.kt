/*
 * Holds one snapshot of the auth interaction state as mutable fields: switch, version, countdown,
 * group layout, round and per-user info.
 */
package com.edu.classroom.authorize.state

import edu.drariza.common.GroupAuth
import edu.drariza.common.GroupUserInfo

/**
 * 实时互动相关数据
 */
class AuthState {
    /**
     * 当前业务开关是否打开
     */
    var switchOn: Boolean = false

    /**
     * 互动版本
     */
    var version: Int = 0


    /**
     * 倒计时剩余时间，默认为 -1
     */
    var timeCount: Int = -1

    /**
     * 分组信息
     */
    var groupAuth: GroupAuth? = null

    /**
     * 轮次信息
     */
    var roundIndex: Int = 0

    /**
     * 每位用户具体信息
     */
    var userInfoList: List<GroupUserInfo>? = null

    /**
     * Two states are equal only when all six fields match; groupAuth and userInfoList use their
     * own equals, so two null lists count as equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is AuthState) {
            false
        } else {
            !(switchOn != other.switchOn
                    || version != other.version
                    || timeCount != other.timeCount
                    || groupAuth != other.groupAuth
                    || roundIndex != other.roundIndex
                    || userInfoList != other.userInfoList)
        }
    }

    /**
     * Hashing only version stays consistent with equals, since equal states share a version, but
     * states that differ only in other fields share a hash.
     */
    override fun hashCode(): Int {
        return version.hashCode()
    }

    override fun toString(): String {
        return StringBuilder().apply {
            append("switch=").append(switchOn).append(",\n")
            append("version=").append(version).append(",\n")
            append("timeCount=").append(timeCount).append(",\n")
            append("groupAuth=").append(groupAuth).append(",\n")
            append("roundIndex=").append(roundIndex).append(",\n")
            append("userInfoList=").apply {
                // Each user prints only as [user_id, auth_index], and missing nested info appends
                // null; a null list prints nothing after the label.
                userInfoList?.forEach { info ->
                    append("[")
                    append(info.user_basic_info?.user_id)
                    append(", ")
                    append(info.user_competition_info?.auth_index)
                    append("] ")
                }
            }
        }.toString()
    }
}
