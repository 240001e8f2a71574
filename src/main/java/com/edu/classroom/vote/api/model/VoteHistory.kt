package com.edu.classroom.vote.api.model

/**
 * The vote panel's kept choice for one vote: the option chosen (0 for none) and whether it was submitted;
 * the older playback's vote cards also carry the vote's id and key.
 */
class VoteHistory(var option: Int = 0, var isSubmitted: Boolean = false) {
    var voteId: String? = null
    var voteKey: String? = null
}
