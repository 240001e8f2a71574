/*
 * Singleton RxJava Function that casts each input to ExamSection and returns its questions as a
 * Flowable, emitting them one by one for flattening into a stream.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.ExamSection
import io.reactivex.Flowable
import io.reactivex.functions.Function

class ExamItemFlattener<T, R> private constructor() : Function<T, R> {
    override fun apply(t: T): R {
        return flattenItems(t as ExamSection) as R
    }

    fun flattenItems(section: ExamSection) = Flowable.fromIterable(section.questions)

    companion object {
        val instance = ExamItemFlattener<Any, Any>()
    }

}
