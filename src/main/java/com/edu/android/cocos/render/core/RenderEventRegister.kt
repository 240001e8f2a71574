package com.edu.android.cocos.render.core

import com.bytedance.sdk.bridge.js.b_2

object RenderEventRegister {
    private val events = HashSet<String>()

    /**
     * Remembers each name so callers can ask whether it was registered.
     */
    fun registerEvent(event: String) {
        events.add(event)
        b_2.a.a(event, "public")
    }

    fun hasRegisterEvent(event: String): Boolean {
        return events.contains(event)
    }
}
