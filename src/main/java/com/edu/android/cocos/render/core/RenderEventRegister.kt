/*
 * Records event names in a process-wide set and grants each one public privilege in the JS bridge
 * when it is registered.
 */
package com.edu.android.cocos.render.core

import com.bytedance.sdk.bridge.js.JsBridgeManager

object RenderEventRegister {
    private val events = HashSet<String>()

    fun registerEvent(event: String) {
        events.add(event)
        JsBridgeManager.registerPrivilege(event, "public")
    }

    fun hasRegisterEvent(event: String): Boolean {
        return events.contains(event)
    }
}
