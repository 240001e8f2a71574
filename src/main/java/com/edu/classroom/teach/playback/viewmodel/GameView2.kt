package com.edu.classroom.teach.playback.viewmodel

import com.edu.classroom.classgame.GameResult

/** The older playback screen's class game view: shows a game's result, or hides it (show false). */
interface GameView2 {
    fun onGameStateChanged(show: Boolean, gameLaunchInfo: GameResult)
}
