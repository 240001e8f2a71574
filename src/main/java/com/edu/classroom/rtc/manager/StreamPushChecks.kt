/*
 * Extension properties on OnerDeviceConfig that derive push flags from its device switches. Each
 * property returns a loaded patch's Boolean first when that patch supports the call.
 */
package com.edu.classroom.rtc.manager

import com.edu.classroom.compat.oner.OnerDeviceConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

// Robust hot-fix redirect, set when a patch is loaded
@JvmField
var pushChecksChangeQuickRedirect: ChangeQuickRedirect? = null

val OnerDeviceConfig.isPushingAudio: Boolean
    get() {
        val patch = PatchProxy.proxy(
            arrayOf<Any?>(this), null, pushChecksChangeQuickRedirect, true, 38653
        )
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // True only when micEnabled is true and cameraEnabled is false. Any other combination
        // gives false.
        return micEnabled && !cameraEnabled
    }

val OnerDeviceConfig.isPushingVideo: Boolean
    get() {
        val patch = PatchProxy.proxy(
            arrayOf<Any?>(this), null, pushChecksChangeQuickRedirect, true, 38654
        )
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // Derived from the speaker and screen-share switches. It is true only for speakerEnabled
        // true with screenShareEnabled false.
        return speakerEnabled && !screenShareEnabled
    }
