/*
 * Builds an interactive homework session over two render units, checks that the first page's URL
 * carries the host's device id and app id, then feeds a quiz-submit dispatch message to the JS
 * bridge as if the page had sent it. It then checks that the listener gets exactly one "submit"
 * event. The answer must name the second unit's item id and keep the submitted answer state. Host
 * supplies the ids through LegoManager, which is set up before the session is built, and Events
 * records only answer events, in arrival order.
 */
package com.edu.android.h5interactive

import android.app.Application
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.h5interactive.api.H5EventListener
import com.edu.android.h5interactive.api.PageLoadError
import com.edu.android.h5interactive.api.TimeoutCallback
import com.edu.android.h5interactive.api.WebRenderUnit
import com.edu.android.legobase.LegoDepend
import com.edu.android.legobase.LegoManager
import com.edu.android.legobase.bean.LegoAnswerResult
import com.edu.android.legobase.gson.LegoGson
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URLEncoder

/** An interactive homework page is loaded, answered by the page and the answer handed to the host. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class H5InteractiveSessionTest {

    /**
     * Fixed host values that the loaded URL is checked against: "device-7" shows up as did and
     * "1234" as aid.
     */
    private class Host : LegoDepend() {
        override fun getPackagePath(packageId: Int, packageName: String) = ""
        override fun getAppName() = "learning"
        override fun getChannel() = "test"
        override fun getDeviceId() = "device-7"
        override fun getAppId() = "1234"
    }

    /**
     * Every callback other than onEvent is ignored, so the size of answers counts only answer
     * events.
     */
    private class Events : H5EventListener {
        val answers = mutableListOf<Pair<String, LegoAnswerResult>>()
        override fun onItemLoaded(item: WebRenderUnit, scheme: String) {}
        override fun onMessage(msgName: String, msgContext: String) {}
        override fun onEvent(eventName: String, eventContext: LegoAnswerResult) {
            answers += eventName to eventContext
        }
        override fun onReport(name: String, message: String, path: String, errorCode: Int) {}
        override fun onPageFinished(url: String) {}
    }

    @Test
    fun pageLoadsAndItsSubmittedAnswerReachesTheHost() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Registers Host before the session is built; the URL assertion below shows the session
        // reading Host's device and app ids.
        LegoManager.init(app, Host())
        val events = Events()
        // Two units, item-a at index 0 and item-b at index 1. The submitted page_index of 1 makes
        // the answer carry item-b, while the initial item stays item-a.
        val session = H5InteractiveSession.Builder()
            .setContext(app)
            .setUrlPrefix("http://127.0.0.1/lego/homework")
            .setWebRenderUnits(listOf(WebRenderUnit("item-a", "k1"), WebRenderUnit("item-b", "k2")))
            .setInitialItemId("item-a")
            .setListener(events)
            .build()
        val controller = session.getController()
        val view = controller.getView() as WebView
        // The load callbacks do nothing here; the page load is checked through the WebView's
        // shadow instead.
        controller.setListener(object : TimeoutCallback {
            override fun onTimeout(timestampMills: Long) {}
            override fun onError(error: PageLoadError) {}
            override fun onComplete() {}
        })

        // The shadow keeps the URL of the last loadUrl call. startsWith is used because further
        // query parameters may follow did and aid.
        val loaded = shadowOf(view).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/lego/homework?did=device-7&aid=1234"))

        // questions and user_answer go into params as JSON strings rather than nested arrays, so
        // each is turned into a string with toString before it is put in.
        val questions = JSONArray().put(JSONObject().put("page_index", 1).put("questionId", "q2"))
        val answers = JSONArray().put(JSONObject().put("answer_state", 1).put("step", 2))
        val params = JSONObject()
            .put("submit_type", "submit").put("questions", questions.toString()).put("status", "done")
            .put("page_index", 1).put("user_answer", answers.toString()).put("question_source", 3)
        // Dispatch form of a bridge call: func names the method, params is the URL-encoded JSON
        // object and callback_id tags the answer.
        val url = "bytedance://dispatch?func=lego.quizSubmit&params=" +
            URLEncoder.encode(params.toString(), "UTF-8") + "&callback_id=1"
        // delegateMessage returns true here, meaning the bridge took the message; the listener is
        // expected to have run by the next line.
        assertTrue(JsBridgeManager.delegateMessage(view, url))

        assertEquals(1, events.answers.size)
        val (event, answer) = events.answers[0]
        assertEquals("submit", event)
        // Serializes the answer with the same Gson so its fields can be read by their JSON names.
        val json = JSONObject(LegoGson.getGson().toJson(answer))
        // The answered page's item id is set as the question's content.
        assertEquals("item-b", json.getJSONArray("questions").getJSONObject(0).getString("questionContent"))
        // answer_state 1 from the submitted user_answer comes back through the typed getter.
        assertEquals(1, answer.getUserAnswer()!![0].getAnswerState())
    }
}
