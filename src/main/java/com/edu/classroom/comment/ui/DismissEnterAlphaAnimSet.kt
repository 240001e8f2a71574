package com.edu.classroom.comment.ui

import com.edu.android.base.comment.widget.ClassFinishCommentDialog

/**
 * Mutable property reference to ClassFinishCommentDialog.enterAlphaAnimSet whose get and set
 * forward to the receiver; the name and getter signature passed to the superclass must match that
 * property.
 */
internal class DismissEnterAlphaAnimSet(receiver: ClassFinishCommentDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, ClassFinishCommentDialog::class.java, "enterAlphaAnimSet", "getEnterAlphaAnimSet()Landroid/animation/AnimatorSet;", 0) {
    override fun get() = (receiver as ClassFinishCommentDialog).enterAlphaAnimSet

    override fun set(value: Any?) {
        (this.receiver as ClassFinishCommentDialog).enterAlphaAnimSet = value as android.animation.AnimatorSet
    }
}
