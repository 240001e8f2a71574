package com.edu.classroom.comment.ui

/**
 * Mutable reference to FinishClassDialog.popupAnimSet; its name and getter signature must match
 * that property.
 */
internal class DismissPopupAnimSet(receiver: FinishClassDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, FinishClassDialog::class.java, "popupAnimSet", "getPopupAnimSet()Landroid/animation/AnimatorSet;", 0) {
    override fun get() = (receiver as FinishClassDialog).popupAnimSet

    override fun set(value: Any?) {
        (this.receiver as FinishClassDialog).popupAnimSet = value as android.animation.AnimatorSet?
    }
}
