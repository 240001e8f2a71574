/*
 * Sealed root of the follow states, so a when over them can be exhaustive.
 */
package com.edu.classroom.follow.control.state

sealed class FollowState
