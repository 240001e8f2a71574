package com.edu.classroom.channel.channel

/** Told by the channel dispatcher when the channel in use should switch (ws channel, priority poll, stop). */
interface ChannelDispatchListener {
    fun onChannelDispatchEvent(event: ChannelDispatchEvent)
}
