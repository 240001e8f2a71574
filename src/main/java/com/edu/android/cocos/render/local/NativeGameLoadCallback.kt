/*
 * Implements the mini-game load callback by logging each download and load event under one tag;
 * the class is open so subclasses can override the events they need.
 */
package com.edu.android.cocos.render.local

import com.bytedance.common.utility.Logger
import com.lanrotec.minigame.SimpleMiniGame
import com.lanrotec.minigame.base.IMiniGameResourceManager

open class NativeGameLoadCallback : IMiniGameResourceManager.GameLoadCallback<SimpleMiniGame> {

    private val TAG = "NativeGameLoadCallback"

    /**
     * Does nothing here, unlike the other events, which only log.
     */
    override fun onDownloadStart(gameId: String?, task: IMiniGameResourceManager.IGamePreloadTask?) {

    }

    override fun onDownloadingProgress(gameId: String?, progress: Int) {
        // The progress value is appended to the message with no separator.
        Logger.d(TAG, "onDownloadingProgress" + progress)
    }

    override fun onDownloadSuccess(gameId: String?) {
        Logger.d(TAG, "onDownloadSuccess")
    }

    /**
     * Only the event name is logged; message and error are not.
     */
    override fun onDownloadError(gameId: String?, message: String?, error: Throwable?) {
        Logger.d(TAG, "onDownloadError")
    }

    override fun onDownloadCancel(gameId: String?) {
        Logger.d(TAG, "onDownloadCancel")
    }

    override fun onGameLoadSuccess(gameId: String?, gameInstance: SimpleMiniGame?) {
        Logger.d(TAG, "onGameLoadSuccess")
    }

    override fun onGameLoadError(gameId: String?, message: String?, error: Throwable?) {
        Logger.d(TAG, "onGameLoadError")
    }

}
