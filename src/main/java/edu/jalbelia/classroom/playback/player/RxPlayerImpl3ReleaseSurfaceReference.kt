/*
 * Bound mutable property reference to the surface of a given BatteryMonitor, holding an
 * android.view.Surface or null. Reads and writes go straight to the receiver unless PatchProxy
 * finds a patch in changeQuickRedirect, in which case get, set and getOwner return the patch's
 * result. name, owner and signature give Kotlin reflection the property's identity.
 */
package edu.jalbelia.classroom.playback.player

import android.view.Surface

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class RxPlayerImpl3ReleaseSurfaceReference(monitor: BatteryMonitor) : MutablePropertyReference0(monitor) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The receiver is always a BatteryMonitor, since that is the only type the constructor takes,
     * so this cast holds.
     */
    public override fun get(): Any? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24364, arrayOfNulls<Class<*>>(0), Any::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24364, arrayOfNulls<Class<*>>(0), Any::class.java)
        } else {
            (receiver as BatteryMonitor).surface
        }
    }

    /**
     * Surface is a concrete class, so the cast is fully checked: null is stored as is, and any
     * other type throws ClassCastException.
     */
    public override fun set(value: Any?) {
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 24365, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 24365, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
        } else {
            (receiver as BatteryMonitor).surface = value as Surface?
        }
    }

    override fun getOwner(): KDeclarationContainer? {
        return if (PatchProxy.isSupport(arrayOfNulls(0), this, changeQuickRedirect, false, 24363, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java)) {
            PatchProxy.accessDispatch(arrayOfNulls(0), this, changeQuickRedirect, false, 24363, arrayOfNulls<Class<*>>(0), KDeclarationContainer::class.java) as KDeclarationContainer?
        } else {
            Reflection.getOrCreateKotlinClass(BatteryMonitor::class.java)
        }
    }

    override val name: String
        get() = "surface"

    /**
     * Descriptor of the surface getter, which returns a nullable Surface.
     */
    override fun getSignature(): String? {
        return "getSurface()Landroid/view/Surface;"
    }
}
