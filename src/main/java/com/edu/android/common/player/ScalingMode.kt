/*
 * Lists three scaling modes whose ordinals run FILL 0, ASPECT_FILL 1, ASPECT_FIT 2, so reordering
 * them changes those values.
 */
package com.edu.android.common.player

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
