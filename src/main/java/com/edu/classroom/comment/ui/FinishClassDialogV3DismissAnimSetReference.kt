/*
 * Wraps the dismissAnimSet field of a single ClassFinishCommentDialog as a bound Kotlin property
 * reference that can be read and assigned through the KMutableProperty0 interface. The dialog
 * passed to the constructor becomes the receiver, which get and set cast back before they touch
 * the field. get, set and getOwner first let PatchProxy route the call to a patch held in
 * changeQuickRedirect, and their own body runs only when no patch claims the call.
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
 * Bound, mutable reference to dismissAnimSet on the given ClassFinishCommentDialog; get and set act on
 * that one instance.
 */
class FinishClassDialogV3DismissAnimSetReference(b1: ClassFinishCommentDialog) : MutablePropertyReference0(b1) {
    /**
     * One slot shared by all instances, so a patch placed here affects every dismissAnimSet
     * reference.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val dismissAnimSet: Any?
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13168, arrayOf<Class<*>>(), Any::class.java)) {
            dismissAnimSet = PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13168, arrayOf<Class<*>>(), Any::class.java)
        } else {
            // The cast cannot fail, because the constructor is typed to ClassFinishCommentDialog.
            dismissAnimSet = (this.receiver as ClassFinishCommentDialog).dismissAnimSet
        }
        return dismissAnimSet
    }

    public override fun set(value: Any?) {
        // The dialog's property is lateinit: null or any other non-AnimatorSet value fails the cast
        // below.
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 13169, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            // With the patch done, the return stops the local assignment from also running.
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 13169, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (this.receiver as ClassFinishCommentDialog).dismissAnimSet = value as AnimatorSet
    }

    override val name: String
        get() = "dismissAnimSet"

    /**
     * The declaring container is the dialog's KClass, which Reflection looks up from its Java
     * class.
     */
    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13167, arrayOf<Class<*>>(), KDeclarationContainer::class.java))
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13167, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        else Reflection.getOrCreateKotlinClass(ClassFinishCommentDialog::class.java)
    }

    override fun getSignature(): String {
        // The getter name plus a descriptor returning android.animation.AnimatorSet; it has to
        // match the dialog's real getter for a reflective lookup to find it.
        return "getDismissAnimSet()Landroid/animation/AnimatorSet;"
    }
}
