/*
 * Exposes the autoSelectedRunnable field of one ClassFinishCommentDialog as a Kotlin mutable
 * property reference, so code that expects a KMutableProperty0 can read and write it.
 * MutablePropertyReference0 keeps the constructor argument as the receiver, and get and set cast
 * it back to the dialog on each call. Before doing the plain access, get, set and getOwner each
 * ask PatchProxy whether the patch in changeQuickRedirect takes the call, and use the patch's
 * result instead when it does.
 */
package com.edu.classroom.comment.ui

import com.edu.android.base.comment.widget.ClassFinishCommentDialog

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to autoSelectedRunnable on the given ClassFinishCommentDialog; reads and
 * writes reach that instance.
 */
class FinishClassDialogV3AutoSelectedRunnableReference(b1: ClassFinishCommentDialog) : MutablePropertyReference0(b1) {
    /**
     * Static for the class, so one patch stored here redirects calls on every instance of this
     * reference.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun get(): Any? {
        val autoSelectedRunnable: Any?
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13171, arrayOf<Class<*>>(), Any::class.java)) {
            autoSelectedRunnable = PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13171, arrayOf<Class<*>>(), Any::class.java)
        } else {
            // The constructor only accepts a ClassFinishCommentDialog, so this cast always holds.
            autoSelectedRunnable = (this.receiver as ClassFinishCommentDialog).autoSelectedRunnable
        }
        return autoSelectedRunnable
    }

    public override fun set(value: Any?) {
        // The dialog's property is lateinit: null or a value that is not a Runnable fails the cast
        // below.
        if (PatchProxy.isSupport(arrayOf(value), this, changeQuickRedirect, false, 13172, arrayOf<Class<*>>(Any::class.java), Void.TYPE)) {
            // The patch has handled the write, so returning here skips the cast and assignment
            // below.
            PatchProxy.accessDispatch(arrayOf(value), this, changeQuickRedirect, false, 13172, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            return
        }
        (this.receiver as ClassFinishCommentDialog).autoSelectedRunnable = value as Runnable
    }

    override val name: String
        get() = "autoSelectedRunnable"

    override fun getOwner(): KDeclarationContainer {
        return if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 13170, arrayOf<Class<*>>(), KDeclarationContainer::class.java))
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 13170, arrayOf<Class<*>>(), KDeclarationContainer::class.java) as KDeclarationContainer
        else Reflection.getOrCreateKotlinClass(ClassFinishCommentDialog::class.java)
    }

    /**
     * JVM getter name and descriptor for the property; it is used with name and owner when the
     * reference is resolved through reflection.
     */
    override fun getSignature(): String {
        return "getAutoSelectedRunnable()Ljava/lang/Runnable;"
    }
}
