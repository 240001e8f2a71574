/*
 * Bound mutable property reference that gets and sets surface on the BatteryMonitor supplied at
 * construction, with a Surface or null as the value. get, set and getOwner each defer to
 * PatchProxy when changeQuickRedirect provides a patch, and otherwise touch the receiver directly.
 * The name and getter signature strings let reflection identify the property.
 */
package edu.jalbelia.classroom.playback.player

import android.view.Surface

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImpl3SetSurfaceReference(monitor: BatteryMonitor) : MutablePropertyReference0(monitor) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Reads the receiver's current Surface, which may be null; a patch result is passed back
     * unchanged.
     */
    public override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24370, arrayOfNulls<Class<*>>(0), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24370, arrayOfNulls<Class<*>>(0), Any::class.java)
        } else {
            (receiver as BatteryMonitor).surface
        }
    }

    /**
     * Writing null clears the surface; a non-Surface value fails the checked cast with
     * ClassCastException.
     */
    public override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 24371, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 24371, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as BatteryMonitor).surface = value as Surface?
        }
    }

    override fun getOwner(): KDeclarationContainer? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24369, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24369, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java) as KDeclarationContainer?
        } else {
            // Owner is resolved as the KClass of BatteryMonitor.
            Reflection.getOrCreateKotlinClass(BatteryMonitor::class.java)
        }
    }

    override val name: String
        get() = "surface"

    override fun getSignature(): String? {
        return "getSurface()Landroid/view/Surface;"
    }
}
