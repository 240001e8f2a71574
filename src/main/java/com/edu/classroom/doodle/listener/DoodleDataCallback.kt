/*
 * Receives doodle data results: a nullable DoodleGroup list whose handling may throw
 * JSONException, or an error.
 */
package com.edu.classroom.doodle.listener

import com.edu.classroom.doodle.model.DoodleGroup
import org.json.JSONException

interface DoodleDataCallback {

    @Throws(JSONException::class)
    fun onSuccess(doodleList: ArrayList<DoodleGroup>?)

    fun onError(e: Throwable?)
}
