package com.edu.classroom.follow.ui

import com.edu.classroom.follow.control.state.FollowState

/**
 * Lets a caller register a FollowState listener.
 */
interface AudioFollowStateProvider {
    fun setStateListener(listener: FollowState)
}
