/*
 * Performs the share that QuestionCardBridge forwards from the page's view.share call, with every
 * parameter passed through unchanged.
 */
package com.edu.android.questioncard.bridge

import com.bytedance.sdk.bridge.model.c
import org.json.JSONArray

interface ShareHandler {
    fun share(
        bridgeContext: c,
        type: String,
        style: Int,
        platformArray: JSONArray,
        content: String,
        successCallbackId: String,
        failCallbackId: String
    )
}
