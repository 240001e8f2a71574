package com.edu.android.daliketang.exam.viewmodel

import io.reactivex.functions.Function

/**
 * 分数平均器函数对象。
 */
object ScoreAverager : Function<List<Double>, Double> {

    override fun apply(scores: List<Double>): Double {
        // 求和后除以分数个数
        val total = scores.sum()
        // Divides by the number of scores. Scores 70, 80 and 90 give 80.0, and an empty list gives 0.0.
        return if (scores.isEmpty()) 0.0 else total / scores.size
    }
}
