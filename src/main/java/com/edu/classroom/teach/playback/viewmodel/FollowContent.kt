package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.follow.api.model.ReadContent

/**
 * The read-aloud content of a page, with the room it is read in.
 */
data class FollowContent(val readContent: ReadContent, val roomId: String)
