package com.edu.classroom.follow.ui

import com.edu.classroom.follow.control.state.FollowState2

/**
 * Lets a caller register a FollowState2 listener.
 */
interface AudioFollowStateProvider {
    fun setStateListener(listener: FollowState2)
}
