/*
 * Singleton RxJava Predicate that casts each item to QuestionMeta2 and keeps it only when its
 * audio is neither null nor empty.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.QuestionMeta2
import io.reactivex.functions.Predicate

class NonEmptyFilter<T> private constructor() : Predicate<T> {
    override fun test(t: T): Boolean {
        return isNonEmpty(t as QuestionMeta2)
    }

    fun isNonEmpty(t: QuestionMeta2): Boolean {
        return !(t.audio.isNullOrEmpty())
    }

    companion object {
        val instance = NonEmptyFilter<Any>()
    }
}
