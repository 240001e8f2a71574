/*
 * Receives a user's identity type and stroke id, and a detailed form that adds the user id, state,
 * scroll scale and scroll offsets.
 */
package com.edu.classroom.doodle.view

interface UserStateListener {
    fun onUserState(identityType: IdentityType, strokeId: String)

    fun onUserStateDetailed(identityType: IdentityType, strokeId: String, userId: String, state: Int, scrollScale: Int, scrollOffsetX: Int, scrollOffsetY: Long)
}
