package com.edu.classroom.teach.di

import com.edu.classroom.follow.ui.AudioFollowFragment
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.quiz.ui.normal.QuizStaticFragment
import com.edu.classroom.signin.ui.PlaybackSignInFragment
import com.edu.classroom.stimulate.common.ui.GoldAnimFragment
import com.edu.classroom.teach.playback.PlaybackFragment

/**
 * The older playback screen's graph: it fills the screen's view model factories, watch report and event monitor,
 * the gold animation, sign-in panel, read-aloud and plain quiz fragments the screen hosts, the room's quiz service that
 * takes a replayed quiz's answers, and the room's message bus whose state messages those fragments follow.
 */
interface PlaybackComponent {
    fun inject(fragment: PlaybackFragment)
    fun inject(fragment: GoldAnimFragment)
    fun inject(fragment: PlaybackSignInFragment)
    fun inject(fragment: AudioFollowFragment)
    fun inject(fragment: QuizStaticFragment)
    fun quizService(): QuizService2
    fun roomMessages(): MessageDispatcher
}
