/*
 * State of a finished vote: the room, the vote id, the correct and selected option lists, and
 * whether to animate.
 */
package com.edu.classroom.vote

/**
 * @Desc endState
 */
data class EndVoteState(
    var roomId: String,
    var voteId: String?,
    var rightOption: List<Int>?,
    var selectOptions: List<Int>?,
    var withAnim: Boolean
) : VoteState() {

    override fun toString(): String {
        return "endState(roomId=$roomId, voteId=$voteId, rightOption=$rightOption, selectOptions=$selectOptions, withAnim=$withAnim)"
    }
}
