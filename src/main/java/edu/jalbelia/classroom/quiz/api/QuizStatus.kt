/*
 * Names the states a quiz can pass through, including uninitialized and ended.
 */
package edu.jalbelia.classroom.quiz.api

enum class QuizStatus {
    QuizUnInit, QuizDefault, QuizBegin, QuizEnded,QuizSeek
}
