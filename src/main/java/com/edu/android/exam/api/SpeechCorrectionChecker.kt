/*
 * Decides whether a speech correction has no audio to offer, looking at both the server URL and
 * the local path.
 */
package com.edu.android.exam.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object SpeechCorrectionChecker {
    @JvmStatic
    fun isCorrectionBlank(correction: SpeechCorrection?): Boolean {
        val o = PatchProxy.proxy(arrayOf<Any?>(correction), null, changeQuickRedirect, true, 18448)
        if (o.isSupported) {
            return o.result as Boolean
        }
        // && binds before ||, so an empty audioUrl with a localPath set gives false.
        return correction == null || correction.audioUrl.isNullOrEmpty() && correction.localPath.isNullOrEmpty()
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
