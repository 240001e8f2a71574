/*
 * Holds the outcome of a game message as either a success payload or an error payload with its
 * cause, built only through the two companion factories.
 */
package com.edu.android.cocos.render.local

import org.json.JSONObject

class GameMessageResult private constructor(val success: Boolean) {

    var successResult: JSONObject? = null

    var errorResult: JSONObject? = null

    var error: Throwable? = null

    companion object {

        fun success(result: JSONObject?): GameMessageResult {
            return GameMessageResult(true).apply {
                successResult = result
            }
        }

        /**
         * Leaves successResult null, and success stays false.
         */
        fun error(result: JSONObject, error: Throwable): GameMessageResult {
            return GameMessageResult(false).apply {
                this.errorResult = result
                this.error = error
            }
        }
    }
}
