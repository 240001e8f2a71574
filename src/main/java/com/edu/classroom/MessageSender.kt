/*
 * Declares sending user, user-list, text and status messages to a room, each with a MessageTag;
 * the text and status variants also take two boolean flags.
 */
package com.edu.classroom

import com.edu.classroom.rtc.api.UserStream

interface MessageSender {
    fun sendUserMessage(roomId: String, tag: MessageTag, user: UserStream)
    fun sendTextMessage(
        roomId: String,
        tag: MessageTag,
        text: String,
        userId: Boolean,
        isOrdered: Boolean
    )

    fun sendUserMessageList(roomId: String, tag: MessageTag, users: List<UserStream>)

    fun sendStatusMessage(roomId: String, tag: MessageTag, serverId: Boolean, isOrdered: Boolean)


}
