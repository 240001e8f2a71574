/*
 * Runs one mini-game session inside a host view. startGame asks the resource manager to load the
 * game for loadSource.appid, passing a launch schema built from loadSource. On success,
 * StartGameCallback stores the instance and attaches NativeMessageHandler. That handler answers
 * the "gameReady" lifecycle event itself, falls back to handleGameMessage and passes events that
 * still fail on to the GameLoadListener. Listener callbacks are posted through MainThreadExecutor,
 * and the volatile isDestroyed flag set by onDestroy makes late load results and messages be
 * dropped; until a load succeeds gameInstance is null, so postMessage, onPause and onResume do
 * nothing.
 */
package com.edu.android.cocos.render.local

import android.graphics.Bitmap
import android.os.SystemClock
import android.view.View
import com.edu.android.cocos.render.core.LoadSource
import com.edu.android.cocos.render.core.MainThreadExecutor
import com.edu.android.cocos.render.core.RenderManager
import com.lanrotec.game.IGameMessageChannel
import com.lanrotec.minigame.SimpleMiniGame
import com.lanrotec.minigame.SimpleMiniGameResourceManager
import com.lanrotec.minigame.SurfaceMiniGameView
import com.lanrotec.minigame.base.IMiniGame
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class NativeRenderImpl(
        gameView: View,
        private val loadSource: LoadSource,
        private val launchOptions: Map<String, Any>,
        private val gameLoadListener: GameLoadListener? = null
) {
    /**
     * Built from the activity that owns gameView; onDestroy calls clearGameResource on it for the
     * same appid.
     */
    private val simpleMiniGameResourceManager: SimpleMiniGameResourceManager = SimpleMiniGameResourceManager(
            Utils.getViewActivity(gameView))
    private val surfaceMiniGameView = SurfaceMiniGameView(gameView)
    private var gameInstance: IMiniGame? = null
    /**
     * Created once, so onDestroy removes the very instance that the load-success callback added.
     */
    private val messageHandler: IGameMessageChannel.IGameMessageHandler  by lazy {
        createMessageHandler()
    }
    /**
     * Written by onDestroy and read inside the load and message callbacks, which hand their
     * listener work to MainThreadExecutor and so may run off the main thread.
     */
    @Volatile
    private var isDestroyed = false
    /**
     * Stays -1 until startGame; every duration reported to the listener is elapsedRealtime minus
     * this value, in milliseconds.
     */
    private var gameStartTime = -1L

    internal fun getBitmap(): Bitmap? {
        return surfaceMiniGameView.getBitmap()
    }

    @Throws(JSONException::class)
    fun startGame() {
        // Taken before loading starts, so a start at 10000 ms and a success at 12500 ms reports
        // 2500.
        gameStartTime = SystemClock.elapsedRealtime()
        simpleMiniGameResourceManager.startGame(loadSource.appid, surfaceMiniGameView,
                                                StartGameCallback(this),
                                                makeParamsFromLoadSource(loadSource))
    }

    @Throws(JSONException::class)
    fun postMessage(eventName: String,
                    data: JSONObject) {
        // Uses the same {"eventName", "data"} envelope that NativeMessageHandler reads from
        // incoming messages; before a load succeeds the null gameInstance means nothing is sent.
        val messageData: JSONObject = JSONObject()
        messageData.put("eventName", eventName)
        messageData.put("data", data)
        gameInstance?.messageChannel?.postMessage(-1, messageData, null)
    }

    fun onDestroy() {
        // Set first, so a load that completes during teardown destroys its own instance instead of
        // being attached.
        isDestroyed = true
        gameInstance?.messageChannel?.removeGameMessageHandler(messageHandler)
        gameInstance?.destroy()
        simpleMiniGameResourceManager.clearGameResource(loadSource.appid)
    }

    fun onResume() {
        gameInstance?.resume()

    }

    fun onPause() {
        gameInstance?.pause()
    }

    @Throws(JSONException::class)
    private fun makeParamsFromLoadSource(loadSource: LoadSource): Map<String, Any> {
        val tokenJson = JSONObject()
        tokenJson.put("version", loadSource.version)
        // The JSON token is URL-encoded so its braces and quotes fit in the query string; a
        // version of 3 gives token=%7B%22version%22%3A3%7D.
        val tokenParams = URLEncoder.encode(tokenJson.toString())
        val schema = "sslocal://microgame?app_id=${loadSource.appid}&version_type=${loadSource.loadType}&token=$tokenParams"
        val paramsMap: MutableMap<String, Any> = HashMap()
        paramsMap["schema"] = schema
        paramsMap["debug"] = RenderManager.debug
        paramsMap["isTest"] = RenderManager.debug
        paramsMap["launchOption"] = JSONObject(launchOptions)
        return paramsMap
    }

    private fun createMessageHandler() : IGameMessageChannel.IGameMessageHandler {
        return NativeMessageHandler(this)
    }

    class NativeMessageHandler(val renderImpl: NativeRenderImpl) :
            IGameMessageChannel.IGameMessageHandler {
        override fun onGameSetMessageHandler(hasHandler: Boolean) {
        }

        override fun onGameMessage(eventId: Int,
                                   para: JSONObject?,
                                   callback: IGameMessageChannel.IGameMessageCallback?) {
            // Once destroyed, every message is ignored, including the "postMessage" echo below.
            if (renderImpl.isDestroyed) {
                return
            }
            // Null means "not handled here"; only the gameCycle/gameReady branch sets it before
            // the fallback.
            var messageResult: GameMessageResult? = null
            if (para != null) {
                val event = para.optString("eventName")
                val params = para.optJSONObject("data")
                when (event) {
                    "gameCycle" -> {
                        val data = params?.optString("eventName")
                        when (data) {
                            "gameReady" -> {
                                // Time from startGame until the game reported it was ready.
                                val now = SystemClock.elapsedRealtime() - renderImpl.gameStartTime
                                MainThreadExecutor.execute {
                                    renderImpl.gameLoadListener?.onGameReady(now)
                                }
                                messageResult = GameMessageResult.success(null)
                            }
                        }
                    }
                }
                // Any other event, including other gameCycle sub-events, goes to
                // handleGameMessage, which succeeds only for "gameCycle" and returns an error
                // otherwise.
                if (messageResult == null) {
                    messageResult = handleGameMessage(event, params ?: JSONObject())
                }
                // On success the game's callback is answered; on failure it is left untouched and
                // handed to the listener with the event, raw params and id so the host can reply.
                if (messageResult.success) {
                    callback?.onSuccess(eventId, messageResult.successResult)
                }
                if (!messageResult.success && renderImpl.gameLoadListener != null) {
                    renderImpl.gameLoadListener.onGameMessageReceive(event, params, eventId, callback)
                }
            }
            // Messages carrying "postMessage" are sent back to the game under eventId + 100
            try {
                // getString throws when the key is absent, so the catch turns a message without
                // "postMessage" into a no-op; a null para skips this through the safe call.
                val postMessageData = para?.getString("postMessage")
                if (postMessageData != null) {
                    renderImpl.gameInstance?.messageChannel?.postMessage(eventId + 100, para, null)
                }
            } catch (throwable: Throwable) {

            }
        }
    }

    class StartGameCallback(val renderImpl: NativeRenderImpl)
        : NativeGameLoadCallback() {

        override fun onGameLoadSuccess(gameId: String?,
                                       gameInstance: SimpleMiniGame?) {
            // Logged before the destroyed check, so loads that finish after onDestroy are still
            // recorded.
            RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
                put("gameId", gameId)
                put("action", "native render sdk render success")
                put("cost", "{${SystemClock.elapsedRealtime() - renderImpl.gameStartTime}}")
                put("isDestroyed", renderImpl.isDestroyed.toString())
                put("hasPreloadSuccess", renderImpl.simpleMiniGameResourceManager.isGamePackageDownloaded(gameId).toString())
            })
            super.onGameLoadSuccess(gameId, gameInstance)
            // onDestroy ran while loading and found gameInstance null, so the new instance is
            // destroyed here and never attached.
            if (renderImpl.isDestroyed) {
                gameInstance?.destroy()
                return
            }
            renderImpl.gameInstance = gameInstance
            // Attached only after gameInstance is stored, so the handler's echo path can reach the
            // channel.
            gameInstance?.messageChannel?.addGameMessageHandler(renderImpl.messageHandler)
            MainThreadExecutor.execute {
                renderImpl.gameLoadListener?.onLoadSuccess(gameId ?: "",
                                                           SystemClock.elapsedRealtime() - renderImpl.gameStartTime)
            }
        }

        override fun onGameLoadError(gameId: String?,
                                     message: String?,
                                     error: Throwable?) {
            super.onGameLoadError(gameId, message, error)
            // Logged even after destroy; the listener is skipped then, and a null error is
            // replaced by a generic RuntimeException.
            RenderManager.getRenderDepend().monitorLog("cocos_render_log", JSONObject().apply {
                put("gameId", gameId)
                put("message", message)
                put("desc", error?.message.toString())
                put("action", " native render sdk render failed")
                put("isDestroyed", renderImpl.isDestroyed.toString())
                put("hasPreloadSuccess", renderImpl.simpleMiniGameResourceManager.isGamePackageDownloaded(gameId).toString())
            })
            if (renderImpl.isDestroyed) {
                return
            }
            MainThreadExecutor.execute {
                renderImpl.gameLoadListener?.onLoadError(error ?: RuntimeException("load game error"))
            }
        }
    }

}
