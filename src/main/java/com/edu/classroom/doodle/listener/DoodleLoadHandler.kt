/*
 * Loads a DoodleSendPacketList and reports selections to a DoodleSelectionListener; loadWithFlag
 * also takes a reset flag.
 */
package com.edu.classroom.doodle.listener

import com.edu.classroom.doodle.model.DoodleSendPacketList

interface DoodleLoadHandler {
    fun load(orderInfo: DoodleSendPacketList, listener: DoodleSelectionListener)

    fun loadWithFlag(
        orderInfo: DoodleSendPacketList,
        reset: Boolean,
        listener: DoodleSelectionListener
    )
}
