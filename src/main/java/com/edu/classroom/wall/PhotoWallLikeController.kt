package com.edu.classroom.wall

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.FsmEventHub
import com.edu.classroom.wall.adapter.PhotoWallLikeManager
import javax.inject.Inject
import javax.inject.Named

// Photo wall manager wired with the room's FSM, message dispatcher and like manager.
class PhotoWallLikeController @Inject constructor(
    @Named(value = "roomId") private var roomId: String,
    private val fsmManager: FsmEventHub,
    private val messageDispatcher: MessageDispatcher,
    private val photoWallLikeManager: PhotoWallLikeManager
) : LivePhotoWallManager(roomId, fsmManager, messageDispatcher, photoWallLikeManager)
