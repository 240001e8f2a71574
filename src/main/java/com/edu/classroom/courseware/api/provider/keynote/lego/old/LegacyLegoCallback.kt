/*
 * Events the old bridge module forwards after parsing page input: page swipes, quiz submissions,
 * fetch results, logs and page load. Implementations of onPageSwipe and onFetchResult may throw
 * JSONException.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.old

import com.edu.classroom.courseware.api.provider.entity.LegoAnswerResult
import org.json.JSONException
import org.json.JSONObject

interface LegacyLegoCallback {

    @Throws(JSONException::class)
    fun onPageSwipe(pageIndex: Int, status: String, interactMethod: String)

    fun onQuizSubmit(result: LegoAnswerResult)

    @Throws(JSONException::class)
    fun onFetchResult(result: String)

    fun onSendLog(event: String, params: JSONObject?)

    fun onPageLoad()
}
