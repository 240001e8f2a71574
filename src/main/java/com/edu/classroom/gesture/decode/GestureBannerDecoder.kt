/*
 * Turns a classroom message's payload bytes into a GestureBannerInfo through that type's ADAPTER,
 * with decode simply delegating to decodePayload. Any failure while decoding is logged and becomes
 * null, so callers must handle a null result rather than an exception.
 */
package com.edu.classroom.gesture.decode

import com.edu.classroom.channel.message2.ClassroomMessage
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.message.MessageDecoder
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.gesture.GestureBannerInfo
import javax.inject.Inject

class GestureBannerDecoder @Inject constructor() : MessageDecoder<GestureBannerInfo?> {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

    }

    override fun decode(message: ClassroomMessage): GestureBannerInfo? =
        decodePayload(message)

    @Suppress("MemberVisibilityCanBePrivate")
    fun decodePayload(message: ClassroomMessage): GestureBannerInfo? {
        // If the redirect held in patchRedirect reports the call as supported, its result is
        // returned in place of the normal decoding below.
        val patchRedirectResult = PatchProxy.proxy(
            arrayOf<Any?>(message),
            this,
            patchRedirect,
            false,
            31781
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result as GestureBannerInfo?
        }
        return try {
            GestureBannerInfo.ADAPTER.decode(message.payloadBytes)
        } catch (t: Throwable) {
            GestureLogger.e("GestureStatistics decode error", t)
            null
        }
    }
}
