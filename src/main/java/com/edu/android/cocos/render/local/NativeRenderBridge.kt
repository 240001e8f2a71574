/*
 * Fallback dispatcher for game messages: it logs each event, answers "gameCycle" with an empty
 * success and returns an error result for any other event.
 */
package com.edu.android.cocos.render.local

import com.bytedance.common.utility.Logger
import org.json.JSONObject

fun handleGameMessage(event: String,
                      param: JSONObject): GameMessageResult
{
    Logger.d("GameBridge", "event =  $event param = $param")
    return when (event) {
        "gameCycle" -> {
            GameMessageResult.success(null)
        }
        else -> {
            GameMessageResult.error(JSONObject(), Throwable("with no handler it"))
        }
    }
}
