package com.edu.android.daliketang.update

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.edu.android.daliketang.activity.MainActivity
import com.edu.android.daliketang.activity.SplashActivity
import com.edu.android.daliketang.app.EduApplication
import com.edu.classroom.windowRect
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
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The application sets the update manager up, the splash (after the privacy notice) starts the version check, and when the server names
 * a newer version the update popup shows its notes on the screen in front a few seconds later; its update button starts the
 * download, whose dialog offers cancel, then retry and close once the download fails. Own process: it
 * starts the whole application.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = EduApplication::class)
class AppUpdateTest {
    @After
    fun tearDown() {
        BackendServer.stop()
    }

    @Test
    fun aNewerVersionShowsTheUpdatePopup() {
        BackendServer.start(File(javaClass.getResource("/account/backend")!!.toURI()))
        val app = ApplicationProvider.getApplicationContext<EduApplication>()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowDialog.getLatestDialog().findViewById<View>(com.edu.android.daliketang.R.id.okBtnTextView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Robolectric.buildActivity(SplashActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        val deadline = System.currentTimeMillis() + 10_000
        while (!UpdateManager.getInstance().isVersionChecked && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(UpdateManager.getInstance().isVersionOutOfDate)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))

        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        assertEquals("Read aloud with scores", popup.findViewById<TextView>(R.id.update_content).text.toString())
        // the popup reads down: the title, the changes, then close and update side by side
        val rect = { id: Int -> windowRect(popup.findViewById(id)) }
        assertTrue(rect(R.id.update_title).bottom <= rect(R.id.update_content).top && rect(R.id.update_content).bottom <= rect(R.id.dialog_button_update).top)
        assertTrue(rect(R.id.dialog_close).top == rect(R.id.dialog_button_update).top && rect(R.id.dialog_close).right <= rect(R.id.dialog_button_update).left)

        // the popup's update button starts the download, whose dialog offers only its cancel button; the download
        // fails (the backend has no such file), and the dialog then offers retry and close instead
        popup.findViewById<View>(R.id.dialog_button_update).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val download = ShadowDialog.getLatestDialog()
        assertTrue(download.findViewById<View>(R.id.dialog_cancel).isShown)
        assertFalse(download.findViewById<View>(R.id.dialog_button_retry).isShown)
        val failed = System.currentTimeMillis() + 10_000
        while (!download.findViewById<View>(R.id.dialog_button_retry).isShown && System.currentTimeMillis() < failed) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(download.findViewById<View>(R.id.dialog_fail_close).isShown)
        assertFalse(download.findViewById<View>(R.id.dialog_cancel).isShown)
    }
}
