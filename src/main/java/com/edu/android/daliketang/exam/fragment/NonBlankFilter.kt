/*
 * Singleton RxJava Predicate that passes non-empty Strings; a string of only spaces still passes,
 * since only length is checked.
 */
package com.edu.android.daliketang.exam.fragment

import io.reactivex.functions.Predicate

class NonBlankFilter<T> private constructor() : Predicate<T> {
    override fun test(t: T): Boolean {
        return isNotBlank(t as String)
    }

    fun isNotBlank(t: String) = t.isNotEmpty()

    companion object {
        val instance = NonBlankFilter<Any>()
    }
}
