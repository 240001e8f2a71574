package com.edu.basecommon.plugincommon.game

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.TextureView
import com.edu.basecommon.plugincommon.common.PluginCommon

const val GAME_PLUGIN_IMPL: String = "com.edu.android.plugingame.GameServiceImpl"

/**
 * Reaches the game plugin's service by class name (as ARServicePlugin reaches the AR plugin's);
 * the service is set up with the application once it is loaded. Without the plugin, no game is
 * provided and games are not supported.
 */
object GamePluginProvider : IGame {

    var adapter: IGame? = null

    override fun gameInit(application: Application) {
        inject()?.gameInit(application)
    }

    override fun provideGame(contextWrapper: ContextWrapper, textureView: TextureView): GamePlugin? {
        return inject()?.provideGame(contextWrapper, textureView)
    }

    override fun isSupport(context: Context): Boolean {
        return inject()?.isSupport(context) ?: false
    }

    override fun appendGameParams(context: Context, maps: HashMap<String, Any>, appId: String, version: String?, versionType: String?) {
        inject()?.appendGameParams(context, maps, appId, version, versionType)
    }

    override fun preloadGames(appId: String) {
        inject()?.preloadGames(appId)
    }

    /**
     * Loads once; a failed load leaves adapter null, so the next call tries again.
     */
    private fun inject(): IGame? {
        adapter?.let { return it }
        try {
            val game = Class.forName(GAME_PLUGIN_IMPL).newInstance() as IGame
            (PluginCommon.context?.context?.applicationContext as? Application)?.let { game.gameInit(it) }
            adapter = game
        } catch (t: Throwable) {
            // adapter stays null when the plugin's service can't be loaded
        }
        return adapter
    }
}
