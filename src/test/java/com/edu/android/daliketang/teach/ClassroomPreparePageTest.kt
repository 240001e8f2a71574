package com.edu.android.daliketang.teach

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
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
import com.edu.stubserver.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Join a live class with the classroom settings' prepare page switched on: the classroom screen shows the
 * prepare page while the room's courseware is prepared, with the time it has waited in whole seconds. The app's start sets
 * the classroom up once per process, so this runs in a process of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ClassroomPreparePageTest.PreparePageApp::class)
class ClassroomPreparePageTest {
    /** the program's application on a phone that fetched the classroom settings, prepare page on, at an earlier start */
    class PreparePageApp : EduApplication() {
        override fun onCreate() {
            getSharedPreferences("settings_classroom_core_settings", Context.MODE_PRIVATE).edit().putString(
                "classroom_room_setting", """{"show_intercept_prepare_page": true, "intercept_prepare_max_duration": 30}""").commit()
            super.onCreate()
        }
    }

    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun thePreparePageShowsTheSecondsWaited() {
        startWithPrivacyAccepted("/classentry/backend")
        LocalAccountService.get().signInByCarrier("13800000000")
        val account = ModuleLocator.getInstance(AccountDepend::class.java)!!
        PreferenceStore.getUserPrefs(ApplicationProvider.getApplicationContext()).edit().putBoolean("has_set_name" + account.userId, true).commit()
        val lesson = Robolectric.buildActivity(KeshiDetailActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), KeshiDetailActivity::class.java)
                .putExtra("banke_id", "b-3").putExtra("keshi_id", "s-1").putExtra("keci_id", "k-2")
                .putExtra("xiaoban_id", "x-1").putExtra("lesson_id", "l-1")).setup().get()
        awaitShown { lesson.findViewById<TextView>(R.id.titleTv).text.toString() == "Fractions, part 2" }
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        app.clearNextStartedActivities()
        lesson.findViewById<TextView>(R.id.enterBtn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.okBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val classroom = Robolectric.buildActivity(ClassRoomActivity::class.java, app.nextStartedActivity).setup().get()
        val prepare = classroom.findViewById<View>(R.id.layout_intercept_prepare_view)
        val waited = classroom.findViewById<TextView>(R.id.tv_intercept_duration)
        awaitShown { prepare.visibility == View.VISIBLE && waited.text.isNotEmpty() }
        // the preparation ends at once (the backend has no courseware resources for the room, so the page shows its
        // error); the clock is held meanwhile, so it has waited a few 10 ms ticks: 0 whole seconds
        val error = classroom.findViewById<View>(R.id.ll_intercept_error_view)
        val deadline = System.currentTimeMillis() + 10_000
        while (error.visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("已耗时 0 s", waited.text.toString())
    }
}
