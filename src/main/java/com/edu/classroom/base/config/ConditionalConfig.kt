/*
 * Snapshot of a condition, made of a fixed flag and a provider evaluated on demand, taken from a
 * Builder whose defaults are false and a provider returning false. The two values are stored
 * separately; nothing here combines them.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ConditionalConfig private constructor(
    builder: ConditionalConfig.Builder
) {

    val enabled: Boolean = builder.enabled

    /**
     * Stored as the function itself, so the condition is evaluated each time it is invoked, not at
     * build time.
     */
    val enabledProvider: () -> Boolean = builder.enabledProvider

    @ClassroomConfigDsl
    class Builder {

        var enabled: Boolean = false

        /**
         * Decides whether the config applies, default false
         */
        var enabledProvider: () -> Boolean = { false }
            set(value) {
                // Robust hot-patch hook
                if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 23392).isSupported) {
                    // A patch that handles the assignment leaves the previous provider in place.
                    return
                }
                field = value
            }

        fun build(): ConditionalConfig {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23393)
            if (result.isSupported) {
                return result.result as ConditionalConfig
            }
            return ConditionalConfig(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }


}
