package com.edu.classroom.comment.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to autoSelectedRunnable on the given FinishClassDialogV3; reads and
 * writes reach that instance.
 */
class FinishClassDialogV3AutoSelectedRunnableReference(b1: FinishClassDialogV3) : MutablePropertyReference0(b1) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        // If PatchProxy.isSupport is true, accessDispatch's result is returned instead of the
        // field.
        val autoSelectedRunnable: Any?
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13171, arrayOf<Class<*>>(), Any::class.java)) {
            autoSelectedRunnable = PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13171, arrayOf<Class<*>>(), Any::class.java)
        } else {
            autoSelectedRunnable = (this.receiver as FinishClassDialogV3).autoSelectedRunnable
        }
        return autoSelectedRunnable
    }

    public override fun set(value: Any?) {
        // Null is accepted; a value that is not a Runnable throws ClassCastException at the cast
        // below.
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 13172, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 13172, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (this.receiver as FinishClassDialogV3).autoSelectedRunnable = value as Runnable?
    }

    override fun getName(): String {
        return "autoSelectedRunnable"
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13170, arrayOf<Class<*>>(), KDeclarationContainer::class.java))
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13170, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        else Reflection.getOrCreateKotlinClass(FinishClassDialogV3::class.java)
    }

    override fun getSignature(): String {
        // Getter descriptor with a Runnable return type; keep it matching getName and the field.
        return "getAutoSelectedRunnable()Ljava/lang/Runnable;"
    }
}
