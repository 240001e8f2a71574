/*
 * Singleton RxJava Function that casts each input to ExamData and returns its content; any other
 * input type throws ClassCastException.
 */
package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.ExamData
import io.reactivex.functions.Function

class ContentExtractor<T, R> private constructor() : Function<T, R> {
    override fun apply(t: T): R {
        return extractContent(t as ExamData) as R
    }

    fun extractContent(data: ExamData) = data.content

    companion object {
        val instance = ContentExtractor<Any, Any>()
    }
}
