/*
 * Playback variant of ImManagerImpl that only fixes the interactive scene to playback and
 * registers no playback event listener.
 */
package com.edu.classroom.im

import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.room.RoomStore

import edu.drariza.common.InteractiveScene

import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class PlaybackChatSession @Inject constructor(
        roomManager: RoomStore,
        @Named roomId: String
): ImManagerImpl(roomManager, roomId) {

    override val interactiveScene: InteractiveScene
        get() = InteractiveScene.InteractiveScenePlayback
}
