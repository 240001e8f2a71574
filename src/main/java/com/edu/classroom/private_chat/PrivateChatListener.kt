/*
 * Callback interface through which private chat messages are delivered to observers.
 */
package com.edu.classroom.private_chat

interface PrivateChatListener {
    fun onMessage(message: PrivateChatMessage)
}
