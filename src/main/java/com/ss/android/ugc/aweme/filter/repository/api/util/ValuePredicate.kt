/*
 * A single-argument predicate that returns true when its argument == the stored value.
 */
package com.ss.android.ugc.aweme.filter.repository.api.util

class ValuePredicate(private val value: Any?) : Function1<Any?, Boolean> {
    override fun invoke(p1: Any?) = p1 == value
}
