package com.edu.classroom.comment.ui

import com.edu.android.base.comment.widget.ClassFinishCommentDialog

/**
 * Mutable reference to ClassFinishCommentDialog.dismissAnimSet; its name and getter signature must match
 * that property.
 */
internal class DismissAnimSet(receiver: ClassFinishCommentDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, ClassFinishCommentDialog::class.java, "dismissAnimSet", "getDismissAnimSet()Landroid/animation/AnimatorSet;", 0) {
    override fun get() = (receiver as ClassFinishCommentDialog).dismissAnimSet

    override fun set(value: Any?) {
        (this.receiver as ClassFinishCommentDialog).dismissAnimSet = value as android.animation.AnimatorSet
    }
}
