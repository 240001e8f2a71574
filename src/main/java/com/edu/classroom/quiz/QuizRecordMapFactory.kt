/*
 * Creates an empty, insertion-ordered map from String keys to QuizRecord on each call.
 */
package com.edu.classroom.quiz

import edu.drariza.quiz.QuizRecord

internal object QuizRecordMapFactory : () -> MutableMap<String, QuizRecord> {
    override fun invoke(): MutableMap<String, QuizRecord> {
        return LinkedHashMap()
    }
}
