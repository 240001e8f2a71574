/*
 * Declares the game service contract: lifecycle calls, a running check, status-listener
 * registration, and RxJava Single requests that return a game token string and a timestamp.
 */
package com.edu.classroom.classgame.api

import io.reactivex.Single

interface ClassGameService {

    companion object

    fun prepare()

    fun reset()

    fun isRunning(): Boolean

    fun requestGameToken(
        appId: String,
        gameId: String,
        requestId: String,
        roomType: String,
    ): Single<String>

    fun queryTimestamp(requestId: Long, timestamp: Long): Single<Long>

    fun addStatusListener(listener: GameFsmListener)

    fun removeStatusListener(listener: GameFsmListener)

}
