package com.edu.classroom.pk.api.bean

import edu.drariza.pk.TeamRound

/**
 * One team round of the room's PK as the older playback screen shows it: the round's id and status
 * ([RoundStatus]: 1 competing, 2 ended) over the team round the PK service returns.
 */
class PkMessage(val teamRound: TeamRound) {
    val roundId: String
        get() = teamRound.round_id ?: ""

    @RoundStatus
    val status: Int
        get() = teamRound.round_status?.value ?: 0
}
