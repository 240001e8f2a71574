/*
 * Turns a send packet into the wire Packet and can rewrite its final stroke point before sending.
 * Each Action is encoded and wrapped as a ByteString, and actions that fail to encode are dropped
 * instead of failing the packet.
 */
package com.edu.classroom.doodle.model

import edu.drariza.board.Action
import edu.drariza.board.ActionType
import edu.drariza.board.Packet
import edu.drariza.board.Point
import java.io.ByteArrayInputStream
import okio.ByteString
import okio.ByteString.Companion.readByteString

fun DoodleSendPacket.toPacket(): Packet {
    // The packet version is always 2, not the version field of DoodleSendPacket.
    return Packet.Builder()
        .packet_id(packetId)
        .board_id(boardId)
        .operator_id(operatorId)
        .operator_name(operatorName)
        .actions(actionList.mapNotNull {
            encodeAction(it)
        })
        .version(2)
        .build()
}

fun DoodleSendPacket.forceMarkEnd() {
    val lastAction = actionList.lastOrNull()
    // Nothing changes when the list is empty or its last action is not a stroke.
    if (lastAction?.action != ActionType.ActionType_Stroke.value) return
    val points = mutableListOf<Point>()
    lastAction.stroke?.apply {
        this.points?.apply {
            points.addAll(this)
        }
    }
    // With no points nothing is rebuilt. Otherwise the last point is swapped for a copy with
    // position 2, and the stroke and action are rebuilt through newBuilder.
    points.lastOrNull()?.let { lastPoint ->
        val endPoint = lastPoint.newBuilder()
            .position(2)
            .build()
        points.remove(lastPoint)
        points.add(endPoint)
        val newStroke = lastAction.stroke.newBuilder()
            .points(points)
            .build()
        // The rebuilt action is appended after the removal, so it is still the last entry.
        actionList.remove(lastAction)
        val endAction = lastAction.newBuilder()
            .stroke(newStroke)
            .build()
        actionList.add(endAction)
    }

}

private fun encodeAction(action: Action): ByteString? {
    return try {
        val array = action.encode()
        ByteArrayInputStream(array).readByteString(array.size)
    } catch (e: Throwable) {
        null
    }
}
