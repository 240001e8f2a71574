/*
 * Lists three scaling modes, FILL, ASPECT_FILL and ASPECT_FIT, plus the shared patch redirect
 * field.
 */
package edu.jalbelia.classroom.classvideo.api.player

import com.meituan.robust.ChangeQuickRedirect

enum class ScalingMode {
    FILL,
    ASPECT_FILL,
    ASPECT_FIT;

    companion object {
        // Robust hotfix redirect
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
