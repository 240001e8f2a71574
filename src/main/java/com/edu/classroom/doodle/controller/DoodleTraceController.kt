/*
 * Decodes a packed list of doodle packets on the DoodleExecutor executor and replays trace points
 * from other senders on the overlay view as Erase-identity user state. handlePacket decodes and
 * passes each group to handleDoodleEvent. Groups whose tag differs from the given owner go to
 * renderErasePoints, which turns scaled coordinates into view pixels. Groups carrying the owner's
 * own tag are only used to log how late they arrived. Any exception while decoding or rendering is
 * reported through DoodleLogDelegate instead of being thrown to the caller.
 */
package com.edu.classroom.doodle.controller

import android.graphics.Color
import com.edu.classroom.doodle.contract.DoodleTouchHandler
import com.edu.classroom.doodle.convert.decodePackets
import com.edu.classroom.doodle.convert.DoodleExecutor
import com.edu.classroom.doodle.convert.DoodleLogDelegate
import com.edu.classroom.doodle.model.DoodleGroup
import com.edu.classroom.doodle.model.action.TraceAction
import com.edu.classroom.doodle.view.IdentityType
import com.edu.classroom.doodle.view.UserStateListener

class DoodleTraceController(private val drawBridge: DoodleTouchHandler) {
    /**
     * Read once from drawBridge.overlayView at construction; if that was null, every view callback
     * below is skipped.
     */
    private var doodleView: UserStateListener? = null

    init {
        doodleView = drawBridge.overlayView
    }

    fun handlePacket(owner: String, packetListData: ByteArray) {
        // Runs asynchronously, so handlePacket returns before any point is rendered and the view
        // callbacks run on the executor's thread.
        DoodleExecutor.getInstance().executor.execute {
            try {
                val decodePackets = decodePackets(packetListData)
                if (decodePackets.isNullOrEmpty()) return@execute
                for (doodleEvent in decodePackets) {
                    handleDoodleEvent(owner, doodleEvent)
                }
            } catch (e: Exception) {
                DoodleLogDelegate.monitorErrorEvent(
                    "handle_trace_msg_fail",
                    e,
                    null
                )
            }
        }
    }

    private fun handleDoodleEvent(owner: String, doodleEvent: DoodleGroup) {
        if (owner != doodleEvent.tag) {
            val doodleGroups = ArrayList<DoodleGroup>()
            doodleGroups.add(doodleEvent)
            renderErasePoints(doodleEvent.name, doodleGroups)
        } else {
            // Only the first shape's order is used; with no shapes or a null order nothing is
            // logged.
            val order = doodleEvent.shapes.firstOrNull()?.order
            if (order != null) {
                monitorSelfPacketDelay(order)
            }
        }
    }

    private fun renderErasePoints(owner: String, doodleGroups: List<DoodleGroup>?) {
        if (doodleGroups.isNullOrEmpty()) return
        val screenWidth = drawBridge.data.width
        val screenHeight = drawBridge.data.height
        for (doodleEvent in doodleGroups) {
            // The name filter passes for the one-element list built in handleDoodleEvent, since
            // owner is that group's own name.
            if (owner != doodleEvent.name) continue
            for (doodleAction in doodleEvent.shapes) {
                // Shapes other than TraceAction are ignored.
                if (doodleAction !is TraceAction) continue
                val userId = doodleAction.userId
                val userName = doodleAction.label
                val color = parseOwnerColor(doodleAction.color)
                val trace = doodleAction
                val allPoint = trace.points
                for (pointAction in allPoint) {
                    if (pointAction.position == 2) { //移除当前userId的状态
                        doodleView?.onUserState(IdentityType.Erase, userId)
                        continue
                    }
                    // Point coordinates are sent scaled to 0..10000 of the view size
                    val x = pointAction.x!! * 1F / 10000f * screenWidth
                    val y = pointAction.y!! * 1F / 10000f * screenHeight
                    doodleView?.onUserStateDetailed(
                        IdentityType.Erase,
                        userId,
                        userName,
                        color,
                        x.toInt(),
                        y.toInt(),
                        pointAction.ts!!
                    )
                }
            }
        }
    }

    private fun monitorSelfPacketDelay(packetTime: Long) {
        // Logs arrival minus order, with order read as a time in DoodleLogDelegate.getTimestamp()
        // units.
        val arrivalTime = DoodleLogDelegate.getTimestamp()
        DoodleLogDelegate.monitorLog(
            "doodle_DoodleTraceController",
            "monitorSelfPacketDelay: self packet delay = " + (arrivalTime - packetTime)
        )
    }

    /**
     * The stored color lacks the leading '#'; unparseable input falls back to a fixed color
     * instead of failing the stroke.
     */
    private fun parseOwnerColor(colorStr: String): Int {
        return try {
            Color.parseColor("#$colorStr")
        } catch (e: Throwable) {
            Color.parseColor("#FD3042")
        }
    }

    companion object
}
