package com.edu.android.plugingame

import com.tt.xs.game.BallotLog
import com.tt.xs.game.GameRuntime

/**
 * Downloads a game's package ahead of its launch (the latest version, as a game preload asks),
 * so the launch finds it on the device.
 */
object GamePreloader {

    private val listener = object : BallotLog.DownloadListener {
        override fun onDownloadStart(gameId: String, task: BallotLog.BaseQuizManager) {}

        override fun onDownloadProgress(gameId: String, progress: Int) {}

        override fun onDownloadSuccess(gameId: String) {}

        override fun onDownloadError(gameId: String, msf: String, error: Throwable) {}

        override fun onDownloadCancel(gameId: String) {}
    }

    @JvmStatic
    fun preload(appId: String) {
        GameRuntime().startPreload(appId, 0, 2, listener)
    }
}
