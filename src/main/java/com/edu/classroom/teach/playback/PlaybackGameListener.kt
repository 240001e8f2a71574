/*
 * Opens or closes the playback game whenever the game view model reports a state change. It first
 * checks that the game plugin is installed, requesting it and stopping this call when it is
 * missing. A show on a resumed fragment reports the open and then launches through
 * GameLaunchAction once GameView supplies a TextureView. Every other call tears the game down,
 * re-enables the seek bar, restores speed and cancels the countdown started by GameLaunchCallback.
 */
package com.edu.classroom.teach.playback

import com.edu.android.daliketang.R
import com.edu.basecommon.plugincommon.common.PLUGIN_PACKAGE_GAME
import com.edu.basecommon.plugincommon.common.PluginCommon
import com.edu.basecommon.plugincommon.game.GamePluginProvider
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.classgame.GameResult
import com.edu.classroom.classgame.ui.GameView
import com.edu.classroom.teach.playback.viewmodel.GameView2
import com.edu.classroom.teach.widget.TagSeekBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * 游戏状态变化监听
 */
class PlaybackGameListener internal constructor(internal val fragment: PlaybackFragment) : GameView2 {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onGameStateChanged(show: Boolean, gameLaunchInfo: GameResult) {
        if (PatchProxy.isSupport(arrayOf<Any?>((if (show) 1 else 0).toByte(), gameLaunchInfo), this, changeQuickRedirect, false, 17420, arrayOf<Class<*>>(java.lang.Boolean.TYPE, GameResult::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>((if (show) 1 else 0).toByte(), gameLaunchInfo), this, changeQuickRedirect, false, 17420, arrayOf<Class<*>>(java.lang.Boolean.TYPE, GameResult::class.java), Void.TYPE)
            return
        }
        // When the plugin is missing, this call returns after logging, so the game opens only on a
        // later call that finds the plugin installed.
        var gamePluginInstalled = PluginCommon.isPluginInstalled(PLUGIN_PACKAGE_GAME)
        //如果游戏插件未安装
        if (!gamePluginInstalled) {
            PluginCommon.requestPlugin(PLUGIN_PACKAGE_GAME, null)
        }

        val installedParams = JSONObject().apply {
            this.put("playback_gameplugin_installed_when_open", gamePluginInstalled)
        }
        EventLogger.logEvent("class_game", "classgme_startgame_playback", installedParams, null, null, null)
        if (!gamePluginInstalled) {
            return
        }

        // A show request on a fragment that is not resumed falls into the teardown branch, the
        // same as a hide.
        if (show && fragment.isResumed) {
            fragment.context?.run {
                val gameView = fragment.requireView().findViewById<GameView>(R.id.gameView)
                // An unsupported GameView only sets gameNotSupport here; the launch below still
                // runs.
                if (!gameView.isSupported(this)) {
                    fragment.gameNotSupport = true
                }
            }
            //游戏黑名单
            if (!GamePluginProvider.isSupport(fragment.requireView().findViewById<GameView>(R.id.gameView).context)) {
                EventReporter.report("game_blacklist_show", mapOf(
                        "keshi_id" to fragment.keshiId,
                        "game_id" to gameLaunchInfo.gameId,
                        "is_playback" to true))
            } else {
                EventReporter.report("game_open", mapOf(
                        "keshi_id" to fragment.keshiId,
                        "game_id" to gameLaunchInfo.gameId,
                        "join_mode" to gameLaunchInfo.joinMode,
                        "is_playback" to true))
            }
            fragment.requireView().findViewById<GameView>(R.id.gameView).runWithTextureView(GameLaunchAction(this, gameLaunchInfo))
        } else {
            fragment.gameImpl?.destroy()
            fragment.gameImpl = null
            fragment.requireView().findViewById<GameView>(R.id.gameView).let {
                it.clearGameViews(EmptyTextureViewAction)
                // restoreSpeed runs only while gameRunning is set, the flag GameLaunchCallback
                // raises alongside resetSpeed, so a hide before a successful launch leaves speed
                // unchanged.
                if (fragment.gameRunning) {
                    fragment.playbackViewModel.restoreSpeed()
                }
                fragment.gameCountDownDisposable?.dispose()
                it.hideCountDown()
            }
            fragment.requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setEnable(true)
            // Clearing gameRunning lets SpeedClickListener switch speed again.
            fragment.gameRunning = false
        }
    }
}
