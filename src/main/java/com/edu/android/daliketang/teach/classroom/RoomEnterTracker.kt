/*
 * Decides the enter type for a room entry: an explicit type supplied by the caller wins, otherwise
 * "reenter" for a room id already seen and "first" for a new one. Seen ids live in an in-memory
 * list kept by the object, so they are forgotten when the process ends.
 */
package com.edu.android.daliketang.teach.classroom

import android.text.TextUtils
import com.edu.android.daliketang.teach.entity.LiveEnterRoomArgs
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object RoomEnterTracker {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * May contain the same id more than once, because an explicit enter type records the room
     * without checking first.
     */
    private val enteredRoomIds: MutableList<String> = mutableListOf<String>()

    /**
     * 记录进入过的房间
     */
    private fun recordRoom(roomId: String?) {
        if (PatchProxy.proxy(
                arrayOf(roomId),
                this, changeQuickRedirect,
                false, 15431
            ).isSupported) {
            return
        }
        // Empty or null ids are never stored, so they always resolve to "first".
        if (TextUtils.isEmpty(roomId)) return
        enteredRoomIds.add(roomId!!)
    }

    fun resolveEnterRoomType(enterRoomArgs: LiveEnterRoomArgs, enterType: String): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(enterRoomArgs, enterType),
            this, changeQuickRedirect,
            false, 15432
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // The room is still recorded, so a later call with an empty type for the same id returns
        // "reenter".
        if (!TextUtils.isEmpty(enterType)) {
            //已指定进入类型，直接使用
            recordRoom(enterRoomArgs.roomId)
            return enterType
        }
        if (hasEntered(enterRoomArgs.roomId)) {
            //二次进入
            return "reenter"
        }
        recordRoom(enterRoomArgs.roomId)
        return "first"
    }

    /**
     * 是否已进入过该房间
     */
    private fun hasEntered(roomId: String?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(roomId),
            this, changeQuickRedirect,
            false, 15433
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (TextUtils.isEmpty(roomId)) return false
        return enteredRoomIds.contains(roomId!!)
    }
}
