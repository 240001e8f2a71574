/*
 * Holds the mutable state of one gesture session: session info, active and completed flags,
 * config, FSM data, banner info, gesture type, the current StateCode and a GestureTimer. The state
 * and stateData setters pass through the patch redirect first, and when it handles the call the
 * assignment is skipped. copyInfoOnly starts a fresh state that keeps only the session info, so
 * the same room and user begin again with defaults.
 */
package com.edu.classroom.gesture.model

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.GestureType
import edu.drariza.gesture.GestureBannerInfo
import edu.drariza.gesture.GestureFsmData

class GestureState2 {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }

    var info: SessionInfo? = null
    var active: Boolean = false
    var config: GestureConfigWrapper? = null
    var fsmData: GestureFsmData? = null
    var bannerInfo: GestureBannerInfo? = null
    var completed: Boolean = false
    var gestureType: GestureType? = null

    /**
     * Starts at ON_OFF; a redirected set leaves the previous value in place.
     */
    var state: StateCode = StateCode.ON_OFF
        set(value) {
            val patchRedirectResult = PatchProxy.proxy(
                arrayOf<Any?>(value),
                this,
                patchRedirect,
                false,
                31750
            )
            if (patchRedirectResult.isSupported) {
                return
            }
            field = value
        }
    /**
     * Each instance starts with its own unmatched GestureTimer.
     */
    var stateData: GestureTimer = GestureTimer()
        set(value) {
            val patchRedirectResult = PatchProxy.proxy(
                arrayOf<Any?>(value),
                this,
                patchRedirect,
                false,
                31751
            )
            if (patchRedirectResult.isSupported) {
                return
            }
            field = value
        }

    // 返回一个新状态，仅保留会话信息的副本
    fun copyInfoOnly(): GestureState2 {
        val patchRedirectResult = PatchProxy.proxy(
            arrayOf<Any?>(),
            this,
            patchRedirect,
            false,
            31752
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as GestureState2
        }
        val newState = GestureState2()
        if (info != null) {
            // SessionInfo is rebuilt field by field, so the new state does not share the old
            // instance; a null info stays null.
            newState.info = SessionInfo(info!!.roomId, info!!.username, info!!.classname)
        }
        return newState
    }
}
