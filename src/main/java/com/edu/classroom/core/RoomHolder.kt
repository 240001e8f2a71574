/*
 * Holds the nested RoomParams, which carries a room's client type, id and scene as lateinit
 * fields, plus a private tag.
 */
package com.edu.classroom.core

import com.meituan.robust.ChangeQuickRedirect

import edu.drariza.common.ClientType

class RoomHolder {

    class RoomParams {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * Reading any lateinit field before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var clientType: ClientType
        lateinit var roomId: String
        lateinit var scene: Scene
        private var tag: String = ""
    }
}
