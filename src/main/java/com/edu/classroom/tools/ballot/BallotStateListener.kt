/*
 * Receives a callback for each ballot lifecycle event, always with the current BallotFsmState.
 */
package com.edu.classroom.tools.ballot

interface BallotStateListener {
    fun onStart(state: BallotFsmState)

    fun onEnd(state: BallotFsmState)

    fun onClose(state: BallotFsmState)

    fun onReset(state: BallotFsmState)
}
