/*
 * Immutable visibility, mute and record-hiding flags copied from a Builder; every flag defaults to
 * false, so a bare build() yields a hidden, unmuted config that does not hide records.
 */
package com.edu.classroom.base.config

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class DisplayConfig private constructor(
    builder: DisplayConfig.Builder
) {

    /**
     * Values are read once in the constructor, so reassigning builder fields after build() does
     * not change this instance.
     */
    val visible: Boolean = builder.visible

    val muted: Boolean = builder.muted

    /** Playback hides the student's own quiz answers (the playback quiz manager reads it). */
    val hideUserRecord: Boolean = builder.hideUserRecord

    @ClassroomConfigDsl
    class Builder {
        var visible: Boolean = false

        var muted: Boolean = false

        var hideUserRecord: Boolean = false

        fun build(): DisplayConfig {
            // Robust hot-patch hook
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 23407)
            if (result.isSupported) {
                return result.result as DisplayConfig
            }
            return DisplayConfig(this)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }


}
