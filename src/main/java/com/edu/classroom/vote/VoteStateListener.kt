/*
 * Receives a vote's start, end, close and hide transitions, each with its state.
 */
package com.edu.classroom.vote

interface VoteStateListener {

    fun onStart(state: VoteState)

    fun onEnd(state: VoteState)

    fun onClose(state: VoteState)

    fun onHide(state: VoteState)
}
