/*
 * Singleton RxJava Function that casts each input to ExamSection and returns a Flowable emitting
 * its questions in list order.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.ExamSection
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ExamPartFlattener<T, R> private constructor() : Function<T, R> {
    override fun apply(t: T): R {
        return flattenParts(t as ExamSection) as R
    }

    fun flattenParts(section: ExamSection) = Flowable.fromIterable(section.questions)

    companion object {
        val instance = ExamPartFlattener<Any, Any>()
    }
}
