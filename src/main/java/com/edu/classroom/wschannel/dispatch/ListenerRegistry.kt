package com.edu.classroom.wschannel.dispatch

/** Takes the message processor's results to the listeners. */
interface ListenerRegistry {
    fun onItemProcessed(item: ProcessedItem)
}
