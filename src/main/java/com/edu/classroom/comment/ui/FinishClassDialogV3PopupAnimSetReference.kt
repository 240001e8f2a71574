package com.edu.classroom.comment.ui

import android.animation.AnimatorSet
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to popupAnimSet on the FinishClassDialogV3 passed in; reads and writes
 * go to that instance's field.
 */
class FinishClassDialogV3PopupAnimSetReference(b1: FinishClassDialogV3) : MutablePropertyReference0(b1) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        // When PatchProxy.isSupport answers true, the value from accessDispatch is returned and
        // the field is not read.
        val popupAnimSet: Any?
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13165, arrayOf<Class<*>>(), Any::class.java)) {
            popupAnimSet = PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13165, arrayOf<Class<*>>(), Any::class.java)
        } else {
            popupAnimSet = (this.receiver as FinishClassDialogV3).popupAnimSet
        }
        return popupAnimSet
    }

    public override fun set(value: Any?) {
        // A value that is neither null nor an AnimatorSet fails the cast below with
        // ClassCastException.
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 13166, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 13166, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (this.receiver as FinishClassDialogV3).popupAnimSet = value as AnimatorSet?
    }

    override fun getName(): String {
        return "popupAnimSet"
    }

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13164, arrayOf<Class<*>>(), KDeclarationContainer::class.java))
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13164, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        else Reflection.getOrCreateKotlinClass(FinishClassDialogV3::class.java)
    }

    override fun getSignature(): String {
        // JVM descriptor of the getter; it must stay in step with getName and the field type.
        return "getPopupAnimSet()Landroid/animation/AnimatorSet;"
    }
}
