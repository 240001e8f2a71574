/*
 * Receives raw channel messages one by one, plus a reset callback.
 */
package com.edu.classroom.message

import edu.drariza.channel.ChannelMessage

interface MessageListener {
    fun onReset()
    fun onChannelMessage(message: ChannelMessage)
}
