/*
 * Adapts a TeamRound message into Kotlin properties that read the wrapped round on every access,
 * and adds a mutable competeResult that is not taken from the round and starts as
 * CompeteResultUnknown. Every getter, and the competeResult setter, first calls Robust's
 * PatchProxy with the shared static patchRedirect. When the proxy reports the call as supported,
 * its result is returned, or for the setter the assignment is skipped. Otherwise the normal body
 * runs. Because nothing is copied, changes to the underlying TeamRound show through the wrapper.
 */
package com.edu.classroom.pk.core.classmode

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.pk.CompeteGroup
import edu.drariza.pk.CompeteResult
import edu.drariza.pk.RoundStatus
import edu.drariza.pk.RoundType
import edu.drariza.pk.RoundWinnerInfo
import edu.drariza.pk.TeamRound

class TeamRoundWrapper(private val teamRound: TeamRound) {
    /**
     * Independent of teamRound: it keeps its default until a caller assigns a result, and
     * reassigning it never touches the wrapped round.
     */
    var competeResult: CompeteResult = CompeteResult.CompeteResultUnknown
        set(value) {
            // A supported patch takes over the assignment, so the backing field keeps its previous
            // value.
            if (PatchProxy.proxy(arrayOf(value), this, patchRedirect, false, 35251).isSupported) {
                return
            }
            field = value
        }

    val roundId: String
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35253)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as String
            } else teamRound.round_id
        }

    val roundIndex: Int
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35254)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as Int
            } else teamRound.round_index
        }

    val roundType: RoundType
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35255)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as RoundType
            } else teamRound.round_type
        }

    val roundStatus: RoundStatus
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35256)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as RoundStatus
            } else teamRound.round_status
        }

    val groupList: List<CompeteGroup>
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35257)
            return if (patchProxyResult.isSupported) {
                // The cast checks only that the patch returned a List; element types are not
                // verified here, so a wrong element type fails later, where an element is used.
                patchProxyResult.result as List<CompeteGroup>
            } else teamRound.group_list
        }

    val winnerList: List<RoundWinnerInfo>
        get() {
            val patchProxyResult = PatchProxy.proxy(arrayOf(), this, patchRedirect, false, 35258)
            return if (patchProxyResult.isSupported) {
                patchProxyResult.result as List<RoundWinnerInfo>
            } else teamRound.winner_list
        }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
