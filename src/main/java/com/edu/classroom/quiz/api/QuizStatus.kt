/*
 * Lifecycle states that a quiz status can take.
 */
package com.edu.classroom.quiz.api

enum class QuizStatus {
    QuizUnInit,
    QuizDefault,
    QuizBegin,
    QuizEnded,
    QuizSeek,
}
