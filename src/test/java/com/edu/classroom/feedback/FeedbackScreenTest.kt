/*
 * Runs TriFeedbackFragment inside a host fragment on Robolectric, against a stub backend written
 * afresh into a temporary folder for each test. setUp writes the problem list and the submit
 * answer; tests that need a failure delete the list file before the screen asks for it.
 * FeedbackHost injects the fragment's log sink, room store and provider, and records every logged
 * event for later checks. openScreen waits for the three rows and tapSubmit clicks the submit
 * button. The fields the screen sent are read back through BackendServer.requests and parsed as
 * JSON where they hold arrays or objects.
 */
package com.edu.classroom.feedback

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.utils.ClickDebouncer
import com.edu.classroom.feedback.ui.FeedbackInputPanel
import com.edu.classroom.feedback.ui.TriFeedbackFragment
import com.edu.classroom.feedback.ui.TriFeedbackInjector
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.room.EmptyRoomStore
import com.edu.classroom.waitFor
import com.edu.classroom.windowRect
import com.edu.stubserver.BackendServer
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Classroom feedback screen: the screen lists the problem types the backend gives; the student picks one,
 * the submit button turns on, and a tap sends the pick for the room and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest {
    /**
     * A new folder for each test, so a file deleted or rewritten in one test does not reach the
     * next.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        // Files sit under the request paths that the tests later look up in
        // BackendServer.requests.
        val data = folder.newFolder("backend")
        File(data, "classroom/tools/feedback/v1").mkdirs()
        File(data, "classroom/tools/feedback/v2").mkdirs()
        // Three problem types: row 1 is type 4, "Video stuck", and row 2 is type 10000, "Other",
        // which asks for a description.
        File(data, "classroom/tools/feedback/v1/problem_type_list.json").writeText("""{"err_no": "SUCCESS",
            "problem_type_list": [{"type_id": 3, "type_name": "No sound"}, {"type_id": 4, "type_name": "Video stuck"},
            {"type_id": 10000, "type_name": "Other"}]}""")
        File(data, "classroom/tools/feedback/v2/submit_feedback.json")
            .writeText("""{"err_no": "SUCCESS", "err_tips": "", "message": "ok"}""")
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        // UiConfig is initialised only when getInstance throws, so a config already set in this
        // process is kept.
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
    }

    @After
    fun tearDown() = BackendServer.stop()

    /** The classroom screen that opens the feedback panel hands it its graph, as the live classroom's mask does. */
    internal class FeedbackHost : Fragment(), TriFeedbackInjector {
        // Each event the fragment logs, with its bundle, in the order logged.
        val events = mutableListOf<Pair<String, Bundle?>>()

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // The "feedback" tag is how the tests find the screen; once the tag is gone, the
            // screen has closed.
            childFragmentManager.beginTransaction().add(view.id, TriFeedbackFragment(), "feedback").commitNow()
        }

        override fun inject(f: TriFeedbackFragment) {
            f.appLog = object : EventSink {
                override fun onEvent(event: String, bundle: Bundle?) {
                    events.add(event to bundle)
                }
            }
            f.roomManager = EmptyRoomStore()
            // A provider for room "room1", built the same way the direct submit test builds one.
            f.provider = FeedbackFactory.create { "room1" }.createFeedback()
        }
    }

    /**
     * Waits until the adapter holds all three problems and all three rows are laid out, then
     * checks that the screen starts with nothing picked and the submit button off.
     */
    private fun openScreen(host: FeedbackHost): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.feedback_listView)
        waitFor { list.adapter?.itemCount == 3 && list.childCount == 3 }
        assertEquals(3, list.childCount)
        assertFalse(activity.findViewById<View>(R.id.problemSubmit).isEnabled)
        // the description's input waits hidden until a problem asks for it
        assertFalse(activity.findViewById<View>(R.id.etProblemInput).isShown)
        return activity
    }

    private fun tapSubmit(activity: FragmentActivity) {
        // Before each submit click, calls the debouncer's interval check and lets 600 ms of
        // main-looper time pass; every submit and reload click in these tests goes through here.
        ClickDebouncer.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.findViewById<View>(R.id.problemSubmit).performClick()
    }

    @Test
    fun pickedProblemIsSubmittedForTheRoomAndTheScreenCloses() {
        val host = FeedbackHost()
        val activity = openScreen(host)
        val list = activity.findViewById<RecyclerView>(R.id.feedback_listView)

        // Row 1 is type 4, so both the sent list and the logged trouble_type name that problem.
        list.getChildAt(1).performClick()
        assertTrue(activity.findViewById<View>(R.id.problemSubmit).isEnabled)
        tapSubmit(activity)

        // The screen closes itself after the submit; waiting on its tag lets the request finish
        // first.
        waitFor { host.childFragmentManager.findFragmentByTag("feedback") == null }
        val sent = BackendServer.requests("classroom/tools/feedback/v2/submit_feedback").single().fields
        assertEquals("room1", sent["room_id"])
        assertEquals("1", sent["app_id"])
        // problem_type_id_list and common_info arrive as JSON text in form fields, so they are
        // parsed before comparing.
        assertEquals(listOf(4), JsonParser.parseString(sent["problem_type_id_list"]).asJsonArray.map { it.asInt })
        val info = JsonParser.parseString(sent["common_info"]).asJsonObject
        assertEquals("android", info.getAsJsonObject("rtc_info")["oner_sdk_type"].asString)
        assertEquals("42", info.getAsJsonObject("rtc_info")["rtc_uid"].asString)
        assertTrue(info.has("device_info") && info.has("network_info"))
        assertEquals(null, host.childFragmentManager.findFragmentByTag("feedback"))
        // single fails if submit_feedback was logged more or fewer than once, and the !! requires
        // its bundle to be present.
        val submitted = host.events.single { it.first == "submit_feedback" }.second!!
        assertEquals(arrayListOf("Video stuck"), submitted.getStringArrayList("trouble_type"))
    }

    /** A picked row that is bound again, as when it scrolls back into view, still shows the pick, so the next tap takes it back. */
    @Test
    fun aReboundPickIsTakenBackByTheNextTap() {
        val activity = openScreen(FeedbackHost())
        val list = activity.findViewById<RecyclerView>(R.id.feedback_listView)
        // Without an item animator, notifyItemChanged rebinds the same row view in place instead
        // of swapping in a second holder for a change animation.
        list.itemAnimator = null
        list.getChildAt(1).performClick()
        list.adapter!!.notifyItemChanged(1)
        // Waits for the layout pass that rebinds row 1 before the row is tapped again.
        waitFor { !list.isLayoutRequested }
        list.getChildAt(1).performClick()
        // Submit is off again, so the second tap undid the pick.
        assertFalse(activity.findViewById<View>(R.id.problemSubmit).isEnabled)
    }

    /** When the problem list fails to load, the screen says so in words in place of the list's instructions. */
    @Test
    fun aFailedProblemListIsSaidInWords() {
        // With no file to answer from, the list request fails before the screen is opened.
        File(folder.root, "backend/classroom/tools/feedback/v1/problem_type_list.json").delete()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FeedbackHost()).commitNow()
        val error = activity.findViewById<TextView>(R.id.feedback_error_text)
        // teach_textview hides once the screen has handled the failed load.
        waitFor { activity.findViewById<View>(R.id.teach_textview).visibility == View.GONE }
        assertTrue(error.isShown)
        assertEquals("Couldn't load the problem list", error.text.toString())
    }

    /** After a failed problem list the button is there to reload it, and a tap once the list is back shows the problems. */
    @Test
    fun aFailedProblemListIsReloadedByTheButton() {
        val file = File(folder.root, "backend/classroom/tools/feedback/v1/problem_type_list.json")
        // Kept so it can be written back later, when the reload should succeed.
        val problems = file.readText()
        file.delete()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, FeedbackHost()).commitNow()
        waitFor { activity.findViewById<View>(R.id.teach_textview).visibility == View.GONE }
        // After the failure the submit button is shown, and it serves as the reload below.
        assertTrue(activity.findViewById<View>(R.id.problemSubmit).isShown)

        file.writeText(problems)
        tapSubmit(activity)
        val list = activity.findViewById<RecyclerView>(R.id.feedback_listView)
        waitFor { list.adapter?.itemCount == 3 && list.childCount == 3 }
        assertEquals(3, list.childCount)
        assertFalse(activity.findViewById<View>(R.id.feedback_error_text).isShown)
    }

    /** At most nine screenshot links go with a submit, and the server's message comes back. */
    @Test
    fun atMostNineScreenshotLinksAreSent() {
        // Collects either the success value or the error, so a failed submit also ends the wait
        // and fails the equality below.
        val answers = mutableListOf<Any>()
        // Twelve links, three more than the limit of nine.
        val links = (1..12).map { "https://img.example/$it.png" }
        // Called on a provider directly, without the screen, with types 2 and 5 and an empty
        // description.
        FeedbackFactory.create { "room1" }.createFeedback().submitProblemV2(listOf(2, 5), "", links)
            .subscribe({ answers.add(it) }, { answers.add(it) })
        waitFor { answers.isNotEmpty() }
        // "ok" is the message field of the stub's submit answer.
        assertEquals(listOf("ok"), answers)
        val sent = BackendServer.requests("classroom/tools/feedback/v2/submit_feedback").single().fields
        assertEquals(links.take(9), JsonParser.parseString(sent["img_url"]).asJsonArray.map { it.asString })
    }

    /** "Other" asks for the student's words: the submit waits for them, and fewer than five letters are refused. */
    @Test
    fun otherProblemNeedsADescriptionOfFiveLetters() {
        val host = FeedbackHost()
        val activity = openScreen(host)
        // Row 2 is "Other", type 10000.
        activity.findViewById<RecyclerView>(R.id.feedback_listView).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.problemInputGroup).visibility)
        assertFalse(activity.findViewById<View>(R.id.problemSubmit).isEnabled)
        // the input shows with its count, between the problems and the submit
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val (list, typed, count, submit) = listOf(R.id.feedback_listView, R.id.etProblemInput, R.id.etProblemCount, R.id.problemSubmit).map { activity.findViewById<View>(it) }
        // The input and its count are visible and stacked in window coordinates: the list above
        // the input, and the input above the submit button.
        assertTrue(typed.isShown && count.isShown && windowRect(list).bottom <= windowRect(typed).top && windowRect(typed).bottom <= windowRect(submit).top)

        val input = activity.findViewById<TextView>(R.id.etProblemInput)
        // a tap on it opens the typing panel, whose send button, off while nothing is typed, says what it does
        input.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The typing panel is a child fragment of the feedback screen.
        val typing = host.childFragmentManager.findFragmentByTag("feedback")!!.childFragmentManager.fragments.single { it is FeedbackInputPanel }
        typing.requireView().findViewById<TextView>(R.id.send_img).let { assertTrue(it.text.toString() == "Send" && !it.isEnabled) }
        input.performClick()
        // Five characters, two of them leading spaces; the count shows 3, so the spaces are not
        // counted, and the submit is refused with a toast and no request.
        input.text = "  abc"
        assertEquals("3/100", activity.findViewById<TextView>(R.id.etProblemCount).text.toString())
        tapSubmit(activity)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("问题描述请大于5个字", ShadowToast.getTextOfLatestToast())
        assertTrue(BackendServer.requests("classroom/tools/feedback/v2/submit_feedback").isEmpty())

        // Eighteen characters, enough to be sent as problem_desc.
        input.text = "The sound cuts out"
        tapSubmit(activity)
        waitFor { host.childFragmentManager.findFragmentByTag("feedback") == null }
        val sent = BackendServer.requests("classroom/tools/feedback/v2/submit_feedback").single().fields
        assertEquals("The sound cuts out", sent["problem_desc"])
        // "Other" is sent as its type id, 10000.
        assertEquals(listOf(10000), JsonParser.parseString(sent["problem_type_id_list"]).asJsonArray.map { it.asInt })
    }
}
