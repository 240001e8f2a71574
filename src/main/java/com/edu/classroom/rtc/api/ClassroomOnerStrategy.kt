/*
 * Names two choices: keep picture quality or keep frame rate. The enum holds only the options and
 * has no behaviour.
 */
package com.edu.classroom.rtc.api

import com.meituan.robust.ChangeQuickRedirect

enum class ClassroomOnerStrategy {
    MAINTAIN_QUALITY,
    MAINTAIN_FRAMERATE;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
