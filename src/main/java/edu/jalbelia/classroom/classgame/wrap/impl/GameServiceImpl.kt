/*
 * Implements IGameService. It checks support through GameSupport, starts one download per game id
 * and folds the outcomes for each game into one callback, and fills launch parameters with a game
 * scheme. The preload state is two counters local to one preloadGames call and shared by the
 * listener objects that call creates, so separate preload calls never share counts.
 * appendLaunchParams builds its schema value with leastGameScheme. Every method first offers the
 * call to PatchProxy and skips its body when that reports the call as supported.
 */
package edu.jalbelia.classroom.classgame.wrap.impl

import android.content.Context

import androidx.annotation.Keep

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tt.xs.b.b_2
import com.tt.xs.b.f

import edu.jalbelia.classroom.classgame.wrap.api.GameLogger
import edu.jalbelia.classroom.classgame.wrap.api.IGameService

import java.net.URLEncoder
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

@Keep
class GameServiceImpl : IGameService {

    companion object {
        /**
         * The download listeners pass this tag as the first argument to the logger.
         */
        private const val TAG = "GameServiceImpl"

        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect? = null
    }

    override fun isSupport(context: Context): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 46591)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        } else {
            return GameSupport.isSupported(context)
        }
    }

    override fun preloadGames(gameAppIds: Array<String>, callback: ((successAll: Boolean) -> Unit)?) {
        if (!PatchProxy.proxy(arrayOf(gameAppIds, callback), this, changeQuickRedirect, false, 46592).isSupported) {
            // An empty array logs an error and returns without invoking the callback, so the
            // caller gets no result at all.
            if (gameAppIds.isEmpty()) {
                GameLogger.logger.logError("Game preload failed. Because gameIds is empty")
                return
            }
            // Every listener object captures both counters, so the callback gets at most one true
            // and at most one false.
            var successCount = 0
            var errorCount = 0
            val packageManager = f()
            gameAppIds.forEach {
                GameLogger.logger.log("Preload game start. GameId = ${it}")
                // One listener object is made per game id. Only success and error touch the
                // counters; start, progress and cancel only log.
                packageManager.a(it, 0, 2, object : b_2.c {
                    override fun onDownloadSuccess(gameId: String?) {
                        if (!PatchProxy.proxy(arrayOf(gameId), this, changeQuickRedirect, false, 46598).isSupported) {
                            // With three ids, true comes on the third success. If one of the three
                            // fails, false is reported and successCount stops at two, so true
                            // never follows.
                            successCount++
                            // Success is reported only once every game has been downloaded
                            if (successCount == gameAppIds.size) {
                                callback?.invoke(true)
                            }
                            GameLogger.logger.log(TAG, "onDownloadSuccess gameId = ${gameId}")
                        }
                    }

                    override fun onDownloadError(gameId: String?, message: String?, throwable: Throwable?) {
                        if (!PatchProxy.proxy(arrayOf(gameId, message, throwable), this, changeQuickRedirect, false, 46597).isSupported) {
                            // Failure is reported only for the first error
                            if (errorCount == 0) {
                                callback?.invoke(false)
                            }
                            errorCount++
                            GameLogger.logger.log(TAG, "onDownloadError gameId = ${gameId}")
                        }
                    }

                    // A cancel changes neither counter, so a preload where some game is cancelled
                    // and none fails never invokes the callback.
                    override fun onDownloadCancel(gameId: String?) {
                        if (!PatchProxy.proxy(arrayOf(gameId), this, changeQuickRedirect, false, 46595).isSupported) {
                            GameLogger.logger.log(TAG, "onDownloadCancel gameId = ${gameId}")
                        }
                    }

                    override fun onDownloadStart(gameId: String?, info: b_2.a_2?) {
                        if (!PatchProxy.proxy(arrayOf(gameId, info), this, changeQuickRedirect, false, 46596).isSupported) {
                            GameLogger.logger.log(TAG, "onDownloadStart gameId = ${gameId}")
                        }
                    }

                    override fun onDownloadProgress(gameId: String?, progress: Int) {
                        if (!PatchProxy.proxy(arrayOf(gameId, progress), this, changeQuickRedirect, false, 46599).isSupported) {
                            GameLogger.logger.log(TAG, "onDownloadProgress gameId = ${gameId}  progress = ${progress}")
                        }
                    }

                })
            }
        }
    }

    @Throws(JSONException::class)
    override fun appendLaunchParams(maps: HashMap<String, Any>, appId: String, appVersion: String?, loadType: String?, isDebug: Boolean) {
        if (!PatchProxy.proxy(arrayOf(maps, appId, appVersion, loadType, isDebug), this, changeQuickRedirect, false, 46593).isSupported) {
            // This overwrites any existing schema entry, and in debug mode any debug and isTest
            // entries too. In non-debug mode, existing debug and isTest entries are left in place.
            maps["schema"] = leastGameScheme(appId, appVersion, loadType, isDebug)
            if (isDebug) {
                maps["debug"] = true
                maps["isTest"] = true
            }
        }
    }

    /**
     * Builds the launch scheme. The version goes into a JSON object whose text is URL-encoded as
     * the token, while appId goes into the string unencoded.
     */
    @Throws(JSONException::class)
    fun leastGameScheme(appId: String, appVersion: String?, loadType: String?, isDebug: Boolean): String {
        val proxyResult = PatchProxy.proxy(arrayOf(appId, appVersion, loadType, isDebug), this, changeQuickRedirect, false, 46594)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        } else {
            val versionJson = JSONObject()
            // A null appVersion leaves the object empty, so the token is %7B%7D, the encoding of
            // {}.
            appVersion?.let {
                versionJson.put("version", appVersion)
            }
            // The one-argument URLEncoder.encode uses the platform default charset. For example,
            // appVersion 1.2 gives the token %7B%22version%22%3A%221.2%22%7D.
            val token = URLEncoder.encode(versionJson.toString())
            // current is chosen only when loadType is not latest and isDebug is false. A null
            // loadType without debug gives current, and isDebug true always gives latest.
            val version = if (loadType != "latest" && !isDebug) "current" else "latest"
            return "sslocal://microgame?app_id=${appId}&version_type=${version}&token=${token}"
        }
    }
}
