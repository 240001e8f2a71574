/*
 * Holds two playback switches, autoplay and looping, both false unless set on the Builder before
 * build().
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PlaybackConfig private constructor(
    builder: PlaybackConfig.Builder
) {

    val autoPlay: Boolean = builder.autoPlay

    val looping: Boolean = builder.looping

    class Builder {
        var autoPlay: Boolean = false

        var looping: Boolean = false

        /**
         * Returns a patch-supplied config when a Robust patch handles the call, otherwise a new
         * config holding the builder's current flags.
         */
        fun build(): PlaybackConfig {
            // Robust hot-patch hook
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23411)
            if (result.isSupported) {
                return result.result as PlaybackConfig
            }
            return PlaybackConfig(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }


}
