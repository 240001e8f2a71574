package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.teach.api.model.FollowData

/**
 * A read-aloud state of the playback to show: the follow mode and data of the message, the page and
 * courseware it belongs to, whether it is the first shown after a seek, whether it happens at the
 * current position, and the id of the page's read-aloud content.
 */
data class LiveContent(
    val type: Int,
    val followData: FollowData?,
    val pageId: String,
    val courseWareId: String,
    val roomId: String,
    val waitingForSync: Boolean,
    val isNow: Boolean,
    val contentId: String
)
