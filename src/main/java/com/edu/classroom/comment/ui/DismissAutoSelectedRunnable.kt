package com.edu.classroom.comment.ui

import com.edu.android.base.comment.widget.ClassFinishCommentDialog

/**
 * Mutable property reference to ClassFinishCommentDialog.autoSelectedRunnable whose get and set
 * forward to the receiver; the name and getter signature passed to the superclass must match that
 * property.
 */
internal class DismissAutoSelectedRunnable(receiver: ClassFinishCommentDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, ClassFinishCommentDialog::class.java, "autoSelectedRunnable", "getAutoSelectedRunnable()Ljava/lang/Runnable;", 0) {
    override fun get() = (receiver as ClassFinishCommentDialog).autoSelectedRunnable

    override fun set(value: Any?) {
        (this.receiver as ClassFinishCommentDialog).autoSelectedRunnable = value as java.lang.Runnable
    }
}
