/*
 * Turns the popupAnimSet field of a given ClassFinishCommentDialog into a bound mutable property
 * reference, so it can be read or replaced through the KMutableProperty0 API. The dialog is stored
 * as the receiver and cast back on every get and set. The get, set and getOwner methods first
 * offer the call to PatchProxy, which may hand it to a patch kept in changeQuickRedirect. Only
 * when it does not do they run their own body.
 */
package com.edu.classroom.comment.ui

import com.edu.android.base.comment.widget.ClassFinishCommentDialog

import android.animation.AnimatorSet
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to popupAnimSet on the ClassFinishCommentDialog passed in; reads and writes
 * go to that instance's field.
 */
class FinishClassDialogV3PopupAnimSetReference(b1: ClassFinishCommentDialog) : MutablePropertyReference0(b1) {
    /**
     * Shared by every instance, so a single patch here redirects all popupAnimSet references.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val popupAnimSet: Any?
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13165, arrayOf<Class<*>>(), Any::class.java)) {
            popupAnimSet = PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13165, arrayOf<Class<*>>(), Any::class.java)
        } else {
            // The constructor parameter type guarantees that this cast to the dialog holds.
            popupAnimSet = (this.receiver as ClassFinishCommentDialog).popupAnimSet
        }
        return popupAnimSet
    }

    public override fun set(value: Any?) {
        // The dialog's property is lateinit: null or a value that is not an AnimatorSet fails the
        // cast below.
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 13166, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            // The patch took the call, so returning keeps the field from being assigned here too.
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 13166, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (this.receiver as ClassFinishCommentDialog).popupAnimSet = value as AnimatorSet
    }

    override val name: String
        get() = "popupAnimSet"

    /**
     * Reports the dialog's KClass as the declaring container, unless a patch supplies another
     * owner.
     */
    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13164, arrayOf<Class<*>>(), KDeclarationContainer::class.java))
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13164, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        else Reflection.getOrCreateKotlinClass(ClassFinishCommentDialog::class.java)
    }

    override fun getSignature(): String {
        // A JVM getter signature with an AnimatorSet return type, paired with name for reflective
        // resolution.
        return "getPopupAnimSet()Landroid/animation/AnimatorSet;"
    }
}
