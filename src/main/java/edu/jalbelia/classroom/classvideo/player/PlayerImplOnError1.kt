/*
 * A property reference bound to one PlayerImpl for the same errorObservable field that
 * PlayerImplError1 covers. Here the PatchProxy method ids are 20727 to 20729. get returns the
 * field, set assigns a PublishSubject to it, and the name, signature and owner describe it for
 * reflection. get, set and getOwner each ask PatchProxy first and use the redirect's result
 * whenever one is supported.
 */
package edu.jalbelia.classroom.classvideo.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.subjects.PublishSubject
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class PlayerImplOnError1(receiver: PlayerImpl) : MutablePropertyReference0(receiver) {
    companion object {
        // Robust hotfix redirect
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun get(): Any? {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 20728, arrayOf<Class<*>>(), Any::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 20728, arrayOf<Class<*>>(), Any::class.java)
        } else {
            // The receiver is always a PlayerImpl, because that is the only type the constructor
            // takes.
            return (receiver as PlayerImpl).errorObservable
        }
    }

    override fun  set(value: Any?){
        // In the normal path the value is cast to PublishSubject, so any other type, or null,
        // throws.
        if(PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect,false,20729,arrayOf<Class<*>>(Any::class.java),Void.TYPE)){
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect,false,20729,arrayOf<Class<*>>(Any::class.java),Void.TYPE)
        } else{
            (receiver as PlayerImpl).errorObservable = value as PublishSubject<*>
        }
    }

    override fun getName(): String {
        return "errorObservable"
    }

    override fun getOwner(): KDeclarationContainer {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 20727, arrayOf<Class<*>>(), KDeclarationContainer::class.java)) {
            return PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 20727, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        } else{
            // Reports PlayerImpl's Kotlin class as the declaring container.
            return Reflection.getOrCreateKotlinClass(PlayerImpl::class.java)
        }
    }

    override fun getSignature(): String {
        // A JVM getter descriptor: it takes no parameters and returns io.reactivex PublishSubject.
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }
}
