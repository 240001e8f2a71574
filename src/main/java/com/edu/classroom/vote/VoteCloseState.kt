package com.edu.classroom.vote

/**
 * The teacher closed the vote: the panel goes away.
 */
data class VoteCloseState(
    var roomId: String,
    var voteId: String?
) : VoteState()
