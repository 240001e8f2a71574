package com.edu.classroom.comment.ui

/**
 * Mutable reference to FinishClassDialog.dismissAnimSet; its name and getter signature must match
 * that property.
 */
internal class DismissAnimSet(receiver: FinishClassDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, FinishClassDialog::class.java, "dismissAnimSet", "getDismissAnimSet()Landroid/animation/AnimatorSet;", 0) {
    override fun get() = (receiver as FinishClassDialog).dismissAnimSet

    override fun set(value: Any?) {
        (this.receiver as FinishClassDialog).dismissAnimSet = value as android.animation.AnimatorSet?
    }
}
