/*
 * Groups send packets for one room, page and board under a single operator.
 */
package com.edu.classroom.doodle.model

data class DoodleSendPacketList(
    val roomId: String,
    val pageId: String,
    val boardId: String,
    val operator: String,
    val packetList: List<DoodleSendPacket>
)
