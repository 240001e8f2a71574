/*
 * Callback for changes to full-screen state, with an optional question mode.
 */
package com.edu.classroom.quiz.ui.widget

import edu.drariza.quiz.QuestionMode

interface QuizModeListener {
    fun onModeChanged(isFullScreen: Boolean, questionType: QuestionMode?)
}
