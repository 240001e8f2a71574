/*
 * A callback fired when quiz state changes.
 */
package com.edu.classroom.quiz.api

interface QuizStateListener {

    fun onQuizStateChanged()

}
