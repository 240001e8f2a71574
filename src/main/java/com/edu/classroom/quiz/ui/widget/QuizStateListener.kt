/*
 * Receives quiz visibility changes, playback-mode changes and quiz data bundles.
 */
package com.edu.classroom.quiz.ui.widget

import android.os.Bundle

interface QuizStateListener {
    fun onVisibilityChanged(visible: Boolean)
    fun onPlaybackChanged(playback: Boolean)
    fun onQuizData(data: Bundle)
}
