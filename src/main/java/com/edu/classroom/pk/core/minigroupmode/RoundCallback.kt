/*
 * Receives round updates, which carry a done flag, group changes and round starts, where the group
 * may be null, and team chat messages.
 */
package com.edu.classroom.pk.core.minigroupmode

import edu.drariza.common.CooperationMode
import edu.drariza.pk.CompetitionRule
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound

interface RoundCallback {
    fun onRoundUpdated(round: TeamRound, doneRound: Boolean)
    fun onGroupChanged(group: GroupedTeamRound?)
    fun onRoundStart(group: GroupedTeamRound?, rule: CompetitionRule, mode: CooperationMode)
    fun onChatMessage(chat: TeamChat)
}
