/*
 * Runs one mini game at a time. launch hands the appId to the resource manager, whose load
 * callbacks post progress, failure and success through the main-thread handler. pause and resume
 * go to the loaded game, if there is one. destroy sets destroyed, ends the game and clears the
 * resources of the last launched appId. Each posted listener call reads destroyed again when it
 * runs, so a post that runs after destroy reaches no listener.
 */
package com.edu.android.plugingame

import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.TextureView
import com.edu.basecommon.plugincommon.game.GameLaunchListener
import com.edu.basecommon.plugincommon.game.GamePlugin
import com.lanrotec.minigame.SimpleMiniGame
import com.lanrotec.minigame.SimpleMiniGameResourceManager
import com.lanrotec.minigame.SurfaceMiniGameView
import com.lanrotec.minigame.base.IMiniGameResourceManager

/**
 * The game plugin's game: a mini game loaded by the mini-game host and shown in the given texture
 * view. The launch's outcome reaches the listener on the main thread.
 */
class TextureGameView(contextWrapper: ContextWrapper, textureView: TextureView) : GamePlugin {

    private val resourceManager = SimpleMiniGameResourceManager(contextWrapper)
    private val gameView = SurfaceMiniGameView(textureView)
    private val mainHandler = Handler(Looper.getMainLooper())
    private var appId: String? = null
    private var game: SimpleMiniGame? = null
    /**
     * destroy writes this flag, and the load callbacks and posted runnables read it. Volatile
     * makes each read see the latest write from any thread.
     */
    @Volatile
    private var destroyed = false

    override fun launch(appId: String, params: HashMap<String, Any>, listener: GameLaunchListener?) {
        // The appId is kept so destroy can clear its resources. A later launch replaces it, so
        // only the last one is cleared.
        this.appId = appId
        // Elapsed realtime is used so clock changes don't skew the launch time. For example, a
        // start at 1000 ms and a load at 3500 ms report 2500 ms.
        val start = SystemClock.elapsedRealtime()
        resourceManager.startGame(appId, gameView, object : IMiniGameResourceManager.GameLoadCallback<SimpleMiniGame> {
            override fun onDownloadStart(gameId: String?, task: IMiniGameResourceManager.IGamePreloadTask?) {}

            override fun onDownloadingProgress(gameId: String?, progress: Int) {
                mainHandler.post { if (!destroyed) listener?.onProgress(progress.toLong()) }
            }

            override fun onDownloadSuccess(gameId: String?) {}

            // A package that fails to download is not loaded after it: the launch has failed.
            override fun onDownloadError(gameId: String?, message: String?, error: Throwable?) {
                // A null error becomes a RuntimeException carrying the message, or a fixed text
                // when both are null, so the listener always gets a throwable.
                val throwable = error ?: RuntimeException(message ?: "download game error")
                mainHandler.post { if (!destroyed) listener?.onGameLaunchFailed(throwable) }
            }

            override fun onDownloadCancel(gameId: String?) {}

            override fun onGameLoadSuccess(gameId: String?, gameInstance: SimpleMiniGame?) {
                // A game that comes after destroy is ended at once.
                if (destroyed) {
                    gameInstance?.destroy()
                    return
                }
                game = gameInstance
                val duration = SystemClock.elapsedRealtime() - start
                // The duration is fixed at load time, not when the post runs.
                mainHandler.post { if (!destroyed) listener?.onGameLaunched(appId, duration) }
            }

            override fun onGameLoadError(gameId: String?, message: String?, error: Throwable?) {
                val throwable = error ?: RuntimeException(message ?: "load game error")
                mainHandler.post { if (!destroyed) listener?.onGameLaunchFailed(throwable) }
            }
        }, params)
    }

    override fun pause() {
        game?.pause()
    }

    override fun resume() {
        game?.resume()
    }

    override fun destroy() {
        // The flag is set first, so a load that finishes after this point destroys its instance
        // instead of storing it in game.
        destroyed = true
        game?.destroy()
        game = null
        // If launch never ran, appId is null and nothing is cleared.
        appId?.let { resourceManager.clearGameResource(it) }
    }
}
