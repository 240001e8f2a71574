/*
 * State of a vote that has begun: the room, an optional vote id and an optional list of correct
 * options.
 */
package com.edu.classroom.vote

/**
 * @Desc startState
 */
data class StartVoteState(
    var roomId: String,
    var voteId: String?,
    var rightOption: List<Int>?) :
    VoteState() {

    override fun toString(): String {
        return "startState(roomId=$roomId, voteId=$voteId, rightOption=$rightOption)"
    }
}
