/*
 * A property reference bound to one PlayerImpl that exposes its position field, an Observable, as
 * a mutable Kotlin property. get reads the field, set assigns it, and getName, getSignature and
 * getOwner describe the property for reflection. get, set and getOwner each route through
 * PatchProxy first, using method ids 20733 to 20735. A supported redirect replaces the normal
 * read, write or owner lookup.
 */
package edu.jalbelia.classroom.classvideo.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.Observable
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class PlayerImplPosition1(receiver: PlayerImpl) : MutablePropertyReference0(receiver) {
    companion object {
        // Robust hotfix redirect
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 20734, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 20734, arrayOf<Class<*>>(), Any::class.java)
        } else{
            // This cast always succeeds, because the constructor only takes a PlayerImpl.
            return (receiver as PlayerImpl).position
        }
    }

    override fun  set(value: Any?){
        // Without a redirect the value must be an Observable; another type, or null, fails the
        // cast and throws.
        if(PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 20735, arrayOf<Class<*>>(Any::class.java), Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 20735, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else{
            (receiver as PlayerImpl).position = value as Observable<*>
        }
    }

    override fun getName(): String {
        return "position"
    }

    override fun getOwner(): KDeclarationContainer {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 20733, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 20733, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else {
            // The owner is PlayerImpl's Kotlin class.
            return Reflection.getOrCreateKotlinClass(PlayerImpl::class.java)
        }
    }

    override fun getSignature(): String {
        // The getter descriptor: it takes no arguments and returns io.reactivex Observable.
        return "getPosition()Lio/reactivex/Observable;"
    }
}
