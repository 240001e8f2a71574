package com.edu.classroom.comment.ui

/**
 * Mutable reference to autoSelectedRunnable; set casts to Runnable, so any other non-null type
 * throws ClassCastException.
 */
internal class DismissAutoSelectedRunnable(receiver: FinishClassDialog) : kotlin.jvm.internal.MutablePropertyReference0Impl(receiver, FinishClassDialog::class.java, "autoSelectedRunnable", "getAutoSelectedRunnable()Ljava/lang/Runnable;", 0) {
    override fun get() = (receiver as FinishClassDialog).autoSelectedRunnable

    override fun set(value: Any?) {
        (this.receiver as FinishClassDialog).autoSelectedRunnable = value as java.lang.Runnable?
    }
}
