package com.edu.classroom.comment.ui

/**
 * Mutable reference to enterAlphaAnimSet; set accepts null or an AnimatorSet, and anything else
 * throws ClassCastException.
 */
internal class DismissEnterAlphaAnimSet(receiver: FinishClassDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, FinishClassDialog::class.java, "enterAlphaAnimSet", "getEnterAlphaAnimSet()Landroid/animation/AnimatorSet;", 0) {
    override fun get() = (receiver as FinishClassDialog).enterAlphaAnimSet

    override fun set(value: Any?) {
        (this.receiver as FinishClassDialog).enterAlphaAnimSet = value as android.animation.AnimatorSet?
    }
}
