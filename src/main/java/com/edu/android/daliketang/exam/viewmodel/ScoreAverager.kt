package com.edu.android.daliketang.exam.viewmodel

import io.reactivex.functions.Function

/**
 * 分数平均器函数对象。
 */
object ScoreAverager : Function<List<Double>, Double> {

    override fun apply(scores: List<Double>): Double {
        // 求和后除以 80
        val total = scores.sum()
        // Divides by a fixed 80. Scores summing to 160 give 2.0, and an empty list gives 0.0.
        return total / 80
    }
}
