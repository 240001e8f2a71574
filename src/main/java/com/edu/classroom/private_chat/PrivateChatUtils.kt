/*
 * Returns the side of a message that matches the local account's uid, checking the receiver first,
 * or null when neither uid matches.
 */
package com.edu.classroom.private_chat

import com.edu.classroom.base.config.ClassroomConfig2

fun PrivateChatMessage.getSelfUserData(): PrivateChatUser2? {
  val selfUid = ClassroomConfig2.get().accountInfo.userId.invoke()
  return when (selfUid) {
    receiver.uid -> receiver
    sender.uid -> sender
    else -> null
  }
}
