package com.edu.classroom.classgame.api

import java.util.concurrent.ConcurrentHashMap

/** The class games' result pages known so far, by game id ([com.edu.classroom.classgame.GameSubmitter] fills it). */
object GameInfoProvider {

    class GameInfo(val gameId: String, val title: String, val url: String)

    private val infos = ConcurrentHashMap<String, GameInfo>()

    fun find(gameId: String): GameInfo? = infos[gameId]

    fun put(info: GameInfo) {
        infos[info.gameId] = info
    }
}
