/*
 * Replays the match celebration every four seconds while the fragment stays matched. On message 0
 * it restarts all group animations from currentUsersState, then hides them, plays the big
 * animation for currentState, and requeues itself.
 */
package com.edu.classroom.quiz.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.edu.classroom.quiz.api.QuizLogger

internal class LiveInteractiveQuizFragmentMatchHandler(private val fragment: LiveInteractiveQuizFragment,
        looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        QuizLogger.logInfo("QuizFragment handleMessage ${fragment.isMatched}")
        // Keeps at most one tick pending before this one requeues.
        removeMessages(0)
        if (fragment.isMatched) {
            fragment.startAllGroupAnim(fragment.currentUsersState) {
                fragment.hideAllGroupAnim {
                    fragment.currentState?.apply {
                        fragment.startBigAnim(this)
                    }
                }
            }
            this.sendEmptyMessageDelayed(0, 4 * 1000L)
            QuizLogger.logInfo("QuizFragment handleMessage sendEmptyMessageDelayed")
        }

    }
}
