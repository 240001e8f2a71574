/*
 * Keeps at most three examinations in an LruCache under keys made from the examination id and the
 * save time. A fourth save evicts the least recently used entry, and a later lookup of that key
 * returns null.
 */
package com.edu.android.exam.support

import android.util.LruCache
import com.edu.android.exam.api.UserExamination

internal object ExamDataCache {
    private val cache = LruCache<String, UserExamination>(3)

    fun saveExamination(examination: UserExamination): String {
        val cacheKey = "${examination.examinationId}_${System.currentTimeMillis()}"
        cache.put(cacheKey, examination)
        return cacheKey
    }

    fun findExamination(dataId: String): UserExamination? {
        return cache[dataId]
    }
}
