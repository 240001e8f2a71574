/*
 * Exposes a check that every value is above 400 as an RxJava Predicate.
 */
package com.edu.classroom.follow

import io.reactivex.functions.Predicate

/**
 * <p>判断列表中的值是否都大于 400（空列表为 true）</p>
 */
object AllAboveThresholdPredicate : Predicate<List<Double>> {
  @Suppress("OverridingDeprecatedMember")
  override fun test(t: List<Double>): Boolean = isAboveThreshold(t)

  fun isAboveThreshold(list: List<Double>): Boolean {
    // The comparison is strict, so a value of exactly 400 makes the result false.
    return list.all { it > 400 }
  }
}
