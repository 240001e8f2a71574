/*
 * Produces a new, empty mutable QuizInfo list, backed by an ArrayList, on each invocation.
 */
package com.edu.classroom.quiz

import com.edu.classroom.quiz.api.model.QuizInfo

internal object QuestionListFactory : () -> kotlin.collections.MutableList<QuizInfo> {
    override fun invoke(): kotlin.collections.MutableList<QuizInfo> {
        return arrayListOf()
    }
}
