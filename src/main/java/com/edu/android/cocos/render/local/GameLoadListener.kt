/*
 * Receives game loading outcomes (success with cost, failure, readiness duration) and incoming
 * game messages, which carry an optional callback for replying.
 */
package com.edu.android.cocos.render.local

import com.lanrotec.game.IGameMessageChannel
import org.json.JSONObject

interface GameLoadListener {

    fun onLoadSuccess(appId: String, cost: Long)

    fun onLoadError(throwable: Throwable)

    fun onGameReady(duration: Long)

    fun onGameMessageReceive(
        eventName: String,
        data: JSONObject?,
        eventId: Int,
        callback: IGameMessageChannel.IGameMessageCallback?
    )
}
