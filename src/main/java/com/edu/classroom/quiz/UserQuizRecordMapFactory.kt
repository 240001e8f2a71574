/*
 * Returns a new, empty LinkedHashMap from String keys to UserQuizRecord, which keeps insertion
 * order.
 */
package com.edu.classroom.quiz

import edu.drariza.quiz.UserQuizRecord

internal object UserQuizRecordMapFactory : () -> MutableMap<String, UserQuizRecord> {
    override fun invoke(): MutableMap<String, UserQuizRecord> {
        return LinkedHashMap()
    }
}
