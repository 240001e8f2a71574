/*
 * Singleton RxJava Function mapping a QuestionMeta2 to a Pair of its quesId and audio.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.QuestionMeta2
import io.reactivex.functions.Function

class PairMapper<T, R> private constructor() : Function<T, R> {
    override fun apply(t: T): R {
        return toPair(t as QuestionMeta2) as R
    }

    /**
     * audio!! throws on null audio, so null-audio items must be removed first, as NonEmptyFilter
     * does.
     */
    fun toPair(t: QuestionMeta2) = Pair(t.quesId, t.audio!!)

    companion object {
        val instance = PairMapper<Any, Any>()
    }
}
