/*
 * Holds a TeamRound with a mutable list of TeamRoundGroupInfo entries and renders both as text.
 * The secondary constructor fills the list with the given groups' elements, and toString prints
 * only the round when the list is empty.
 */
package com.edu.classroom.pk.core.minigroupmode

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.pk.TeamRound
import edu.drariza.pk.TeamRoundGroupInfo

class GroupedTeamRound(val teamRound: TeamRound) {
    /**
     * Starts empty. Because the list is exposed as mutable, callers can change it after
     * construction.
     */
    val groupInfos: MutableList<TeamRoundGroupInfo> = ArrayList<TeamRoundGroupInfo>()

    constructor(teamRound: TeamRound, groupList: List<TeamRoundGroupInfo>) : this(teamRound) {
        groupInfos.clear()
        groupInfos.addAll(groupList)
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35345)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        var groupDesc: String? = null
        if (!groupInfos.isEmpty()) {
            groupDesc = ""
            // Each entry is prefixed by its zero-based index with no separator, so infos A and B
            // give "0A, 1B".
            groupInfos.forEachIndexed { index, info ->
                groupDesc = if (groupDesc!!.isEmpty()) {
                    "$index$info"
                } else {
                    "$groupDesc, $index$info"
                }
            }
        }
        // groupDesc stays null only when the list was empty, and that selects the plain round
        // text.
        return if (groupDesc == null) {
            teamRound.toString()
        } else {
            "$teamRound,GroupInfo{$groupDesc}"
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
