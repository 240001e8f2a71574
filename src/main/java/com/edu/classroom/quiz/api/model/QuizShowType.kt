/*
 * Lists three display states: nothing, the quiz itself, or its answer.
 */
package com.edu.classroom.quiz.api.model

enum class QuizShowType {
    TYPE_SHOW_NOTHING, TYPE_SHOW_QUIZ, TYPE_SHOW_ANSWER
}
