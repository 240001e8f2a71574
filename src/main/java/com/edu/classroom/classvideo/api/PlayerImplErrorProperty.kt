/*
 * Presents VideoPlayerImpl's errorObservable as a bound, writable Kotlin property reference, and
 * receiver holds the player given to the constructor. get and set read and assign that field
 * directly. name, getOwner and getSignature give kotlin-reflect the property's name, its declaring
 * class and the JVM getter descriptor. get, set and getOwner each ask Robust's PatchProxy first;
 * when it accepts, the result of accessDispatch is used in place of the body below.
 */
package com.edu.classroom.classvideo.api

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

// Property reference to the player's errorObservable
class PlayerImplErrorProperty internal constructor(player: VideoPlayerImpl) :
    MutablePropertyReference0(player) {
    /**
     * The cast on receiver holds because the constructor only accepts a VideoPlayerImpl.
     */
    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12948, arrayOfNulls<Class<*>>(0), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12948, arrayOfNulls<Class<*>>(0), Any::class.java)
        }
        return (receiver as VideoPlayerImpl).errorObservable
    }

    /**
     * A null value, or one that is not a PublishSubject, makes the cast throw; the PlayerException
     * type argument is not checked at run time.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(
                arrayOf<Any?>(value),
                this,
                changeQuickRedirect,
                false,
                12949,
                arrayOf(Any::class.java as Class<*>),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any?>(value),
                this,
                changeQuickRedirect,
                false,
                12949,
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
     * Reports VideoPlayerImpl as the class that declares the property.
     */
    override fun getOwner(): KDeclarationContainer {
        if (PatchProxy.isSupport(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12947, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)) {
            return PatchProxy.accessDispatch(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 12947, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java) as KDeclarationContainer
        }
        return Reflection.getOrCreateKotlinClass(VideoPlayerImpl::class.java)
    }

    /**
     * The JVM descriptor of the player's getter, returning a PublishSubject.
     */
    override fun getSignature(): String {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }

    companion object {
        /**
         * Shared by every instance and passed to each PatchProxy check.
         */
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
