/*
 * Another bound, writable property reference over VideoPlayerImpl.errorObservable. It reads and
 * assigns the same field that PlayerImplErrorProperty does, and it reports the same name, owner
 * and signature. As there, get, set and getOwner first ask PatchProxy whether to dispatch, and
 * they use accessDispatch's result when it does; only the numbers passed to PatchProxy differ. The
 * companion's changeQuickRedirect is its own static field, separate from the one in the other
 * class.
 */
package com.edu.classroom.classvideo.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to the player's errorObservable
class PlayerImplOnErrorProperty internal constructor(player: VideoPlayerImpl) :
    MutablePropertyReference0(player) {
    /**
     * Returns the subject currently held by the player that was passed at construction.
     */
    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12945, arrayOfNulls<Class<*>>(0), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12945, arrayOfNulls<Class<*>>(0), Any::class.java)
        }
        return (receiver as VideoPlayerImpl).errorObservable
    }

    /**
     * The cast afterwards throws on null or on any non-PublishSubject; the element type is erased
     * and is not checked.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(value),
                this,
                changeQuickRedirect,
                false,
                12946,
                arrayOf(Any::class.java as Class<*>),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(value),
                this,
                changeQuickRedirect,
                false,
                12946,
                arrayOf(Any::class.java as Class<*>),
                Void.TYPE
            )
            return
        }
        (receiver as VideoPlayerImpl).errorObservable = value as PublishSubject<PlayerException>
    }

    override val name: String
        get() = "errorObservable"

    /**
     * Names VideoPlayerImpl as the declaring class for kotlin-reflect.
     */
    override fun getOwner(): KDeclarationContainer {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12944, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12944, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java) as KDeclarationContainer
        }
        return Reflection.getOrCreateKotlinClass(VideoPlayerImpl::class.java)
    }

    /**
     * The getter's JVM descriptor, taking no arguments and returning a PublishSubject.
     */
    override fun getSignature(): String {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }

    companion object {
        /**
         * Static for this class and passed to each of its PatchProxy checks.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
