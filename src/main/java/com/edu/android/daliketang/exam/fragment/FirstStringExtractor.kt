package com.edu.android.daliketang.exam.fragment

import com.edu.android.exam.api.ExamData
import io.reactivex.functions.Function

/**
 * Yields a String, never null, so a missing url reaches callers as the empty string.
 */
class FirstStringExtractor<T, R> private constructor() : Function<T, R> {
    override fun apply(t: T): R {
        return extractFirstString(t as ExamData) as R
    }

    // Walks the nested data down to its url, or "" when any step is missing
    fun extractFirstString(t: ExamData) = t.extra?.material?.media?.url ?: ""

    companion object {
        val instance = FirstStringExtractor<Any, Any>()
    }
}
