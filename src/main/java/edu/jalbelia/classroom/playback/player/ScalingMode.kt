/*
 * Declares three scaling constants, FILL, ASPECT_FILL and ASPECT_FIT, with no behaviour of their
 * own.
 */
package edu.jalbelia.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect

enum class ScalingMode {
    FILL, ASPECT_FILL, ASPECT_FIT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
