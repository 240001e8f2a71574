/*
 * Stateless singleton idle state; FollowHandler has no callback that takes it.
 */
package com.edu.classroom.follow.control.state

object FollowIdle : FollowState()
