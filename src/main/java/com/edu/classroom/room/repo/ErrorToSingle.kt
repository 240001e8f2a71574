/*
 * Used with onErrorResumeNext, it re-emits the received throwable as a failed Single, so the error
 * reaches later operators unchanged unless PatchProxy supplies a replacement source.
 */
package com.edu.classroom.room.repo

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.playback.EnterPlaybackResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

object ErrorToSingle : Function<Throwable, SingleSource<out EnterPlaybackResponse>> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Throwable): SingleSource<out EnterPlaybackResponse> {
        val result = PatchProxy.proxy(arrayOf(t),
                this, changeQuickRedirect, false, 38195)
        // The proxy result is cast unchecked and must be a SingleSource of EnterPlaybackResponse.
        if (result.isSupported) {
            return result.result as SingleSource<out EnterPlaybackResponse>
        }
        return Single.error<EnterPlaybackResponse>(t)
    }
}
