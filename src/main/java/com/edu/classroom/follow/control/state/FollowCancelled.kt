/*
 * Stateless singleton state for a cancelled follow, handed to onCancelled.
 */
package com.edu.classroom.follow.control.state

object FollowCancelled : FollowState()
