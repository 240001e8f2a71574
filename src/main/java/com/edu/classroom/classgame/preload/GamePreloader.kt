package com.edu.classroom.classgame.preload

import com.edu.basecommon.plugincommon.game.GamePluginProvider
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Preloads a room's class games ahead of their use, each by its app id through the game plugin.
 */
object GamePreloader {

    fun preload(roomId: String, games: List<String>, isPlayback: Boolean): Completable =
        Completable.fromAction { games.forEach { GamePluginProvider.preloadGames(it) } }.subscribeOn(Schedulers.io())
}
