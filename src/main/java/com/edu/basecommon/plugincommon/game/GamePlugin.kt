package com.edu.basecommon.plugincommon.game

/**
 * A game that the game plugin renders into a view: launched once, then paused, resumed and
 * destroyed with its screen.
 */
interface GamePlugin {
    /**
     * Loads and starts the game appId with the launch entries of params ("schema",
     * "launchOption"); the listener hears the outcome.
     */
    fun launch(appId: String, params: HashMap<String, Any>, listener: GameLaunchListener?)

    fun pause()

    fun resume()

    fun destroy()
}
