/*
 * An exception carrying a video state code in its message; errorState stays reassignable after
 * construction.
 */
package com.edu.classroom.base.player

import com.meituan.robust.ChangeQuickRedirect

class VideoStateException(var errorState: Int) : Exception("video state error = $errorState") {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
