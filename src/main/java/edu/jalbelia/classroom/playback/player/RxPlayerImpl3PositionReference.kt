/*
 * Bound mutable property reference to a BatteryMonitor's position stream, typed as
 * Observable<Long> or null. get and set act on the receiver captured by the constructor, while
 * getOwner, name and signature describe the property for Kotlin reflection. Before any direct
 * access, get, set and getOwner check PatchProxy for a patch in changeQuickRedirect and return its
 * result instead.
 */
package edu.jalbelia.classroom.playback.player

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.reactivex.Observable

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImpl3PositionReference(monitor: BatteryMonitor) : MutablePropertyReference0(monitor) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24357, arrayOfNulls<Class<*>>(0), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24357, arrayOfNulls<Class<*>>(0), Any::class.java)
        } else {
            (receiver as BatteryMonitor).position
        }
    }

    /**
     * The nullable cast accepts null, rejects non-Observable values with ClassCastException, and
     * cannot check the Long element type at runtime.
     */
    public override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 24358, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 24358, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as BatteryMonitor).position = value as Observable<Long>?
        }
    }

    override fun getOwner(): KDeclarationContainer? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24356, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24356, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java) as KDeclarationContainer?
        } else {
            // Owner is the declaring class BatteryMonitor, looked up as a KClass.
            Reflection.getOrCreateKotlinClass(BatteryMonitor::class.java)
        }
    }

    override val name: String
        get() = "position"

    /**
     * JVM descriptor of the position getter; it has to follow any change to the property's type.
     */
    override fun getSignature(): String? {
        return "getPosition()Lio/reactivex/Observable;"
    }
}
