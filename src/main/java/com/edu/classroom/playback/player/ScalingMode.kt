/*
 * Lists three scaling modes; the companion only holds the changeQuickRedirect field used by
 * PatchProxy.
 */
package com.edu.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect

enum class ScalingMode {
    FILL,
    ASPECT_FILL,
    ASPECT_FIT;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
