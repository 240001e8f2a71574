package com.edu.classroom.teach

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.R
import com.edu.classroom.base.ClassroomType
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.core.Scene
import com.edu.classroom.initTestClassroomConfig
import com.edu.classroom.quiz.ui.LiveInteractiveQuizFragment
import com.edu.classroom.waitFor
import com.edu.stubserver.BackendServer
import com.facebook.drawee.backends.pipeline.Fresco
import edu.drariza.common.ClientType
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Join a live class (job 49): the lesson's room is opened as the classroom screen opens it, through
 * ClassroomFragment.Builder, whose ClassroomFragmentFactory picks the half classroom's live fragment; on the screen
 * that fragment builds its room graph (the live classroom component and the half room's component over it), enters
 * the lesson's room at the server as a student and shows the room: the mask's title gives the room's name and the
 * loading view is gone. The three-part room (StudentLiveFragment) opens the same way and hosts its courseware, mask and quiz hosts.
 */
@RunWith(RobolectricTestRunner::class)
class ClassroomEntryTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun tearDown() = BackendServer.stop()

    private fun openLiveRoom(type: ClassroomType): Pair<Fragment, FragmentActivity> {
        val data = folder.newFolder("backend")
        File(data, "classroom/room/v1").mkdirs()
        File(data, "classroom/room/v1/enter_room.json").writeText(ENTERED)
        BackendServer.start(data)
        initTestClassroomConfig()
        CoreSettingsManager.initialize()
        if (runCatching { UiConfig.getInstance() }.isFailure) UiConfig.init(UiConfig.Builder().build())
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(ApplicationProvider.getApplicationContext())

        val fragment = ClassroomFragment.Builder("r-49").setScene(Scene.Live).setClientType(ClientType.ClientTypeStudentNormal)
            .setClassroomType(type).setSource("lesson").build()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { activity.findViewById<TextView>(R.id.title)?.text?.toString() == "Fractions" }
        return fragment to activity
    }

    @Test
    fun theHalfClassroomsLiveRoomOpensAndShowsTheRoom() {
        val (fragment, activity) = openLiveRoom(ClassroomType.Half)
        assertEquals("StudentHalfLiveFragment", fragment.javaClass.simpleName)
        val title = { activity.findViewById<TextView>(R.id.title)?.text?.toString() }

        val sent = BackendServer.requests("classroom/room/v1/enter_room").single()
        assertEquals("r-49", sent.fields["room_id"])
        assertEquals("ClientTypeStudentNormal", sent.fields["client_type"])
        assertEquals("Fractions", title())
        assertTrue(activity.findViewById<android.view.View>(R.id.loadingView).visibility != android.view.View.VISIBLE)
    }

    /** The three-part live room hosts its courseware, mask and both quiz hosts, each on the screen with the room. */
    @Test
    fun theThreePartLiveRoomHostsItsQuizzes() {
        val (fragment, activity) = openLiveRoom(ClassroomType.TriSplit)
        assertEquals("StudentLiveFragment", fragment.javaClass.simpleName)
        assertEquals("Fractions", activity.findViewById<TextView>(R.id.title).text.toString())
        val hosted = fragment.childFragmentManager.fragments.filter { it.isResumed }.map { it.javaClass.simpleName }
        assertTrue(hosted.toString(), hosted.containsAll(listOf("CourseWareFragment", "QuizStaticFragment", "LiveInteractiveQuizFragment", "LiveMaskFragment")))
        assertTrue(fragment.childFragmentManager.findFragmentByTag(activity.getString(R.string.classroom_tag_fragment_interactive_quiz))
            is LiveInteractiveQuizFragment)
    }

    private companion object {
        val ENTERED = """{"err_no": "SUCCESS", "err_tips": "", "room_info": {"room_id": "${'$'}{room_id}", "room_name": "Fractions",
               "teacher_name": "Ms Li", "extra": "{}"}, "channel_conf": {}, "rtc_conf": {}, "fsm": {}}"""
    }
}
