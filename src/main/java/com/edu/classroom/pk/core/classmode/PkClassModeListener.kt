/*
 * Callback interface for PK class-mode events: every method has an empty default body, so an
 * implementer overrides only the events it handles.
 */
package com.edu.classroom.pk.core.classmode

import edu.drariza.pk.PraiseGroup
import edu.drariza.pk.RoundType
import edu.drariza.pk.TeamChat
import edu.drariza.pk.TeamRound

interface PkClassModeListener {

    fun onPkFlagChanged(showPkUi: Boolean) {}

    fun onRoundTypeUpdate(roundType: RoundType, roundData: TeamRound?) {}

    fun onPraiseDataUpdate(praiseData: PraiseGroup, roundType: RoundType) {}

    fun onTeamChat(teamChat: TeamChat) {}

    fun onSettleShow(teamRound: TeamRound) {}

    fun onRoundSettle(teamRound: TeamRound, isPlayback: Boolean) {}

    fun onPkStop(teamRound: TeamRound, isPlayback: Boolean, isShowRank: Boolean) {}
}
