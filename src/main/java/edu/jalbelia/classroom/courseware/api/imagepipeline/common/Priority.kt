/*
 * Two priority levels declared LOW then HIGH, so compareTo orders HIGH after LOW.
 */
package edu.jalbelia.classroom.courseware.api.imagepipeline.common

import com.meituan.robust.ChangeQuickRedirect

enum class Priority {
    LOW,
    HIGH;
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
