package com.edu.classroom.comment.ui

import com.edu.android.base.comment.widget.ClassFinishCommentDialog

/**
 * Mutable reference to ClassFinishCommentDialog.popupAnimSet; its name and getter signature must match
 * that property.
 */
internal class DismissPopupAnimSet(receiver: ClassFinishCommentDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, ClassFinishCommentDialog::class.java, "popupAnimSet", "getPopupAnimSet()Landroid/animation/AnimatorSet;", 0) {
    override fun get() = (receiver as ClassFinishCommentDialog).popupAnimSet

    override fun set(value: Any?) {
        (this.receiver as ClassFinishCommentDialog).popupAnimSet = value as android.animation.AnimatorSet
    }
}
