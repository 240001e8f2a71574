package com.edu.classroom.classgame.ui

/**
 * The launch card's choices (GameLaunchFragment): start the game, or enter it (watching, or when
 * the countdown ends).
 */
interface GameLaunchListener {
    fun onStartGame(gameId: String, appId: String, roomId: String)

    fun onEnterGame(gameId: String, appId: String, roomId: String, watch: Boolean)
}
