package com.edu.classroom.vote

/**
 * The vote is taken off the screen without being closed (playback seeks past it).
 */
data class VoteHideState(
    var roomId: String,
    var voteId: String?
) : VoteState()
