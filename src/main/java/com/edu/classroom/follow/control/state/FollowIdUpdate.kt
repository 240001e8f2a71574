/*
 * Follow state carrying a new follow id, handed to onIdUpdate.
 */
package com.edu.classroom.follow.control.state

class FollowIdUpdate(val followId: String) : FollowState()
