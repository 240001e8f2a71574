package com.edu.android.questioncard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.questioncard.bridge.BridgeCallback
import com.edu.android.questioncard.widget.QuestionCardWebView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URLEncoder

/**
 * Photo check's question card: the card page's bridge calls reach QuestionCardBridge through its generated
 * index (BridgeIndex_question_card): the page's load makes the bridge ready, and a native call hands its named
 * parameters to the card's callback.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestionCardBridgeTest {

    @Test
    fun cardPageCallsReachTheBridge() {
        val card = QuestionCardWebView(ApplicationProvider.getApplicationContext())
        val calls = mutableListOf<Pair<String, String?>>()
        card.bridgeMethod.registerCallback(object : BridgeCallback {
            override fun onCallNative(type: String, data: String?) { calls += type to data }
            override fun onPageRendered(success: Boolean) {}
            override fun onPreviewImage(imageUri: String) {}
        })
        assertFalse(card.bridgeMethod.loadPage("http://127.0.0.1/question_card"))

        assertTrue(JsBridgeManager.delegateMessage(card, "bytedance://dispatch?func=app.loaded&callback_id=3"))
        val answer = shadowOf(card).lastEvaluatedJavascript
        assertTrue(answer, answer.contains("\"3\"") && answer.contains("success"))
        // ready: a later load is not sent again
        assertTrue(card.bridgeMethod.loadPage("http://127.0.0.1/question_card"))

        val params = JSONObject().put("type", "openAnalysis").put("data", "{\"id\":5}")
        assertTrue(JsBridgeManager.delegateMessage(card, "bytedance://dispatch?func=core.callNative&params=" +
            URLEncoder.encode(params.toString(), "UTF-8") + "&callback_id=4"))
        assertEquals(listOf("openAnalysis" to "{\"id\":5}"), calls)
    }
}
