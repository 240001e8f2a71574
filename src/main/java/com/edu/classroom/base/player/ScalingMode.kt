/*
 * Names three ways video can be scaled: fill, aspect fill and aspect fit.
 */
package com.edu.classroom.base.player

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
