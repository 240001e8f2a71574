/*
 * A bound, mutable property reference to the position Observable of one PlayerImpl, passed in as
 * owner and kept as the receiver. Reads and writes go straight to that player's position property.
 * Each accessor first asks the Robust PatchProxy whether a patch replaces it, and only falls back
 * to the owner when none does.
 */
package com.edu.classroom.base.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import io.reactivex.Observable

import kotlin.jvm.internal.MutablePropertyReference0Impl

class PositionProperty internal constructor(owner: PlayerImpl) : MutablePropertyReference0Impl(
    owner,
        PlayerImpl::class.java,
    "position",
    "getPosition()Lio/reactivex/Observable;",
    0
) {
    /**
     * Returns the patch's result when one is installed; otherwise it returns the receiver's
     * current position Observable.
     */
    override fun get(): Any? {
        val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            23839
        )
        if (patchRedirectResult.isSupported) {
            return patchRedirectResult.result
        }
        return (this.receiver as PlayerImpl).position
    }

    /**
     * The cast is unchecked for the element type, so only a value that is not an Observable at all
     * fails here, with ClassCastException.
     */
    override fun set(value: Any?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(value),
                this,
                changeQuickRedirect,
                false,
                23840
            ).isSupported
        ) {
            return
        }
        (this.receiver as PlayerImpl).position = value as Observable<Int>
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
