/*
 * Starts BackendServer on the test resource folder /games/render and sets up RenderManager with a
 * host that enables only the web render. It then renders game-7 into a FrameLayout and pumps the
 * main looper until the first listener event arrives. Next it checks the versions request: the
 * posted "appids" and the device id inside "common". It then finds the created WebView and the URL
 * it loaded. Finally it drives the game by delegating bridge URLs to that WebView:
 * gameCycle/gameReady must yield success and ready, and sendAppLog must reach the bridge's
 * logEvent.
 */
package com.edu.android.cocos.render

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.edu.android.cocos.render.core.RenderManager
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.classgame.ui.AbstractGameBridge
import com.edu.classroom.views
import com.edu.stubserver.BackendServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.net.URLEncoder

/**
 * An in-class game's source is asked for, its render view loads the game, the game reports itself ready, and
 * a message the game sends reaches the classroom's game bridge that the render was built with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenderWebGameTest {

    /**
     * JUnit runs this after the test whether it passes or fails.
     */
    @After
    fun stopBackend() = BackendServer.stop()

    @Test
    fun gameSourceIsFetchedLoadedInTheWebRenderAndReportsReady() {
        // !! fails the test at once if the resource folder is missing from the test classpath.
        BackendServer.start(File(javaClass.getResource("/games/render")!!.toURI()))
        val app = ApplicationProvider.getApplicationContext<Application>()
        // nativeRender = false makes nativeRenderEnable false and webViewRenderEnable true.
        RenderManager.init(app, false, false, RenderTestHost("device-7", nativeRender = false))
        val parent = FrameLayout(app)
        val events = RenderEvents()
        val logged = mutableListOf<String>()
        val gameBridge = object : AbstractGameBridge(TouchGestureDispatcher()) {
            // Records the name joined with the score: "gameOver" and 3 become "gameOver3"; getInt
            // throws if there is no score.
            override fun logEvent(eventName: String, data: JSONObject) { logged += eventName + data.getInt("score") }
        }
        Render.Builder("game-7").messageBridge(gameBridge).build()
            .render(events) { _, container -> parent.addView(container.renderContainer()) }

        // The loop sleeps, then runs the main looper's posted work, until the first event arrives
        // or 10 seconds pass.
        val deadline = System.currentTimeMillis() + 10_000
        while (events.log.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Only start has happened so far; success and ready come after the game reports gameReady.
        assertEquals(listOf("start WEB"), events.log)
        val posted = BackendServer.requests("/api/apps/v2/game/versions")[0].fields
        // "appids" arrives as JSON array text and "common" as JSON object text, so both are parsed
        // before they are read.
        assertEquals("game-7", org.json.JSONArray(posted["appids"]).getString(0))
        assertEquals("device-7", JSONObject(posted["common"]!!).getString("device_id"))
        val game = views(parent, WebView::class.java).first()
        // Only the prefix is checked, so anything after index.html is not checked.
        assertTrue(shadowOf(game).lastLoadedUrl.startsWith("http://127.0.0.1/games/game-7/index.html"))

        val params = URLEncoder.encode("""{"eventName":"gameReady"}""", "UTF-8")
        // The URL has no callback_id; delegateMessage returning true shows it was handled.
        assertTrue(JsBridgeManager.delegateMessage(game, "bytedance://dispatch?func=gameCycle&params=$params"))
        // Runs the posted listener calls before the order is asserted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start WEB", "success WEB", "ready WEB"), events.log)

        val result = URLEncoder.encode("""{"eventName":"gameOver","params":{"score":3}}""", "UTF-8")
        // The bridge's logEvent receives the inner params object as data, so its score is read
        // from there.
        assertTrue(JsBridgeManager.delegateMessage(game, "bytedance://dispatch?func=sendAppLog&params=$result"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("gameOver3"), logged)
    }
}
