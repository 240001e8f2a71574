/*
 * Runs an in-class game. When the view model publishes an exposure result, the code loads the game
 * plugin and waits until the host is resumed and the game view's texture is ready. It then asks
 * GameHelper for a GamePlugin bound to that surface and launches it with room, user and game
 * parameters. If the plugin finishes loading while the host is paused, a PublishSubject
 * subscription holds the launch, and onResume fires it by running launchGame again from the top.
 * closeGame, also run on ON_DESTROY, releases the plugin and texture and drops any pending held
 * launch.
 */
package com.edu.classroom.teach.view

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.article.common.report.error.ExceptionReporter
import com.bytedance.common.utility.Logger
import com.bytedance.mira.util.AssetPathUtils
import com.edu.android.daliketang.R
import com.edu.basecommon.plugincommon.game.GameHelper
import com.edu.basecommon.plugincommon.game.GamePlugin
import com.edu.basecommon.plugincommon.game.GamePluginListener
import com.edu.basecommon.plugincommon.common.PluginManager
import com.edu.classroom.base.ClassroomConfig
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.classgame.GameViewModel
import com.edu.classroom.classgame.ui.GameView
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject

/**
 * 课中游戏入口
 */
class ClassGameView(
    private val fragment: Fragment,
    private val classGameViewStub: ViewStub,
    private val gameViewModel: GameViewModel
) : LifecycleObserver{
    private val callback = GameLoadCallback()
    /**
     * A ViewStub can be inflated only once; lazy makes this the single call, made the first time
     * any view inside the stub is needed.
     */
    private val gameViewGroup by lazy { classGameViewStub.inflate() }
    /**
     * Retry restarts the game through the view model with the ids last stored by setGameInfo, not
     * with the values from the exposure result.
     */
    private val gameView: GameView by lazy {
        (gameViewGroup.findViewById<View>(R.id.gameViewLayout) as GameView).apply {
            setListener(object : GameView.Companion.RetryListener{
                override fun onRetry(currErrorCode: Int) {
                    gameViewModel.startGame(gameId, gameAppId, xiaobanId, bankeId)
                }
            })
        }
    }
    private val gameLauncherContainer: FrameLayout by lazy {
        gameViewGroup.findViewById<View>(R.id.classGameLauncherContainer) as FrameLayout
    }
    /**
     * At most one plugin instance is held here; it is released before a new one is provided on
     * each texture-ready callback.
     */
    private var gameLauncher: GamePlugin? = null
    private var pluginCallback: PluginManager.PluginLoadCallback? = null
    /**
     * Set once the texture is ready and cleared by closeGame; getGameBitmap2 reads it.
     */
    private var gameLoaded = false
    /**
     * disposable and readySubject together hold at most one launch waiting for ON_RESUME.
     */
    private var disposable: Disposable? = null
    private var readySubject: PublishSubject<Unit>? = null
    /**
     * True between ON_RESUME and ON_PAUSE; decides whether a loaded plugin launches now or waits.
     */
    private var resumed = false
    var keshiId: String? = ""
    var gameId: String = ""
        private set
    var gameAppId: String = ""
        private set
    var xiaobanId: String = ""
        private set
    var bankeId: String = ""
        private set

    /**
     * Copied from the launch's joinType when the plugin loads, so the later game_available report
     * carries the mode of the latest launch.
     */
    var joinMode = 1

    private fun launchGame(appId: String, gameScene: String, singleCode: String, gameId: String,
                           roomId: String, joinType: Int) {
        // Records whether the plugin was already installed before this load request, so the start
        // event tells cold installs from warm ones.
        val gamePluginInstalled = PluginManager.instance.isPluginInstalled("com.edu.android.plugingame")
        val getExtra = JSONObject()
        getExtra.put("gameplugin_installed_when_open", gamePluginInstalled)
        EventLogger.logEvent("class_game", "classgme_startgame", getExtra, null, null, null)

        pluginCallback = object : PluginManager.PluginLoadCallback {
            // Stays -1 unless onPluginLoadStart ran, so the load-result event below is logged only
            // for loads whose start was seen.
            private var start = -1L;
            override fun onPluginLoadStart(name: String) {
                start = SystemClock.elapsedRealtime()
                Logger.d("jdoe", "onPluginLoadStart $name")
            }

            override fun onPluginLoaded(name: String) {
                // Result 0 with the load duration means the game was still started when loading
                // finished; result 1 means it had already ended.
                if (start > 0) {
                    val extra = JSONObject()
                    val getExtra = JSONObject()
                    if (gameViewModel.isGameStarted()) {
                        extra.put("classgame_plugin_load_result", 0)
                        getExtra.put("classgame_plugin_load_duration", SystemClock.elapsedRealtime() - start)
                    } else {
                        extra.put("classgame_plugin_load_result", 1)
                    }
                    EventLogger.logEvent("class_game", "classgame_startgame_result", extra, getExtra, null, null)
                }

                // With no activity the fragment is detached, and requireActivity in the texture
                // callback would throw.
                if (fragment.activity == null) return

                this@ClassGameView.joinMode = joinType

                // If the game ended while the plugin loaded, nothing is launched.
                if (!gameViewModel.isGameStarted()) return

                // A new subject is made only when no live subscription exists; otherwise the old
                // subject is reused and its subscription is replaced, so one resume triggers at
                // most one launch.
                if (!resumed) {
                    if (disposable == null || disposable!!.isDisposed) {
                        readySubject = PublishSubject.create()
                    }
                    disposable?.dispose()
                    // On resume this reruns launchGame with the same arguments; since resumed is
                    // then true, that pass reaches the launch branch. The subscriber disposes
                    // itself so it fires once.
                    disposable = readySubject!!.subscribe({
                        launchGame(appId, gameScene, singleCode, gameId, roomId, joinType)
                        disposable!!.dispose()
                    }, ErrorIgnoringConsumer)

                } else {
                    // An unsupported device only changes which event is reported; the launch below
                    // still goes ahead in both cases.
                    if (!GameHelper.instance.isSupport(gameView.getContext())) {
                        EventReporter.report(
                            "game_blacklist_show",
                            mapOf(
                                "keshi_id" to keshiId,
                                "game_id" to this@ClassGameView.gameId
                            )
                        )
                    } else {
                        EventReporter.report(
                            "game_open", mapOf(
                                "keshi_id" to keshiId,
                                "game_id" to this@ClassGameView.gameId,
                                "join_mode" to joinType.toString()
                            )
                        )
                    }
                    // Any previous plugin is released first; if provideGame returns null the
                    // launch stops here, though gameLoaded is already true.
                    gameView.onTextureReady { surface ->
                        gameLoaded = true
                        gameLauncher?.release()
                        gameLauncher =
                            GameHelper.instance.provideGame(fragment.requireActivity(), surface)
                        val it = gameLauncher ?: return@onTextureReady
                        val gameParams = HashMap<String, Any>()
                        // GameHelper fills the base parameters, and the room, user and environment
                        // details go in as one JSON object under the "launchOption" key.
                        GameHelper.instance.appendGameParams(
                            fragment.requireContext(),
                            gameParams,
                            appId,
                            gameScene,
                            singleCode
                        )
                        val launchOption = JSONObject()
                        launchOption.put("room_id", roomId)
                        // gameId here is launchGame's parameter from the exposure result, which
                        // shadows the property set by setGameInfo; the event reports above use the
                        // property.
                        launchOption.put("game_id", gameId)
                        launchOption.put("keshi_id", keshiId)
                        launchOption.put("user_id", ClassroomConfig.get().accountInfo.userId)
                        launchOption.put("user_name", ClassroomConfig.get().accountInfo.userName)
                        launchOption.put("head_img", ClassroomConfig.get().accountInfo.avatarUrl)
                        launchOption.put("xiaoban_id", xiaobanId)
                        launchOption.put("scene", "live")
                        launchOption.put("join_type", joinType)
                        launchOption.put("is_boe", ClassroomConfig.get().envConfig.isBoe)
                        gameParams["launchOption"] = launchOption
                        // Launch outcomes come back through the shared GameLoadCallback.
                        it.launch(appId, gameParams, callback)
                    }
                }

            }

            // Result 2 marks a plugin load failure; the exception message may be null.
            override fun onPluginLoadError(name: String, e: java.lang.Exception?) {
                Logger.d("jdoe", "onPluginLoadError $name")
                val extra = JSONObject()
                extra.put("classgame_plugin_load_result", 2)
                val getExtra = JSONObject()
                getExtra.put("exception", e?.message)
                EventLogger.logEvent("class_game", "classgame_startgame_result", extra, null, getExtra, null)
            }
        }
        PluginManager.instance.loadPlugin("com.edu.android.plugingame", pluginCallback)
    }



    /**
     * Stores the ids used by retry and by the event reports; it does not start anything.
     */
    fun setGameInfo(gameId: String, gameAppId: String, xiaobanId: String, bankeId: String) {
        this.gameId = gameId
        this.gameAppId = gameAppId
        this.xiaobanId = xiaobanId
        this.bankeId = bankeId
    }

    /**
     * If a launch is waiting from a paused load, it is fired now.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumed = true
        disposable?.let {
            if (!it.isDisposed) {
                readySubject!!.onNext(Unit)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        resumed = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        closeGame()
    }

    /**
     * Reading gameView here inflates the stub if it was never inflated. The plugin callback
     * reference is dropped too, and any launch held for resume is disposed.
     */
    fun closeGame() {
        gameLoaded = false
        gameLauncher?.release()
        gameView.onTextureRelease {}

        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        pluginCallback = null
    }

    /**
     * Returns a frame only after the texture was ready and while the game is still started;
     * otherwise null.
     */
    fun getGameBitmap2(): Bitmap? {
        if (gameLoaded && gameViewModel.isGameStarted()) {
            return gameView.getGameBitmap()
        }
        return null
    }

    /**
     * The stub's own left, top, right and bottom, in its parent's coordinates.
     */
    fun getViewBounds() = Rect(
        classGameViewStub.left,
        classGameViewStub.top,
        classGameViewStub.right,
        classGameViewStub.bottom
    )

    init {
        // viewLifecycleOwner is available only while the fragment has a view, so this class must
        // be built after the fragment's view is created. The container is shown for both outcomes:
        // success launches and failure shows error 1.
        gameViewModel.getExposedResult().observe(fragment.viewLifecycleOwner, Observer {
            gameLauncherContainer.visibility = View.VISIBLE
            if (it.isSuccess) {
                val result = it.getOrThrow()
                launchGame(result.appId, result.gameScene, result.singleCode, result.gameId, result.roomId, result.joinType)
            } else {
                gameView.showError(1)
            }
        })
    }

    fun isGameEnabled(): Boolean {
        return gameViewModel.isGameStarted()
    }

    /**
     * Receives the plugin's launch results and turns them into enter-state events: 0 for success
     * with its startup time, 1 for failure.
     */
    private inner class GameLoadCallback : GamePluginListener {
        override fun onLoadSuccess(appId: String, startUpTime: Long) {
            val extra = JSONObject()
            extra.put("classgame_live_enter_state", 0)
            val getExtra = JSONObject()
            getExtra.put("classgame_live_enter_duration", startUpTime)
            EventLogger.logEvent("class_game", "classgame_start_end", extra, getExtra, null, null)


        }

        override fun onLoadError(e: Throwable) {
            ExceptionReporter.report(e)
            // Error 2 marks a launch failure, as opposed to error 1 for a failed exposure result.
            gameView.showError(2)
            val errorMessage = e.message
            val getExtra = JSONObject().put("error_msg", errorMessage)
            val extra = JSONObject()
                .put("classgame_live_enter_state", 1)
                .put("classgame_live_error_state", errorMessage)
            // For messages mentioning "Resource ID", the event also records the activity's asset
            // paths and its resources class name.
            if (!TextUtils.isEmpty(errorMessage) && errorMessage!!.contains("Resource ID")) {
                extra.put("game_plugin_catch_error", 1)
                getExtra.put("assetpath", AssetPathUtils.getAssetPaths(fragment.activity?.assets))
                getExtra.put("resource", fragment.activity?.resources?.javaClass?.canonicalName)
            }
            EventLogger.logEvent("class_game", "classgame_start_end", extra, null, getExtra, null)
            EventReporter.report(
                "game_load_fail_show",
                mapOf(
                    "keshi_id" to keshiId,
                    "game_id" to gameId
                )
            )
        }

        override fun onGameAvailable(gameAvailableTime: Long) {
            gameView.setBlackMaskVisible(true)
            // Only times below 60000 are reported; longer ones just show the mask.
            if (gameAvailableTime < 60000) {
                EventReporter.report(
                    "game_available", mapOf(
                        "keshi_id" to keshiId,
                        "game_id" to gameId,
                        "duration" to gameAvailableTime,
                        "join_mode" to joinMode.toString()
                    )
                )
            }
        }

    }

    companion object {
        /**
         * Used as the onError of the resume subscription so that errors there are swallowed
         * instead of reaching RxJava's global error handler.
         */
        private object ErrorIgnoringConsumer :
            io.reactivex.functions.Consumer<Throwable> {
            override fun accept(t: Throwable) {
                ignoreError(t)
            }

            private fun ignoreError(e: Throwable) {
            }

        }
    }

}
