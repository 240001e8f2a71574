/*
 * Bound mutable property reference over the fragment's animationScaleShrink animator; get and set
 * go straight to that field.
 */
package com.edu.classroom.tools.grouping.ui

import android.animation.ValueAnimator
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EndShrinkProperty(receiver: GroupingFragment) : MutablePropertyReference0Impl(receiver, GroupingFragment::class.java, "animationScaleShrink", "getAnimationScaleShrink()Landroid/animation/ValueAnimator;", 0) {
    override fun get() = (this.receiver as GroupingFragment).animationScaleShrink
    /**
     * Null clears the field; any value other than a ValueAnimator throws ClassCastException here.
     */
    override fun set(value: Any?) {
        (this.receiver as GroupingFragment).animationScaleShrink = (value as ValueAnimator?)
    }
}
