/*
 * Builds the View for a participant from identity type, room, user and peer ID.
 */
package com.edu.classroom.doodle.listener

import android.view.View
import com.edu.classroom.doodle.view.IdentityType

interface DoodleViewFactory {
    fun createView(identityType: IdentityType, roomId: String, userId: String, peerId: Int): View
}
