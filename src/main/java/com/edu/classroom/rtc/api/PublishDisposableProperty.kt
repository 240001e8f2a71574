/*
 * Lets code read and write RtcEventReporter2.publishDisposable on a given receiver through
 * Kotlin's property-reference interface. Both get and set ask PatchProxy first. When it reports
 * the call as supported, the patch result is used or the write is skipped. Otherwise the call goes
 * straight to the receiver's property.
 */
package com.edu.classroom.rtc.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

class PublishDisposableProperty internal constructor(receiver: RtcEventReporter2) :
    MutablePropertyReference0Impl(receiver, RtcEventReporter2::class.java, "publishDisposable", "getPublishDisposable()Lio/reactivex/disposables/Disposable;", 0) {
    override fun get(): Any? {
        val patchResult =
            PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 38413)
        // A supported patch result is returned unchanged, so its type is whatever the patch
        // produced rather than a Disposable.
        return if (patchResult.isSupported) {
            patchResult.result
        } else {
            return (this.receiver as RtcEventReporter2).publishDisposable
        }
    }

    /**
     * The value is cast to Disposable without a null check, so passing null or an object of
     * another type throws at the cast instead of storing it.
     */
    override fun set(value: Any?) {
        if (!PatchProxy.proxy(
                arrayOf(value),
                this,
                changeQuickRedirect,
                false,
                38414
            ).isSupported
        ) {
            (this.receiver as RtcEventReporter2).publishDisposable = value as Disposable
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
