/*
 * Bound mutable property reference over the fragment's titleAnimator; get and set go straight to
 * that field.
 */
package com.edu.classroom.tools.grouping.ui

import android.animation.ValueAnimator
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EndTitleProperty(receiver: GroupingFragment) : MutablePropertyReference0Impl(receiver, GroupingFragment::class.java, "titleAnimator", "getTitleAnimator()Landroid/animation/ValueAnimator;", 0) {
    override fun get() = (this.receiver as GroupingFragment).titleAnimator
    /**
     * Null clears the field; a value other than a ValueAnimator throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as GroupingFragment).titleAnimator = (value as ValueAnimator?)
    }
}
