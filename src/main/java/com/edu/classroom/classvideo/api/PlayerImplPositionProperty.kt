/*
 * Wraps VideoPlayerImpl's position stream as a bound, writable Kotlin property reference on the
 * player given at construction. get returns the player's current position Observable, and set
 * replaces it. name, getOwner and getSignature describe the property to kotlin-reflect. get, set
 * and getOwner each ask Robust's PatchProxy before running their body, and when it accepts, they
 * use accessDispatch's result instead.
 */
package com.edu.classroom.classvideo.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to the player's position
class PlayerImplPositionProperty internal constructor(player: VideoPlayerImpl) :
    MutablePropertyReference0(player) {
    /**
     * Returns the stream object itself, not a position value read from it.
     */
    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12951, arrayOfNulls<Class<*>>(0), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12951, arrayOfNulls<Class<*>>(0), Any::class.java)
        }
        return (receiver as VideoPlayerImpl).position
    }

    /**
     * Swaps the player's stream; a null or non-Observable value makes the cast throw, and the Long
     * type argument is not checked at run time.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(value),
                this,
                changeQuickRedirect,
                false,
                12952,
                arrayOf(Any::class.java as Class<*>),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(value),
                this,
                changeQuickRedirect,
                false,
                12952,
                arrayOf(Any::class.java as Class<*>),
                Void.TYPE
            )
            return
        }
        (receiver as VideoPlayerImpl).position = value as Observable<Long>
    }

    override val name: String
        get() = "position"

    /**
     * Reports VideoPlayerImpl as the class that owns position.
     */
    override fun getOwner(): KDeclarationContainer {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12950, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12950, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java) as KDeclarationContainer
        }
        return Reflection.getOrCreateKotlinClass(VideoPlayerImpl::class.java)
    }

    /**
     * The descriptor of getPosition, which returns an io.reactivex Observable.
     */
    override fun getSignature(): String {
        return "getPosition()Lio/reactivex/Observable;"
    }

    companion object {
        /**
         * One static value shared by all instances and passed to every PatchProxy check here.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
