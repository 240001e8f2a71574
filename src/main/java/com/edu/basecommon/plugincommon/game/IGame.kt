package com.edu.basecommon.plugincommon.game

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.view.TextureView
import org.json.JSONException

/**
 * The game plugin's service: GamePluginProvider reaches its implementation (GAME_PLUGIN_IMPL) by
 * class name, as ARServicePlugin reaches the AR plugin's.
 */
interface IGame {
    fun gameInit(application: Application)

    /**
     * A game that renders into the given view, or null when none can be made.
     */
    fun provideGame(contextWrapper: ContextWrapper, textureView: TextureView): GamePlugin?

    fun isSupport(context: Context): Boolean

    /**
     * Puts the launch entries of the game appId (its schema) into maps.
     */
    @Throws(JSONException::class)
    fun appendGameParams(context: Context, maps: HashMap<String, Any>, appId: String, version: String?, versionType: String?)

    fun preloadGames(appId: String)
}
