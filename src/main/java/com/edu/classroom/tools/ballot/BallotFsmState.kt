/*
 * Defines the closed set of ballot state-machine states, which BallotStateListener callbacks
 * receive. NoneState and IdleState carry no data. StartState and EndState hold mutable ballot
 * fields with empty or zero defaults.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.ballot.BallotStatistic

sealed class BallotFsmState

class NoneState : BallotFsmState()

class IdleState : BallotFsmState()

/**
 * Because this is a data class with var fields, equality and hashCode change whenever a field is
 * reassigned.
 */
data class StartState(
    var ballotId: String = "",
    var option_cnt: Int = 0
) : BallotFsmState() {
    override fun toString(): String = "startState(ballotId=$ballotId, option_cnt=$option_cnt)"
}

data class EndState(
    var ballotId: String = "",
    var option_cnt: Int = 0,
    var select_options: Int = 0,
    var ballotStatistic: BallotStatistic? = BallotStatistic(100, listOf(30, 70))
) : BallotFsmState() {
    override fun toString(): String =
        "endState(ballotId=$ballotId, option_cnt=$option_cnt, select_options=$select_options, ballotStatistic=$ballotStatistic)"
}
