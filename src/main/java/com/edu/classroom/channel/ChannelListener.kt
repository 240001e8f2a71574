/*
 * Callback contract for receiving connection-state changes and routed classroom messages from the
 * channel layer.
 */
package com.edu.classroom.channel

import com.edu.classroom.channel.message2.ClassroomMessage

interface ChannelListener {
    fun onConnectStateChanged(state: Int)

    fun onMessage(message: ClassroomMessage)
}
