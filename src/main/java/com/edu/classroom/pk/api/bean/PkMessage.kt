package com.edu.classroom.pk.api.bean

import edu.drariza.pk.TeamRound

/**
 * One team round of the room's PK as the older playback screen shows it: the round's id and status
 * ([RoundStatus]: 1 competing, 2 ended), its class groups and extra-point winners over the team round the PK
 * service returns.
 */
class PkMessage(val teamRound: TeamRound) {
    val roundId: String
        get() = teamRound.round_id ?: ""

    @RoundStatus
    val status: Int
        get() = teamRound.round_status?.value ?: 0

    /** The class groups competing in the round: id, name, the round's score and the rounds won. */
    val xiaobanList: List<Xiaoban>?
        get() = teamRound.group_list?.map { Xiaoban(it.group_id ?: "", it.group_name ?: "", it.round_score ?: 0, it.win_cnt ?: 0) }

    /** The groups that won the round's extra points, with the points (already in their round's score). */
    val roundUserResults: List<RoundResult>?
        get() = teamRound.winner_list?.map { RoundResult(it.group_id ?: "", it.gain_point ?: 0) }

    /** What the round's extra points were for (the round type: 1 sign-in, 2 quiz, 3 read-aloud, 4 the whole class present). */
    val extraPointType: Int
        get() = teamRound.round_type?.value ?: 0

    /** Which sides of the match the round has: 2 the own group and others, 1 the own group only, 3 others only, 0 none. */
    var matchResult = 0
        private set

    fun updateMatchResult(result: Int) {
        matchResult = result
    }

    class Xiaoban(val xiaobanId: String, val name: String, val score: Int, val winCount: Int)

    class RoundResult(val xiaobanId: String, val extraScore: Int)
}
