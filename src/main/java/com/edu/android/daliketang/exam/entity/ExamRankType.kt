/*
 * Defines the integer constants 1 to 3 for gold, silver and bronze exam ranks under an annotation
 * class that is kept at runtime.
 */
package com.edu.android.daliketang.exam.entity

@Retention(AnnotationRetention.RUNTIME)
annotation class ExamRankType {
    companion object {
        const val GOLD = 1
        const val SILVER = 2
        const val BRONZE = 3
    }
}
