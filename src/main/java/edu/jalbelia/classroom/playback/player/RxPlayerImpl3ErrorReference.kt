/*
 * Bound mutable property reference to a BatteryMonitor's errorObservable: get reads it and set
 * assigns a PublishSubject<Unit> or null back through the receiver given at construction. Each of
 * get, set and getOwner first asks PatchProxy whether changeQuickRedirect supplies a replacement,
 * and if so uses its result instead of the direct access. name, signature and owner describe the
 * property to Kotlin reflection.
 */
package edu.jalbelia.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.subjects.PublishSubject

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImpl3ErrorReference(monitor: BatteryMonitor) : MutablePropertyReference0(monitor) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The constructor only accepts a BatteryMonitor, so the receiver cast cannot fail; a patched
     * result is returned without any cast.
     */
    public override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24354, arrayOfNulls<Class<*>>(0), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24354, arrayOfNulls<Class<*>>(0), Any::class.java)
        } else {
            (receiver as BatteryMonitor).errorObservable
        }
    }

    /**
     * The nullable cast lets null through and throws ClassCastException for any
     * non-PublishSubject, but the Unit element type is not checked at runtime because of erasure.
     */
    public override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 24355, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 24355, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as BatteryMonitor).errorObservable = value as PublishSubject<Unit>?
        }
    }

    override fun getOwner(): KDeclarationContainer? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24353, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24353, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java) as KDeclarationContainer?
        } else {
            // Owner is the KClass of BatteryMonitor, the class that declares the property.
            Reflection.getOrCreateKotlinClass(BatteryMonitor::class.java)
        }
    }

    override val name: String
        get() = "errorObservable"

    override fun getSignature(): String? {
        return "getErrorObservable()Lio/reactivex/subjects/PublishSubject;"
    }
}
