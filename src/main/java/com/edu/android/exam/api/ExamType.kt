/*
 * Maps numeric exam type codes to the string names used in requests or logs; the annotation is
 * kept at runtime and its companion holds the codes and the lookup.
 */
package com.edu.android.exam.api

/**
 * 考试类型
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class ExamType {
    companion object {
        const val Exam = 1
        const val LevelTest = 2
        const val Homework = 3
        const val GroundTest = 7
        const val Interactive = 9
        const val Subjective = 10
        const val VideoHomeWork = 11
        const val Correction = 12
        const val EntranceExam = 13
        const val Period = 14
        /**
         * Holds five of the ten codes; Homework, Interactive, Subjective, VideoHomeWork and
         * Correction are left out.
         */
        val typeCodes = intArrayOf(Exam, LevelTest, GroundTest, EntranceExam, Period)
        /**
         * A code outside the ten constants, such as 4, falls to the else branch.
         */
        fun typeName(type: Int): String {
            return when (type) {
                Exam -> "exam"
                LevelTest -> "level_test"
                Homework -> "homework"
                GroundTest -> "ground_test"
                Interactive -> "interactive"
                Subjective -> "subjective"
                VideoHomeWork -> "videohomework"
                Correction -> "correct"
                EntranceExam -> "entrance_exam"
                Period -> "period"
                else -> """"""
            }
        }
    }
}
