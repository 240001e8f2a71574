/*
 * Binds the enterAlphaAnimSet field of one ClassFinishCommentDialog into a Kotlin mutable property
 * reference, so that field can be handed around and changed as a KMutableProperty0. The receiver
 * stored by MutablePropertyReference0 is the constructor's dialog, and get and set cast it back to
 * reach the field. The calls get, set and getOwner each check PatchProxy first, and when the patch
 * in changeQuickRedirect accepts the call they return its result and skip the normal path.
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
 * Bound, mutable reference to enterAlphaAnimSet on the given ClassFinishCommentDialog; get and set use
 * that instance's field.
 */
class FinishClassDialogV3EnterAlphaAnimSetReference(b1: ClassFinishCommentDialog) : MutablePropertyReference0(b1) {
    /**
     * A class-wide field, so a patch assigned here covers all enterAlphaAnimSet references at
     * once.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val enterAlphaAnimSet: Any?
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13174, arrayOf<Class<*>>(), Any::class.java)) {
            enterAlphaAnimSet = PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13174, arrayOf<Class<*>>(), Any::class.java)
        } else {
            // The receiver can only be the dialog passed to the constructor, so this cast
            // succeeds.
            enterAlphaAnimSet = (this.receiver as ClassFinishCommentDialog).enterAlphaAnimSet
        }
        return enterAlphaAnimSet
    }

    public override fun set(value: Any?) {
        // The dialog's property is lateinit: null or any value other than an AnimatorSet fails the
        // cast below.
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 13175, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            // The write went through the patch, and the early return avoids the cast and
            // assignment below.
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 13175, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (this.receiver as ClassFinishCommentDialog).enterAlphaAnimSet = value as AnimatorSet
    }

    /**
     * This has to equal the property's declared name, since name, owner and signature together
     * identify the property.
     */
    override val name: String
        get() = "enterAlphaAnimSet"

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13173, arrayOf<Class<*>>(), KDeclarationContainer::class.java))
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13173, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        else Reflection.getOrCreateKotlinClass(ClassFinishCommentDialog::class.java)
    }

    override fun getSignature(): String {
        // The descriptor says the getter returns android.animation.AnimatorSet, the same type that
        // set casts to.
        return "getEnterAlphaAnimSet()Landroid/animation/AnimatorSet;"
    }
}
