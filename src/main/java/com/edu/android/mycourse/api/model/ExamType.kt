/*
 * Integer exam-type codes kept as an annotation's constant set, with a group of exam-like types
 * and a mapping from type to a position string.
 */
package com.edu.android.mycourse.api.model

annotation class ExamType {
    companion object {
        const val UNKNOWN = 0
        const val EXAM = 1
        const val ABILITY_TEST = 2
        const val HOMEWORK = 3
        const val QUIZ_REVIEW = 4
        const val KECI_PREVIEW = 5
        const val CHECKING = 6
        const val BASELINE_EXAM = 7
        const val SPEECH = 8
        const val INTERACTIVE = 9
        const val SUBJECTIVE = 10
        const val VIDEO = 11
        const val REDO = 12
        const val ABILITY_TEST_V2 = 13
        const val PERIOD_EXAM = 14
        const val WRONG_QUESTION = 1000 // 错题本

        /**
         * Groups the four exam-like types; because it is a var, it can be reassigned at runtime.
         */
        var exams = intArrayOf(EXAM, ABILITY_TEST, BASELINE_EXAM, ABILITY_TEST_V2)

        /**
         * For example, getPosition(ABILITY_TEST_V2) returns "entrance_exam"; types without a
         * branch, such as QUIZ_REVIEW or WRONG_QUESTION, return an empty string.
         */
        fun getPosition(type: Int): String = when (type) {
            ABILITY_TEST -> "level_test"
            EXAM -> "exam"
            HOMEWORK -> "homework"
            ABILITY_TEST_V2 -> "entrance_exam"
            SUBJECTIVE -> "subjective"
            BASELINE_EXAM -> "ground_test"
            REDO -> "correct"
            PERIOD_EXAM -> "period"
            VIDEO -> "videohomework"
            else -> ""
        }
    }
}
