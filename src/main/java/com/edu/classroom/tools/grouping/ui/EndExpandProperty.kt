/*
 * Bound mutable property reference over the fragment's animationScaleExpand animator; get and set
 * go straight to that field.
 */
package com.edu.classroom.tools.grouping.ui

import android.animation.ValueAnimator
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EndExpandProperty(receiver: GroupingFragment) : MutablePropertyReference0Impl(receiver, GroupingFragment::class.java, "animationScaleExpand", "getAnimationScaleExpand()Landroid/animation/ValueAnimator;", 0) {
    override fun get() = (this.receiver as GroupingFragment).animationScaleExpand
    /**
     * Null clears the field; any value other than a ValueAnimator throws ClassCastException here.
     */
    override fun set(value: Any?) {
        (this.receiver as GroupingFragment).animationScaleExpand = (value as ValueAnimator?)
    }
}
