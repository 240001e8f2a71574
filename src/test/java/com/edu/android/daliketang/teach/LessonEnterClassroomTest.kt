package com.edu.android.daliketang.teach

import android.app.Application
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.account.impl.LocalAccountService
import com.edu.android.common.module.ModuleLocator
import com.edu.android.common.module.depend.AccountDepend
import com.edu.android.common.prefs.PreferenceStore
import com.edu.android.daliketang.R
import com.edu.android.daliketang.app.EduApplication
import com.edu.android.daliketang.awaitShown
import com.edu.android.daliketang.mycourse.KeshiDetailActivity
import com.edu.android.daliketang.startWithPrivacyAccepted
import com.edu.classroom.base.sdkmonitor.QualityMonitor
import com.edu.classroom.textContrast
import com.edu.classroom.windowRect
import com.edu.classroom.teach.StudentHalfLiveViewModel
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Join a live class, its entry: a live lesson's enter button opens //teach/classroom, the classroom screen
 * (after the student confirmed the privacy safety notice that the route shows first) asks the backend for the room's
 * preload info and, from the room's type in it (live, half screen, class mode), shows the half live room's fragment
 * for the lesson's room, with its loading until the room is entered. Once the class has ended, leaving the room asks
 * for the lesson's end-of-class evaluation only, not for the in-class one. The app's start sets the classroom up once
 * per process, so this runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class LessonEnterClassroomTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLiveLessonsEnterOpensItsRoom() {
        startWithPrivacyAccepted("/classentry/backend")
        LocalAccountService.get().signInByCarrier("13800000000")
        // the student set a name at an earlier class, so the classroom route asks for none
        val account = ModuleLocator.getInstance(AccountDepend::class.java)!!
        PreferenceStore.getUserPrefs(ApplicationProvider.getApplicationContext()).edit().putBoolean("has_set_name" + account.userId, true).commit()
        val lesson = Robolectric.buildActivity(KeshiDetailActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), KeshiDetailActivity::class.java)
                .putExtra("banke_id", "b-3").putExtra("keshi_id", "s-1").putExtra("keci_id", "k-2")
                .putExtra("xiaoban_id", "x-1").putExtra("lesson_id", "l-1")).setup().get()
        val enter = lesson.findViewById<TextView>(R.id.enterBtn)
        awaitShown { lesson.findViewById<TextView>(R.id.titleTv).text.toString() == "Fractions, part 2" }
        assertEquals(lesson.getString(R.string.enter_classroom), enter.text.toString())
        // the enter button stands at the screen's foot, below the lesson's title, time and teacher
        assertTrue(windowRect(enter).top >= windowRect(lesson.findViewById(R.id.teacherNameTv)).bottom)
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        app.clearNextStartedActivities()

        enter.performClick()
        // the classroom's route first shows the privacy safety notice, and opens once it is confirmed
        assertEquals(null, app.nextStartedActivity)
        // the notice shows its pictures with their page dots, and its Ok button under both
        ShadowLooper.idleMainLooper()
        val (pictures, dots, ok) = listOf(R.id.scrollViewPager, R.id.indicator, R.id.okBtnTextView).map { windowRect(ShadowDialog.getLatestDialog().findViewById(it)) }
        assertTrue("$pictures $dots $ok", pictures.height() > 0 && dots.top >= pictures.top && ok.top >= dots.bottom && ok.top >= pictures.bottom)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtnTextView).performClick()
        ShadowLooper.idleMainLooper()

        val opened = app.nextStartedActivity
        assertEquals(ClassRoomActivity::class.java.name, opened.component!!.className)
        assertEquals("49", opened.getStringExtra("room_id"))
        val screen = Robolectric.buildActivity(ClassRoomActivity::class.java, opened).setup()
        val classroom = screen.get()
        val room = { classroom.supportFragmentManager.findFragmentByTag("classroom_fragment") }
        awaitShown { room()?.isAdded == true }
        assertEquals("[\"49\"]", BackendServer.requests("/classroom/room/v1/get_room_preload_info/").single().fields["room_id_list"])
        assertEquals("StudentHalfLiveFragment", room()!!.javaClass.simpleName)
        assertEquals("49", room()!!.requireArguments().getString("room_id"))
        assertEquals(R.id.container, room()!!.id)
        // the screen's container lets the room's mask draw its right menu past the room (no wider than its aspect ratio allows) to the screen's end
        assertFalse(classroom.findViewById<ViewGroup>(R.id.container).clipChildren)
        // the screen shows its loading while the room is entered, and hides it once the server let the student in
        val loading = classroom.findViewById<View>(R.id.half_enter_loading)
        assertEquals(View.VISIBLE, loading.visibility)
        assertTrue(loading.findViewById<View>(R.id.half_loading_view_loading_tips_tv).height > 0)
        // its tips stand on its background picture, which it loads through the picture library: a picture it can decode
        assertTrue(BitmapFactory.decodeResource(classroom.resources, R.drawable.half_loading_bg_16_9) != null)
        val (box, tips) = listOf(R.id.half_loading_bg_img, R.id.half_loading_view_loading_tips_tv).map { windowRect(loading.findViewById(it)) }
        assertTrue("$tips in $box", box.contains(tips))
        // the retry that its failure shows in the loading's place is a button: its word reads on its own ground
        assertTrue(textContrast(loading.findViewById(R.id.half_loading_view_load_retry_btn)) > 3)
        awaitShown { loading.visibility == View.GONE }
        // the three-part rooms' loading page's back button stays off the half room
        assertFalse(classroom.findViewById<View>(R.id.backButton).isShown)
        assertEquals("49", BackendServer.requests("classroom/room/v1/enter_room").single().fields["room_id"])
        assertEquals("first", QualityMonitor.getEnterType())

        // the class ends (the room's complete-room award sets its flag): the classroom fetches the end-of-class
        // evaluation (time stage 2), which this lesson does not need
        ViewModelProvider(room()!!).get(StudentHalfLiveViewModel::class.java).completeRoomFlag.value = true
        val evaluations = { BackendServer.requests("ev/evaluation/v3/get_keci_config").map { it.fields["time_stage"] } }
        awaitShown { evaluations() == listOf("2") }
        // the student leaves (back twice); once the room is exited, the ended class asked for no in-class evaluation
        classroom.onBackPressed()
        classroom.onBackPressed()
        awaitShown { classroom.isFinishing }
        screen.pause().stop().destroy()
        awaitShown { BackendServer.requests("classroom/room/v1/exit_room").isNotEmpty() }
        assertEquals(listOf("2"), evaluations())

        // a room the server holds no preload info for cannot be entered: the screen says so in a dialog whose one
        // button, which the screen gives no words, reads OK
        Robolectric.buildActivity(ClassRoomActivity::class.java, Intent(opened).putExtra("room_id", "48")).setup()
        awaitShown { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.title_textview)?.text?.toString() == "暂时无法进入教室" }
        assertEquals("OK", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.single_btn_textview).text.toString())

        // a three-part room's screen shows its own loading page while the room is entered: it covers the room on a
        // solid ground, so the room's own loading words do not show through it, with the screen's back button over it
        val triSplit = Robolectric.buildActivity(ClassRoomActivity::class.java, Intent(opened).putExtra("room_id", "47")).setup().get()
        val page = triSplit.findViewById<View>(R.id.ll_loading_view)
        awaitShown { page.isShown && page.width > 0 }
        assertEquals(windowRect(triSplit.findViewById(R.id.container)), windowRect(page))
        assertEquals(0xFF, Color.alpha((page.background as ColorDrawable).color))
        val back = triSplit.findViewById<View>(R.id.backButton)
        assertTrue(back.isShown && windowRect(back).left == windowRect(page).left && windowRect(back).top == windowRect(page).top)
    }
}
