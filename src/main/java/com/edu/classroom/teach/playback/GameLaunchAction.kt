/*
 * Launches a game into the TextureView that GameView hands over, as the action
 * PlaybackGameListener gives to runWithTextureView. It replaces the fragment's gameImpl with a new
 * game from GamePluginProvider, builds the launch parameters from the GameResult, the current
 * account and fragment state, and reports the outcome to a new GameLaunchCallback tied to this
 * action.
 */
package com.edu.classroom.teach.playback

import android.view.TextureView
import com.edu.basecommon.plugincommon.game.GamePluginProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.classgame.GameResult
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject
import java.util.HashMap

/**
 * 游戏实现动作，提供游戏实现
 */
class GameLaunchAction internal constructor(
        internal val listener: PlaybackGameListener,
        private val gameLaunchInfo: GameResult
) : (TextureView) -> Unit {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * When PatchProxy.isSupport reports a redirect through changeQuickRedirect, the call goes to
     * PatchProxy.accessDispatch and the body below is skipped.
     */
    override fun invoke(it: TextureView) {
        if (PatchProxy.isSupport(arrayOf(it), this, changeQuickRedirect, false, 17421, arrayOf<Class<*>>(TextureView::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(it), this, changeQuickRedirect, false, 17421, arrayOf<Class<*>>(TextureView::class.java), Void.TYPE)
            return
        }
        val fragment = listener.fragment
        // The game already held is destroyed before the reference is overwritten, so the earlier
        // instance is released rather than left running.
        fragment.gameImpl?.destroy()
        fragment.gameImpl = GamePluginProvider.provideGame(fragment.activity!!, it)
        // Both activity and context are force-unwrapped, so calling this after the fragment has
        // detached throws.
        fragment.gameImpl!!.launch(gameLaunchInfo.appId,
                HashMap<String, Any>().also { paramMap ->
                    GamePluginProvider.appendGameParams(fragment.context!!, paramMap, gameLaunchInfo.appId, gameLaunchInfo.extraParams, gameLaunchInfo.extraConfig)
                    val account = ClassroomConfig2.get().accountInfo
                    // launchOption is put into the map after appendGameParams has run, so it
                    // replaces any launchOption entry that call may have added.
                    val pluginOption = JSONObject().apply {
                        put("scene", "playback")
                        put("user_id", account.userId())
                        put("game_id", gameLaunchInfo.gameId)
                        put("keshi_id", fragment.keshiId)
                        put("user_name", account.userName())
                        put("head_img", account.userAvatar())
                        put("xiaoban_id", fragment.gameViewModel.xiaobanId)
                        put("is_boe", ClassroomConfig2.get().networkConfig.boe)
                    }
                    paramMap["launchOption"] = pluginOption
                },
                GameLaunchCallback(this@GameLaunchAction))
    }
}
