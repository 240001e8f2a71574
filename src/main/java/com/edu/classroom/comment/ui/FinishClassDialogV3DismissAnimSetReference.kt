package com.edu.classroom.comment.ui

import android.animation.AnimatorSet
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to dismissAnimSet on the given FinishClassDialogV3; get and set act on
 * that one instance.
 */
class FinishClassDialogV3DismissAnimSetReference(b1: FinishClassDialogV3) : MutablePropertyReference0(b1) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        // If PatchProxy.isSupport is true, accessDispatch supplies the value and the field is left
        // unread.
        val dismissAnimSet: Any?
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13168, arrayOf<Class<*>>(), Any::class.java)) {
            dismissAnimSet = PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13168, arrayOf<Class<*>>(), Any::class.java)
        } else {
            dismissAnimSet = (this.receiver as FinishClassDialogV3).dismissAnimSet
        }
        return dismissAnimSet
    }

    public override fun set(value: Any?) {
        // Null is accepted; any other non-AnimatorSet value throws ClassCastException at the cast
        // below.
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 13169, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 13169, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (this.receiver as FinishClassDialogV3).dismissAnimSet = value as AnimatorSet?
    }

    override fun getName(): String {
        return "dismissAnimSet"
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13167, arrayOf<Class<*>>(), KDeclarationContainer::class.java))
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13167, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        else Reflection.getOrCreateKotlinClass(FinishClassDialogV3::class.java)
    }

    override fun getSignature(): String {
        // Getter descriptor; keep it matching getName and the AnimatorSet field type.
        return "getDismissAnimSet()Landroid/animation/AnimatorSet;"
    }
}
