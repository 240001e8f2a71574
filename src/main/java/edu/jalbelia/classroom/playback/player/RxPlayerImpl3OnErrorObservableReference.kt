/*
 * Bound mutable property reference that reads and writes errorObservable on the BatteryMonitor
 * passed in, exposing it as a PublishSubject<Unit> or null. get, set and getOwner each let a
 * PatchProxy patch registered in changeQuickRedirect take over before falling back to direct
 * access on the receiver. The fixed name and JVM getter signature identify the property for
 * reflection.
 */
package edu.jalbelia.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.subjects.PublishSubject

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImpl3OnErrorObservableReference(monitor: BatteryMonitor) : MutablePropertyReference0(monitor) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns the receiver's current subject; because the receiver is always a BatteryMonitor, the
     * cast here holds.
     */
    override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24351, arrayOfNulls<Class<*>>(0), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24351, arrayOfNulls<Class<*>>(0), Any::class.java)
        } else {
            (receiver as BatteryMonitor).errorObservable
        }
    }

    /**
     * A null value clears the property; a value of another class fails the cast with
     * ClassCastException, while the subject's element type goes unchecked.
     */
    override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 24352, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 24352, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as BatteryMonitor).errorObservable = value as PublishSubject<Unit>?
        }
    }

    override fun getOwner(): KDeclarationContainer? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24350, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24350, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java) as KDeclarationContainer?
        } else {
            Reflection.getOrCreateKotlinClass(BatteryMonitor::class.java)
        }
    }

    override val name: String
        get() = "errorObservable"

    /**
     * Fixed string that must match the getter's JVM descriptor if the property's type changes.
     */
    override fun getSignature(): String? {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }
}
