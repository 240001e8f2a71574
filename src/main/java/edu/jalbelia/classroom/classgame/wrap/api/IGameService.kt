/*
 * Contract for a game service: a support check per Context, preloading a batch of games by app id
 * with an optional result callback, and filling a map of launch parameters.
 */
package edu.jalbelia.classroom.classgame.wrap.api

import android.content.Context

import androidx.annotation.Keep

import java.util.HashMap

import org.json.JSONException

@Keep
interface IGameService {

    fun isSupport(context: Context): Boolean

    fun preloadGames(gameAppIds: Array<String>, callback: ((Boolean) -> Unit)?)

    @Throws(JSONException::class)
    fun appendLaunchParams(
            maps: HashMap<String, Any>, appId: String, appVersion: String?, loadType: String?, isDebug: Boolean
    )

}
