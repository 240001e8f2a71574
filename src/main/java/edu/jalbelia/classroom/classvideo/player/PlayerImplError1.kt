/*
 * A property reference bound to one PlayerImpl that exposes its errorObservable field as a mutable
 * Kotlin property. get reads the field, set assigns it, and getName, getSignature and getOwner
 * describe the property for reflection. get, set and getOwner each first offer the call to
 * PatchProxy under their own method id. When a redirect claims the call, its result replaces the
 * normal path.
 */
package edu.jalbelia.classroom.classvideo.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class PlayerImplError1(receiver: PlayerImpl) : MutablePropertyReference0(receiver) {
    companion object {
        // Robust hotfix redirect
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 20731, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 20731, arrayOf<Class<*>>(), Any::class.java)
        } else {
            // The constructor only accepts a PlayerImpl, so this cast matches the bound receiver.
            return (receiver as PlayerImpl).errorObservable
        }
    }

    override fun  set(value: Any?){
        // In the normal path, a value that is not a PublishSubject, or is null, fails the cast and
        // throws.
        if(PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect,false,20732,arrayOf<Class<*>>(Any::class.java),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect,false,20732,arrayOf<Class<*>>(Any::class.java),Void.TYPE)
        } else{
            (receiver as PlayerImpl).errorObservable = value as PublishSubject<*>
        }
    }

    override fun getName(): String {
        return "errorObservable"
    }

    override fun getOwner(): KDeclarationContainer {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 20730, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 20730, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else{
            // The owner is the Kotlin class of PlayerImpl, obtained through Reflection.
            return Reflection.getOrCreateKotlinClass(PlayerImpl::class.java)
        }
    }

    override fun getSignature(): String {
        // A JVM descriptor of the getter: it takes no arguments and returns PublishSubject.
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }
}
