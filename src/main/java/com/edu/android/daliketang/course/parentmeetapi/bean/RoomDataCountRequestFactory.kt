/*
 * Builds a RoomDataCountRequest by wrapping an event type and a sale activity id in a
 * RoomSaleEvent and pairing it with a room id.
 */
package com.edu.android.daliketang.course.parentmeetapi.bean

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object RoomDataCountRequestFactory {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun createRoomDataCountRequest(
        roomId: String?,
        eventName: Int,
        saleActivityId: String?
    ): RoomDataCountRequest {
        // Arguments go to PatchProxy in parameter order with eventName boxed; when isSupported,
        // the result is cast to RoomDataCountRequest and the body below is skipped.
        val proxy = PatchProxy.proxy(
            arrayOf(
                roomId,
                eventName,
                saleActivityId
            ), this, changeQuickRedirect, false, 5069
        )
        if (proxy.isSupported) {
            return proxy.result as RoomDataCountRequest
        }
        // Null roomId or saleActivityId values pass into the request unchanged; eventName is
        // written under event_type.
        val countEvent = RoomSaleEvent(eventName = eventName, saleActivityId = saleActivityId)
        return RoomDataCountRequest(roomId = roomId, countEvent = countEvent)
    }
}
