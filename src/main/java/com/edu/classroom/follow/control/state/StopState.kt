/*
 * State handed to onStop, holding the level, a result type defaulting to -1, and optional texts.
 */
package com.edu.classroom.follow.control.state

import edu.drariza.follow.FollowLevel

data class StopState(
    val level: FollowLevel,
    val resultType: Int = -1,
    val followId: String = "",
    val stimulateContent: String = "",
    private val showResultErrorTip: Boolean = false
) : FollowState()
