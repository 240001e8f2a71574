/*
 * Defines what a vote screen must do: clear, bind a room, show errors and results.
 */
package com.edu.classroom.vote.ui

interface VoteView {
    fun clear()

    fun setRoomId(roomId: String?)

    fun showError(error: Throwable?)

    fun showResult(voteId: String?, totalSubmitCount: Int, seeScoreboard: Boolean)
}
