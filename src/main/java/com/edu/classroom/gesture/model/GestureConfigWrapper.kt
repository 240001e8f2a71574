/*
 * Wraps a GestureTypeConfig to answer whether an action id belongs to its gesture_action_id_list
 * and to render the config as text. Both methods first consult the patch redirect and return its
 * result when it reports the call as supported.
 */
package com.edu.classroom.gesture.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.gesture.GestureTypeConfig

class GestureConfigWrapper(val config: GestureTypeConfig) {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }

    fun containsActionId(id: Int): Boolean {
        val patchRedirectResult = PatchProxy.proxy(
            arrayOf<Any?>(id),
            this,
            patchRedirect,
            false,
            31748
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as Boolean
        }

        // Linear scan: an empty list yields false, and duplicate ids in the list do not change the
        // answer.
        for (item in config.gesture_action_id_list) {
            if (item == id) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        val patchRedirectResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            31749
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as String
        }
        // Builds ", remoteconfig=<config>", then swaps the first two characters for "ConfigData{",
        // giving ConfigData{remoteconfig=<config>}.
        return StringBuilder()
            .append(", remoteconfig=")
            .append(config.toString())
            .replace(0, 2, "ConfigData{")
            .append('}').toString()
    }
}
