/*
 * Outgoing batch of board actions. actionList is mutable so that forceMarkEnd can replace its last
 * stroke.
 */
package com.edu.classroom.doodle.model

import edu.drariza.board.Action

data class DoodleSendPacket(
    val boardId: String,
    val packetId: Int,
    val operatorId: String,
    val operatorName: String,
    val actionList: MutableList<Action>,
    val version: Int
)
