package com.edu.classroom.feedback

import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.initTestClassroomConfig
import com.edu.stubserver.BackendServer
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Classroom feedback: the student's chosen problems, words and screenshot links are submitted for the room, with
 * the device's and network's information collected at that moment, and the server's answer comes back.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackSubmitTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        val data = folder.newFolder("backend")
        File(data, "classroom/tools/feedback/v2").mkdirs()
        File(data, "classroom/tools/feedback/v2/submit_feedback.json")
            .writeText("""{"err_no": "SUCCESS", "err_tips": "", "message": "Thanks, we will look into it"}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun chosenProblemsAreSubmittedForTheRoom() {
        val repository = FeedbackFactory.create { "room1" }.createFeedback()
        val answers = mutableListOf<Any>()
        val links = (1..12).map { "https://img.example/$it.png" }
        repository.submitProblemV2(listOf(2, 5), "The teacher's voice cuts out", links).subscribe({ answers.add(it) }, { answers.add(it) })
        val end = System.currentTimeMillis() + 10000
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }

        assertEquals(listOf("Thanks, we will look into it"), answers)
        val sent = BackendServer.requests("classroom/tools/feedback/v2/submit_feedback").single().fields
        assertEquals("room1", sent["room_id"])
        assertEquals("1", sent["app_id"])
        assertEquals("The teacher's voice cuts out", sent["problem_desc"])
        assertEquals(listOf(2, 5), JsonParser.parseString(sent["problem_type_id_list"]).asJsonArray.map { it.asInt })
        // at most nine screenshot links are sent
        assertEquals(links.take(9), JsonParser.parseString(sent["img_url"]).asJsonArray.map { it.asString })
        val info = JsonParser.parseString(sent["common_info"]).asJsonObject
        assertEquals("android", info.getAsJsonObject("rtc_info")["oner_sdk_type"].asString)
        assertEquals("42", info.getAsJsonObject("rtc_info")["rtc_uid"].asString)
        assertTrue(info.has("device_info") && info.has("network_info"))
    }
}
