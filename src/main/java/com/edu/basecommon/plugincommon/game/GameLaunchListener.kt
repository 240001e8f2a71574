package com.edu.basecommon.plugincommon.game

/**
 * What a game launch tells its screen, on the main thread.
 */
interface GameLaunchListener {
    fun onProgress(progress: Long)

    fun onGameLaunchFailed(throwable: Throwable)

    /**
     * duration: milliseconds from the launch call.
     */
    fun onGameLaunched(appId: String, duration: Long)
}
