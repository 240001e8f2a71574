/*
 * Callback contract for room events: users joining and leaving, connect and disconnect, remote
 * stream stats, room errors and video size changes. Implementers must write the join, leave,
 * connected and disconnected callbacks. The other three have default bodies that forward to static
 * methods in RtcRoomListenerDefaults. Those defaults only consult PatchProxy and otherwise do
 * nothing. An implementer that does not override them therefore ignores remote stream, error and
 * video size events.
 */
package com.edu.classroom.rtc.api

import com.edu.classroom.compat.IClassroomOnerEngineHandler
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

interface RtcRoomListener {

    fun onUserJoined(roomId: String, streamKey: String?)

    fun onUserLeft(roomId: String, streamKey: String?)

    fun onRemoteStreamEvent(roomId: String, stats: IClassroomOnerEngineHandler.RtcStats2?) =
        RtcRoomListenerDefaults.onRemoteStreamEvent(this, roomId, stats)

    fun onRoomError(roomId: String, message: String?) =
        RtcRoomListenerDefaults.onRoomError(this, roomId, message)

    fun onRoomConnected()

    fun onRoomDisconnected()

    fun onVideoSizeChanged(roomId: String, width: Int, height: Int) =
        RtcRoomListenerDefaults.onVideoSizeChanged(this, roomId, width, height)

    /**
     * Holds the default behaviour as static methods that take the listener as their first
     * argument, in place of a this reference.
     */
    object RtcRoomListenerDefaults {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        public fun onVideoSizeChanged(listener: RtcRoomListener, roomId: String, width: Int, height: Int) {
            // Passes null as the target and true for the static flag, since there is no instance.
            // Whether PatchProxy reports the call as supported or not, the method returns with no
            // other effect.
            if (PatchProxy.proxy(
                    arrayOf(listener, roomId, width, height), null, changeQuickRedirect,
                    true, 38308
                ).isSupported
            ) {
                return
            }
        }

        @JvmStatic
        public fun onRemoteStreamEvent(
            listener: RtcRoomListener,
            roomId: String,
            stats: IClassroomOnerEngineHandler.RtcStats2?
        ) {
            if (PatchProxy.proxy(
                    arrayOf(listener, roomId, stats), null, changeQuickRedirect,
                    true, 38307
                ).isSupported
            ) {
                return
            }
        }

        @JvmStatic
        public fun onRoomError(listener: RtcRoomListener, roomId: String, message: String?) {
            if (PatchProxy.proxy(
                    arrayOf(listener, roomId, message), null, changeQuickRedirect,
                    true, 38306
                ).isSupported
            ) {
                return
            }
        }

    }

}
