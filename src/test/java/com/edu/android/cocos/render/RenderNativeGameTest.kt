package com.edu.android.cocos.render

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.Choreographer
import android.widget.FrameLayout
import com.edu.android.cocos.render.core.RenderManager
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.classgame.ui.AbstractGameBridge
import com.edu.stubserver.BackendServer
import com.googlecode.mp4parser.FileDataSourceImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl
import com.lanrotec.game.GameMessageChannel
import com.tt.xs.miniapp.jsbridge.ApiDispatcher
import com.tt.xs.miniapp.performance.FrameMonitor
import com.tt.xs.miniapphost.MiniAppManager
import com.tt.xs.miniapphost.process.caller.CrossProcessCaller
import com.tt.xs.miniapphost.process.data.CrossProcessDataEntity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.math.BigInteger
import java.nio.file.Files
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Native render: an in-class game loaded by its app id runs on the mini-game host: its meta and package come
 * from the backend stand-in, the engine stand-in runs it, and the result message the game sends reaches the
 * classroom's game bridge that the render was built with; its log to the host app reaches the host app's events, and
 * its request call reaches the backend and answers the game; its upload and screen recorder are operated through
 * the operate handlers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenderNativeGameTest {

    @After
    fun stopBackend() = BackendServer.stop()

    /** The backend's data: the game's render info, its meta, and its package (game.json and game.js). */
    private fun backendData(): File {
        val folder = Files.createTempDirectory("native-game").toFile()
        val pkg = File(folder, "games/game-8.zip").apply { parentFile!!.mkdirs() }
        ZipOutputStream(FileOutputStream(pkg)).use { zip ->
            zip.putNextEntry(ZipEntry("game.json"))
            zip.write("""{"deviceOrientation":"landscape"}""".toByteArray())
            zip.putNextEntry(ZipEntry("game.js"))
            zip.write("gameOver();".toByteArray())
        }
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(pkg.readBytes())))
        File(folder, "api/apps/v2/game/versions.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"err_no": 0, "data": {"prefer_web_render": false, "enable_web_render": false, "enable_native_render": true,
               "games": {"game-8": {"appid": "game-8", "version": "1.0.0", "load_type": "1", "support_game_type": "1"}}}}""")
        File(folder, "api/apps/v1/meta.json").apply { parentFile!!.mkdirs() }.writeText(
            """{"error": 0, "data": {"appid": "game-8", "name": "Sum game", "version": "1.0.0", "md5": "$md5",
               "path": ["https://cdn.example/games/game-8.zip"]}}""")
        File(folder, "api/game/score.json").apply { parentFile!!.mkdirs() }.writeText("""{"err_no": 0, "data": {"saved": "${'$'}{score}"}}""")
        File(folder, "api/game/upload.json").writeText("""{"err_no": 0}""")
        return folder
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(what, condition())
    }

    @Test
    fun gameLoadedByAppIdRunsOnTheHostAndItsResultReachesTheBridge() {
        BackendServer.start(backendData())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = RenderTestHost("device-8", nativeRender = true)
        RenderManager.init(activity.application, false, false, host)
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val events = RenderEvents()
        val logged = mutableListOf<String>()
        val gameBridge = object : AbstractGameBridge(TouchGestureDispatcher()) {
            override fun logEvent(eventName: String, data: JSONObject) { logged += eventName + data.getInt("score") }
        }
        Render.Builder("game-8").messageBridge(gameBridge).build()
            .render(events) { _, container -> parent.addView(container.renderContainer()) }

        waitFor("the game loads: ${events.log}") { events.log.contains("success NATIVE") }
        assertEquals(listOf("start NATIVE", "success NATIVE"), events.log)
        val meta = BackendServer.requests("/api/apps/v1/meta")[0].fields
        assertEquals("game-8", meta["appid"])
        assertEquals(1, BackendServer.requests("/games/game-8.zip").size)
        val game = MiniAppManager.getInst().getMiniAppContext("game-8")
        assertEquals("landscape", game.appConfig.screenOrientation)
        val channel = GameMessageChannel.of(game.jsRuntimeManager.currentRuntime.context)

        channel.receiveFromGame(1, JSONObject("""{"eventName":"gameCycle","data":{"eventName":"gameReady"}}"""), null)
        waitFor("the game is ready") { events.log.contains("ready NATIVE") }
        channel.receiveFromGame(2, JSONObject("""{"eventName":"sendAppLog","data":{"eventName":"gameOver","params":{"score":3}}}"""), null)
        waitFor("the result reaches the bridge") { logged.isNotEmpty() }
        assertEquals(listOf("gameOver3"), logged)

        // The game's log to the host app goes through the host's call router to the host app's log handler.
        CrossProcessCaller.callSync("actionLog", CrossProcessDataEntity.Builder.create().put("logEventName", "game_score")
            .put("logEventData", JSONObject().put("score", 3)).build())
        assertEquals(listOf("game_score{\"score\":3}"), host.teaEvents)

        // The game's request call reaches the JS core's native object, which hands it to the request module: it goes
        // through the host app's network to the backend, and its answer returns to the game under the call's id.
        val context = game.jsRuntimeManager.currentRuntime.context
        var bound: Any? = null
        context.runInScope { bound = it.global().get("ttJSCore") }
        val core = bound as ApiDispatcher
        val task = core.invoke("createRequestTask",
            """{"url": "https://game.example/api/game/score", "method": "POST", "data": {"score": 3}}""", 7)
        fun answers() = mutableListOf<List<Any?>>().also { found ->
            context.runInScope { ctx -> found.addAll(ctx.global().calls.filter { it[0] == "invokeHandler" }) }
        }
        waitFor("the request's answer returns to the game") { answers().isNotEmpty() }
        assertEquals("3", BackendServer.requests("/api/game/score")[0].fields["score"])
        val (_, callbackId, answer) = answers()[0]
        assertEquals(7, callbackId)
        val result = JSONObject(answer as String)
        assertEquals(JSONObject(task).getInt("requestTaskId"), result.getInt("requestTaskId"))
        assertEquals("success", result.getString("state"))
        assertEquals("3", JSONObject(result.getString("data")).getJSONObject("data").getString("saved"))

        // A file the game downloaded to a temporary file is uploaded by the path the game was given.
        core.invoke("createDownloadTask", """{"url": "https://cdn.example/games/game-8.zip"}""", 8)
        waitFor("the download's answer") { answers().any { it[1] == 8 && JSONObject(it[2] as String).has("tempFilePath") } }
        val temp = JSONObject(answers().last { it[1] == 8 }[2] as String).getString("tempFilePath")
        core.invoke("createUploadTask", """{"url": "https://game.example/api/game/upload", "filePath": "$temp",
            "name": "package", "formData": {"score": 3}}""", 9)
        waitFor("the upload's answer") { answers().any { it[1] == 9 } }
        assertEquals("success", JSONObject(answers().last { it[1] == 9 }[2] as String).getString("state"))
        val upload = BackendServer.requests("/api/game/upload")[0].fields
        assertEquals(temp.substringAfterLast('/'), upload["package"])
        assertEquals("3", upload["score"])

        // The game's operation on its upload task goes through the operate handler, which hands it to the upload
        // module and answers the game under the call's id.
        val uploadTaskId = JSONObject(answers().last { it[1] == 9 }[2] as String).getInt("uploadTaskId")
        core.invoke("operateUploadTask", """{"uploadTaskId": $uploadTaskId, "operationType": "abort"}""", 10)
        waitFor("the operation's answer") { answers().any { it[1] == 10 } }
        assertEquals("operateUploadTask:ok", JSONObject(answers().last { it[1] == 10 }[2] as String).getString("errMsg"))

        // The game's screen recorder is run through the operate handler: a start records the game, and the recorded
        // time is answered while it records.
        core.invoke("operateScreenRecorder", """{"operationType": "start", "recordable": 1}""", 11)
        waitFor("the start's answer") { answers().any { it[1] == 11 } }
        assertEquals("operateScreenRecorder:ok", JSONObject(answers().last { it[1] == 11 }[2] as String).getString("errMsg"))
        core.invoke("operateScreenRecorder", """{"operationType": "getElapseTime"}""", 12)
        waitFor("the recorded time's answer") { answers().any { it[1] == 12 } }
        assertTrue(JSONObject(answers().last { it[1] == 12 }[2] as String).has("elapseTime"))
        // A pause holds the recording (its encoders are no longer drained) until the game resumes or stops it.
        core.invoke("operateScreenRecorder", """{"operationType": "pause"}""", 13)
        waitFor("the pause's answer") { answers().any { it[1] == 13 } }

        // A recorded video in the game's temporary folder (two seconds of AAC frames) is trimmed through the operate
        // handler: the kept second is written to a new video, which the game is answered by the path it knows.
        val adts = File.createTempFile("record", ".aac").apply { deleteOnExit() }
        FileOutputStream(adts).use { out ->
            repeat(86) { out.write(byteArrayOf(-1, -15, 0x50, -128, 0x02, 0x1F, -4) + ByteArray(9)) }
        }
        val recorded = File(game.fileManager.tempDir, "record.mp4")
        FileOutputStream(recorded).use { out ->
            DefaultMp4Builder().build(Movie().apply { addTrack(AACTrackImpl(FileDataSourceImpl(adts))) })
                .writeContainer(out.channel)
        }
        core.invoke("operateScreenRecorder", """{"operationType": "trim",
            "trimParam": [{"videoPath": "ttfile://temp/record.mp4", "range": [[500, 1500]]}]}""", 14)
        waitFor("the trim's answer") { answers().any { it[1] == 14 } }
        val trimmed = JSONObject(answers().last { it[1] == 14 }[2] as String)
        assertEquals("operateScreenRecorder:ok", trimmed.getString("errMsg"))
        assertEquals("ttfile://temp/merged.mp4", trimmed.getString("videoPath"))
        val kept = MovieCreator.build(File(game.fileManager.tempDir, "merged.mp4").path).tracks[0]
        assertEquals(1.0, kept.duration.toDouble() / kept.trackMetaData.timescale, 0.05)

        // The game's frame monitor counts the frames drawn after its window's first: frames 10 ms apart make 100 a second.
        val frames = FrameMonitor(game, Choreographer.getInstance())
        for (frame in 0..100) frames.doFrame(1_000_000_000L + frame * 10_000_000L)
        assertEquals(100, frames.data.getInt("fps"))
    }

    @Test
    fun gameForAnotherHostFailsItsLoadOnceAsHostMismatch() {
        val data = backendData()
        File(data, "api/apps/v2/game/versions.json").apply { writeText(readText().replace("game-8", "game-9")) }
        File(data, "api/apps/v1/meta.json").writeText(
            """{"error": 0, "data": {"appid": "game-9", "name": "Sum game", "version": "1.0.0", "version_state": 2}}""")
        BackendServer.start(data)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RenderManager.init(activity.application, false, false, RenderTestHost("device-8", nativeRender = true))
        // The render keeps the host it was first set up with.
        val host = RenderManager.getRenderDepend() as RenderTestHost
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val events = RenderEvents()
        Render.Builder("game-9").build().render(events) { _, container -> parent.addView(container.renderContainer()) }

        waitFor("the load fails: ${events.log}") { events.log.contains("error -602") }
        // The host is told of one failed load, as host mismatch (2009), not of a second one as expired.
        val failures = host.monitorLogs.filter { it.getString("action").contains("failed") }
        assertEquals(1, failures.size)
        assertTrue(failures[0].getString("message"), failures[0].getString("message").endsWith("2009"))
    }
}
