/*
 * An exception for a video state code, which is kept in errorState and also written into the
 * message.
 */
package edu.jalbelia.classroom.classvideo.api.player

import com.meituan.robust.ChangeQuickRedirect

class VideoStateException(errorState: Int) : Exception("video state error = $errorState") {
    companion object {
        // Robust hotfix redirect
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Reassigning this does not update the message.
     */
    var errorState: Int = errorState
}
