/*
 * Wraps a single on/off flag, taken from its Builder when build() runs; the flag is off by
 * default.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class SwitchConfig private constructor(
    builder: SwitchConfig.Builder
) {

    val enabled: Boolean = builder.enabled

    @ClassroomConfigDsl
    class Builder {
        /**
         * the switch is on / off
         */
        var enabled: Boolean = false

        /**
         * Each call builds a new instance, so one builder can produce several configs, each
         * reflecting the flag's value at the time of its call.
         */
        fun build(): SwitchConfig {
            // Robust hot-patch hook
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23408)
            if (result.isSupported) {
                return result.result as SwitchConfig
            }
            return SwitchConfig(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }


}
