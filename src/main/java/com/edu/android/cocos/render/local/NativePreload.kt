/*
 * Starts preloading games and records, per version type, the session id given for each app id.
 * preload sorts each source into one of four concurrent maps by its type value, then asks a new
 * GameRuntime to preload that app with a listener that ignores every event. findVersionForAppId
 * and removeVersionForAppId read and clear the same maps by GameVersionType.
 */
package com.edu.android.cocos.render.local

import androidx.annotation.Keep
import com.edu.android.cocos.render.core.GameVersionType
import com.edu.android.cocos.render.core.LoadSource
import com.tt.xs.game.BallotLog
import com.tt.xs.game.GameRuntime
import java.util.concurrent.ConcurrentHashMap

@Keep
object NativePreload {

    /**
     * Each map is created on first use and keyed by app id, holding the last session id stored for
     * it.
     */
    private val latest by lazy {
        ConcurrentHashMap<String, String>()
    }

    private val current by lazy {
        ConcurrentHashMap<String, String>()
    }

    private val test by lazy {
        ConcurrentHashMap<String, String>()
    }

    private val default by lazy {
        ConcurrentHashMap<String, String>()
    }

    @JvmStatic
    fun preload(
        vararg sources: LoadSource
    ) {
        val callback = object : BallotLog.DownloadListener {
            override fun onDownloadStart(gameId: String, task: BallotLog.BaseQuizManager) {}

            override fun onDownloadProgress(gameId: String, progress: Int) {}

            override fun onDownloadSuccess(gameId: String) {}

            override fun onDownloadError(gameId: String, msf: String, error: Throwable) {}

            override fun onDownloadCancel(gameId: String) {}
        }
        val gameRuntime = GameRuntime()
        // Components are taken by position: the second is the app id, the third the session id,
        // the fourth the type value; a repeated app id of the same type overwrites the earlier
        // session id.
        sources.forEach { (_, appId, sessionId, type) ->
            if (type == GameVersionType.LATEST.value) {
                latest[appId] = sessionId
            } else if (type == GameVersionType.CURRENT.value) {
                current[appId] = sessionId
            } else if (type == GameVersionType.TEST.value) {
                test[appId] = sessionId
            } else if (type == GameVersionType.DEFAULT.value) {
                default[appId] = sessionId
            }
            // Runs for every source, including one whose type matches none of the four maps.
            gameRuntime.startPreload(
                appId,
                0,
                2,
                callback
            )
        }
    }

    internal fun findVersionForAppId(
        type: GameVersionType,
        appid: String
    ): String? {
        // An empty app id returns null without looking in any map.
        if (appid.isEmpty()) {
            return null
        }
        if (type == GameVersionType.LATEST) {
            return latest[appid]
        } else if (type == GameVersionType.CURRENT) {
            return current[appid]
        } else if (type == GameVersionType.TEST) {
            return test[appid]
        } else if (type == GameVersionType.DEFAULT) {
            return default[appid]
        }
        return null
    }

    fun removeVersionForAppId(
        type: GameVersionType,
        appid: String
    ) {
        if (type == GameVersionType.LATEST) {
            latest.remove(appid)
        } else if (type == GameVersionType.CURRENT) {
            current.remove(appid)
        } else if (type == GameVersionType.TEST) {
            test.remove(appid)
        } else if (type == GameVersionType.DEFAULT) {
            default.remove(appid)
        }
    }

}
